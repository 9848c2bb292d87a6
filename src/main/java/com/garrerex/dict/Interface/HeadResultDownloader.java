package com.garrerex.dict.Interface;

import java.io.File;
import java.util.Map;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Takes the HEAD answer of an HD image (ApiHelper.getFileInfo) and goes on with the download: the
 * missing byte range, then the MD5 check and decoding, both off the main thread; the bitmap or the
 * error goes back to the ApiHelper on the main thread. The work is registered with the task, so
 * cancelling the task stops it.
 */
public final class HeadResultDownloader implements Consumer<Map<String, Object>> {
    private final ApiHelper apiHelper;
    private final String fileUrl;
    private final ApiHelper.DownloadTask task;
    private final DictData.SearchResultItem item;
    private final File targetFile;

    public HeadResultDownloader(ApiHelper apiHelper, String fileUrl, ApiHelper.DownloadTask task,
                                DictData.SearchResultItem item, File targetFile) {
        this.apiHelper = apiHelper;
        this.fileUrl = fileUrl;
        this.task = task;
        this.item = item;
        this.targetFile = targetFile;
    }

    @Override
    public void accept(Map<String, Object> fileInfo) {
        // The same key ApiHelper.getFileInfo stores the Content-MD5 header under.
        String contentMd5 = String.valueOf(fileInfo.get("content-md5"));
        Disposable disposable = Single.just(fileInfo)
                .map(info -> apiHelper.downloadRange(task, info, item, targetFile, fileUrl, contentMd5))
                .map(ok -> apiHelper.verifyAndDecode(item, targetFile, fileInfo, ok))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> apiHelper.notifyLoadBitmap(item, bitmap),
                        error -> apiHelper.notifyError(item, error));
        apiHelper.addDisposable(item, disposable);
    }
}
