/*
 * Downloads page images for a list of search results and delivers decoded bitmaps to per-item
 * callbacks, and builds the Retrofit clients for the app's API and storage hosts. startTask
 * registers one DownloadTask per item in processingTask, and private helpers that call getTask
 * throw unless that registration exists. Only the task flagged firstDownload touches the network;
 * the others wait until doneCurrentDownloadTask or setFirstDownloadPage promotes them. When no
 * local file fits, a HEAD request gathers length, last-modified and Content-MD5 for a
 * HeadResultDownloader. downloadRange fills a side file named by last-modified with a Range GET,
 * and verifyAndDecode, given the same map, checks the MD5, renames the file into place and decodes
 * it. Decoded bitmaps are kept by weak reference for reuse, and cancelAll disposes every
 * subscription and recycles them.
 */
package com.garrerex.dict.Interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.garrerex.dict.App;
import com.garrerex.dict.model.Article;
import com.garrerex.dict.model.UserTrial;
import com.garrerex.dict.model.UserTrialItem;
import com.garrerex.dict.model.VipPackage;

import com.google.gson.Gson;


import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiHelper {

    /**
     * Subfolder of the app files directory; the constructor creates it.
     */
    public static final String IMAGE_DIR = "images";
    /**
     * One task per search item, keyed by the item; insertion order decides which waiting task
     * doneCurrentDownloadTask promotes next.
     */
    private final LinkedHashMap<DictData.SearchResultItem, DownloadTask> processingTask = new LinkedHashMap<>();
    /**
     * When true, downloads use item.FileUrl and the original path; when false,
     * item.CompressImageUrl and item.CompressPath.
     */
    private boolean downloadOriginal = false;
    /**
     * Set by setDownloadOriginal. Before that, an existing original file is used whatever
     * downloadOriginal says; after it, an original file is used only while downloadOriginal is
     * true.
     */
    private boolean setOriginalManual = false;
    /**
     * Built lazily by the getters below; volatile so their double-checked lock never hands out a
     * half-built instance.
     */
    private static volatile GarrerexApi garrerexApi;
    private static volatile StorageApi storageApi;
    /**
     * One client shared by both Retrofit instances, so they share its connection pool.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient();
    private static final Converter.Factory gsonConverterFactory;
    /**
     * mCompatibleCacheDir is the context cache dir, searched as a second place for an already
     * downloaded image.
     */
    private final File mFilesDir, mCompatibleCacheDir;
    private static final CallAdapter.Factory rxJavaCallAdapterFactory;
    /**
     * 64 KiB read buffer; the BufferedInputStream over the connection is given twice this size.
     */
    private static final int DOWNLOAD_BUFFER_SIZE = 0x10000;
    /**
     * Weak references, so the garbage collector may clear a cached bitmap at any time, after which
     * getBitmap returns null.
     */
    private final Map<DictData.SearchResultItem, WeakReference<Bitmap>> mMapBitmaps = new ConcurrentHashMap<>();

    /**
     * Every disposable added through addDisposable, kept until cancelAll disposes and clears the
     * list.
     */
    private final ArrayList<Disposable> mDisposables = new ArrayList<>();
    private static final String CONTENT_MD5 = "content-md5";
    private static final String CONTENT_LENGTH = "content-length";
    private static final String LAST_MODIFIED = "last-modified";
    /**
     * Progress is reported after every read until 1 MiB has arrived, and after that only once at
     * least 70 KiB more have arrived since the last report.
     */
    private static final int ALWAYS_NOTIFY_SIZE_DOWNLOADED = 1024 * 1024;
    private static final int URL_NOTIFY_PER_SIZE_DOWNLOADED = 70 * 1024;
    /**
     * Minimum size kept by sampled decoding; calculateInSampleSize never shrinks below it.
     */
    private static final int REQUEST_WIDTH = 1000;
    private static final int REQUEST_HEIGHT = 2000;
    private static final int NORMAL_REQUEST_WIDTH = 3000;
    private static final int NORMAL_REQUEST_HEIGHT = 5000;
    /**
     * Characters Uri.encode leaves as they are, so a full URL keeps its separators and existing
     * percent escapes while spaces and other characters get encoded.
     */
    private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
    /**
     * Static and read by every decode path; when true, all decodes are sampled down toward 1000 x
     * 2000.
     */
    public static boolean lowMemoryMode = false;
    /**
     * Written only by setLowMemoryMode; cancelTask recycles a bitmap only while it is true.
     */
    private boolean lowMemoryTriggered = false; // 当前是否有内存回收
    /**
     * needRecycleBitmap compares the total of live bitmap bytes against 512 MiB, or against 128
     * MiB in low-memory mode.
     */
    private static final long MAX_BITMAP_KEEP_SIZE = 512 * 1024 * 1024; //最大缓存大小
    private static final long MAX_BITMAP_KEEP_SIZE_LOW = 128 * 1024 * 1024; //最大缓存大小
    /**
     * Files of 15 MiB or more are always decoded sampled, even outside low-memory mode.
     */
    private static final long RANGE_DOWNLOAD_FILE_SIZE = 15 * 1024 * 1024;
    /**
     * Resolved once when the class loads, so dict.server must be set before then to affect the
     * storage client.
     */
    private static final String STORAGE_URL = serverUrl("https://files-host.example");

    /**
     * The one host setting: the system property dict.server (e.g. http://127.0.0.1:8080) replaces the scheme and host
     * of every server URL; unset, the code's hosts stand.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("dict.server");
        return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    static {
        // Created once and shared by both Retrofit builders.
        gsonConverterFactory = GsonConverterFactory.create(new Gson());
        rxJavaCallAdapterFactory = RxJava3CallAdapterFactory.create();
    }

    /**
     * Takes the cache and files directories from the context; downloadOriginal picks original over
     * compressed images until setDownloadOriginal changes it.
     */
    public ApiHelper(Context context, boolean downloadOriginal) {
        this.downloadOriginal = downloadOriginal;
        this.mCompatibleCacheDir = context.getCacheDir();
        this.mFilesDir = context.getFilesDir();

        // mkdir creates only the last level; its false result, for an existing directory or a
        // failure alike, is ignored.
        File imageDir = new File(mFilesDir, IMAGE_DIR);
        //noinspection ResultOfMethodCallIgnored
        imageDir.mkdir();

        // Calls start on the io scheduler, which restarts its workers should it have been shut
        // down; the downloads below subscribe on it.
        Schedulers.io().start();
    }

    public ApiHelper(Context context) {
        this(context, SettingsHelper.LoadLanrotiaCompressed);
    }

    /**
     * One-off image fetch into the cache dir's avatar folder, named by the hex MD5 of the URL, so
     * the same URL maps to the same file and later calls decode it from disk. md5 returns an empty
     * string only when MD5 is unavailable, and then the fixed name is used.
     */
    public static void downloadImageFile(String url, ImageCallback callback) {
        String filename = md5(url);
        if (filename.isEmpty()) {
            filename = "avatar.jpg";
        }
        downloadImageLight(App.Companion.getInstance().getCacheDir(), "avatar/" + filename, url, callback);
    }

    /**
     * Sleeps ms milliseconds. An interrupt ends the sleep early; the thread's interrupt flag is set
     * again only if keepInterrupt, so callers that sleep in a loop can pass false.
     */
    public static void delayMs(int ms, boolean keepInterrupt) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            if (keepInterrupt) Thread.currentThread().interrupt();
        }
    }

    /**
     * downloadRange throws it when the range transfer stops; onError reports it to the callback
     * only while the task is the first download.
     */
    public static class CancelInterruptedException extends InterruptedException {

        public CancelInterruptedException(String s) {
            super(s);
        }
    }

    /**
     * Issues a HEAD request and returns the Content-Length, -1 when the server sends none; an
     * IOException becomes a RuntimeException.
     */
    private static long getFileSize(String fileUrl) {

        URLConnection conn = null;
        try {
            URL url = new URL(fileUrl);
            conn = url.openConnection();//得到请求链接
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).setRequestMethod("HEAD");//去头
            }
            // Opening the input stream is what sends the request; the stream itself is not read.
            conn.getInputStream();
            long fileSize = 0;
            // getContentLengthLong needs API 24; older devices fall back to the int form, which
            // yields -1 for lengths above Integer.MAX_VALUE.
            if (Build.VERSION.SDK_INT >= 24) {
                fileSize = conn.getContentLengthLong();//文件大小
            } else {
                fileSize = conn.getContentLength();//文件大小
            }
            return fileSize;

        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }

    /**
     * Builds the map that downloadRange and verifyAndDecode read: a Long length (-1 if unknown), a
     * long last-modified (0 if absent) and the MD5 string. Any IOException becomes a
     * RuntimeException, which in downloadImageFile reaches the error consumer and so onError.
     */
    private static Map<String, Object> getFileInfo(String fileUrl) {


        Map<String, Object> result = new LinkedHashMap<>();
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(fileUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("HEAD");
            InputStream inputStream = conn.getInputStream();
            if (Build.VERSION.SDK_INT >= 24) {
                result.put(CONTENT_LENGTH, conn.getContentLengthLong());
            } else {
                result.put(CONTENT_LENGTH, (long) conn.getContentLength());
            }
            // Becomes the suffix of the side-file name, so a file changed on the server starts a
            // fresh partial file instead of being appended to the old one.
            result.put(LAST_MODIFIED, conn.getLastModified());
            // A missing header is stored as "", which verifyFileMD5 takes as nothing to check. The
            // entry is never null, so the toString() in verifyAndDecode cannot throw on it.
            result.put(CONTENT_MD5, Objects.toString(conn.getHeaderField(CONTENT_MD5), "")); // 可能null

            return result;
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    /**
     * Copies length and last-modified into the task so a later downloadImageFile can show resumed
     * progress, then fills the side file. rangeFile is the final target; saveImageToRangeFile
     * appends the last-modified suffix itself. It either returns true or throws
     * CancelInterruptedException. The casts need both keys, which getFileInfo always supplies.
     */
    public Boolean downloadRange(DownloadTask task, Map fileInfo, DictData.SearchResultItem item, File rangeFile, String encodedUrl, String contentMd5) throws CancelInterruptedException {

        task.contentLength = ((long) fileInfo.get(CONTENT_LENGTH));
        task.lastModified = (long) fileInfo.get(LAST_MODIFIED);

        Log.d(TAG, "download thread: " + Thread.currentThread().toString());
        Log.d(TAG, "save to range file: " + task.getTaskId());
        checkTaskStatus(item);
        task.setTaskStatus(DownloadTask.TaskStatus.Downloading);
        boolean result = saveImageToRangeFile(rangeFile, fileInfo, encodedUrl, item);
        if (!result)
            throw new CancelInterruptedException("download range failed!");
        // Verifying marks the hand-over to verifyAndDecode; isTaskTimeout allows it 3 s before the
        // next status change.
        task.setTaskStatus(DownloadTask.TaskStatus.Verifying);
        return true;
    }

    /**
     * When no registered task is both active and first download, setShowingPage runs for this one;
     * a fresh task is Added and so counts as active, which makes setShowingPage promote it and
     * start the download. Otherwise it stays Added until doneCurrentDownloadTask promotes it.
     */
    private void addTask(final DownloadTask task) {

        boolean isProcessing = false;
        for (DownloadTask t : processingTask.values()) {
            if (t.isActive() && t.firstDownload) {
                isProcessing = true;
                break;
            }
        }
        if (!isProcessing) {
            setShowingPage(task.sri);
        }
        Log.d(TAG, "add task: " + task.getTaskInfo());
    }

    /**
     * Disposes the task's subscriptions, then records the final status; firstDownload is left as
     * it is, so doneCurrentDownloadTask can still see it.
     */
    private void doneCurrentTask(DictData.SearchResultItem item, DownloadTask.TaskStatus taskStatus) {
        DownloadTask task = getTask(item);
        Log.d(TAG, "done task: " + task.getTaskId() + ", first: " + task.firstDownload);
        task.setInactive();
        task.setTaskStatus(taskStatus);
    }


    /**
     * Needs the same fileInfo map downloadRange got, so the rebuilt side-file name matches. A
     * failed check deletes the side file, so the next attempt starts from byte zero. Verification
     * and decoding run on the calling thread.
     */
    public Bitmap verifyAndDecode(DictData.SearchResultItem item, File targetFile, Map fileInfo, Boolean ok) throws Exception {

        checkTaskStatus(item);
        Log.d(TAG, "verify/decode thread: " + Thread.currentThread().toString());
        String rangeFilePath = targetFile.getAbsolutePath() + fileInfo.get(LAST_MODIFIED);
        File rangeFile = new File(rangeFilePath);
        // An empty MD5 value passes without hashing the file.
        if (!verifyFileMD5(rangeFile, fileInfo.get(CONTENT_MD5).toString())) {
            rangeFile.delete();
            Log.d(TAG, "verify range file failed: " + item.getImageIndex());
            throw new Exception("file is broken!");
        }
        // The side file takes the final name, so later lookups in downloadImageFile find it as an
        // ordinary local file.
        rangeFile.renameTo(targetFile);
        Log.d(TAG, "decode bitmap : " + getTask(item).getTaskId());
        getTask(item).setTaskStatus(DownloadTask.TaskStatus.Decoding);
        return decodeBitmapFromFile(targetFile);
    }


    /**
     * Used when a downloaded body could not be saved, so decoding works from the bytes in memory.
     */
    private static Bitmap decodeBitmapFromData(byte[] data) {
        if (lowMemoryMode) {
            return decodeSampledBitmapFromData(data, REQUEST_WIDTH, REQUEST_HEIGHT);
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Example: a 20 MiB file is decoded sampled even outside low-memory mode, while an 8 MiB file
     * is decoded at full size unless lowMemoryMode is set.
     */
    private static Bitmap decodeBitmapFromFile(File srcFile) {
        if (lowMemoryMode || srcFile.length() >= RANGE_DOWNLOAD_FILE_SIZE) {
            return decodeSampledBitmapFromFile(srcFile, REQUEST_WIDTH, REQUEST_HEIGHT);
        }
        return BitmapFactory.decodeFile(srcFile.getAbsolutePath());
    }


    /**
     * Null once cancelAll has cleared the task's callback, so every caller checks for it.
     */
    private ImageCallback getCallback(DictData.SearchResultItem item) {
        return getTask(item).callback.get();
    }

    /************************************* STATIC DOWNLOAD FUNC *******************************************/
    // download image to cache dir
    private static void downloadImageLight(File cacheDir, String relativeFileName, String fileUrl,
                                           ImageCallback callback) {


        // Uses no DownloadTask, so it needs no startTask first; the callback gets the bitmap on
        // the main thread and errors through an ImageErrorConsumer.
        Single<Bitmap> bitmapObservable;
        File targetFile = new File(cacheDir, relativeFileName);
        // Both names point at the same path, so a body saved here is what the exists branch
        // decodes on the next call.
        File tempFile = new File(cacheDir, relativeFileName);


        if (targetFile.exists() && targetFile.isFile()) {
            // trampoline keeps decoding on the subscribing thread; only the result hops to the
            // main thread.
            bitmapObservable = Single.just(targetFile).subscribeOn(Schedulers.trampoline())
                    .map(file -> decodeBitmapFromFile((File) file))
                    .observeOn(AndroidSchedulers.mainThread());
            bitmapObservable.subscribe(callback::onLoadBitmap, new ImageErrorConsumer(callback));
        } else {

            String encodedUrl = getEncodedUrl(fileUrl);
            // downloadImgFromNet takes a full URL through @Url, which replaces the base URL. The
            // body is saved and decoded from disk; if saving fails, the bytes are decoded from the
            // body instead.
            bitmapObservable = getOyxApi().downloadImgFromNet(encodedUrl)
                    .map(body -> {
                        if (saveFileToCache(tempFile, body)) {
                            return decodeBitmapFromFile(tempFile);
                        }
                        return decodeBitmapFromData(((ResponseBody) body).bytes());
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            bitmapObservable.subscribe(callback::onLoadBitmap, new ImageErrorConsumer(callback));
        }

    }

    private static String getEncodedUrl(String fileUrl) {
        return Uri.encode(fileUrl, ALLOWED_URI_CHARS);
    }

    /************************************* OUR API *******************************************/
    public static GarrerexApi getOyxApi() {
        // Double-checked locking; both getters lock the GarrerexApi.class monitor, so only one
        // client is built at a time. The base host passes through serverUrl when first built.
        if (garrerexApi == null) {
            synchronized (GarrerexApi.class) {
                if (garrerexApi == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.client(okHttpClient);
                    builder.baseUrl(serverUrl("https://api-host.example"));
                    builder.addConverterFactory(gsonConverterFactory);
                    builder.addCallAdapterFactory(rxJavaCallAdapterFactory);
                    garrerexApi = builder.build().create(ApiHelper.GarrerexApi.class);
                }
            }
        }
        return garrerexApi;
    }

    /**
     * Same pattern as getOyxApi, with STORAGE_URL as the base.
     */
    public static StorageApi getStorageApi() {
        if (storageApi == null) {
            synchronized (GarrerexApi.class) {
                if (storageApi == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.client(okHttpClient);
                    builder.baseUrl(STORAGE_URL);
                    builder.addConverterFactory(gsonConverterFactory);
                    builder.addCallAdapterFactory(rxJavaCallAdapterFactory);
                    storageApi = builder.build().create(ApiHelper.StorageApi.class);
                }
            }
        }
        return storageApi;
    }

    /**
     * Recycling frees pixel memory and the bitmap can no longer be drawn; startTask checks
     * isRecycled before reusing a cached one.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) bitmap.recycle();
    }

    /**
     * Does nothing when the referent has already been collected.
     */
    private void recycleBitmap(WeakReference<Bitmap> bitmap) {
        if (bitmap != null && bitmap.get() != null) bitmap.get().recycle();
    }

    /**
     * Returns before any status change when the callback is gone, for example after cancelAll, so
     * the task keeps its current status.
     */
    private void onError(DictData.SearchResultItem item, Throwable error) {

        DownloadTask task = getTask(item);
        Log.d(TAG, "onError: " + task.getTaskId());
        error.printStackTrace();
        ImageCallback callback = getCallback(item);
        if (callback == null) return;
        // While a task is the first download, an error restarts it and the callback hears nothing,
        // up to SINGLE_DOWNLOAD_MAX_RETRIES times; then it reports the error. Other tasks report
        // the error unless it came from a cancellation.
        if (task.firstDownload && task.restarts++ < UIHelper.SINGLE_DOWNLOAD_MAX_RETRIES) {
            restartTask(task);      // restart the task
        } else {
            // With a retry limit N, the first N errors of a first-download task restart it and the
            // next one reaches the callback; a non-first task stopped by
            // CancelInterruptedException ends silently.
            if (task.firstDownload || !(error instanceof CancelInterruptedException))
                callback.onError();
            // ErrorFinished lets setShowingPage restart this item when it is shown again.
            doneCurrentTask(item, DownloadTask.TaskStatus.ErrorFinished);
        }
    }

    private void onSetStatus(DictData.SearchResultItem item, String status) {

        ImageCallback callback = getCallback(item);
        if (callback == null) return;
        callback.onSetStatus(status);
    }

    /**
     * Both this and onSetStatus drop the update when no callback is set.
     */
    private void onSetSize(DictData.SearchResultItem item, long downloaded, long total) {
        ImageCallback callback = getCallback(item);
        if (callback == null) return;
        callback.onSetSize(downloaded, total);
    }

    /**
     * Caches the bitmap first, so it is kept even with no callback. With a callback, the task is
     * finished and then may pass the first-download role on to a waiting task.
     */
    private void onLoadBitmap(DictData.SearchResultItem item, Bitmap bitmap) {
        Log.d(TAG, "load bitmap: " + getTask(item).getTaskId());
        setBitmap(item, bitmap);
        ImageCallback callback = getCallback(item);
        if (callback == null) return;
        callback.onLoadBitmap(bitmap);
        doneCurrentTask(item, DownloadTask.TaskStatus.Finished);
        doneCurrentDownloadTask(item);

    }


    /**
     * Public routes into onError and onLoadBitmap, so code holding this helper can end a task the
     * same way its own subscriptions do.
     */
    public void notifyError(DictData.SearchResultItem item, Throwable error) {
        onError(item, error);
    }

    public void notifyLoadBitmap(DictData.SearchResultItem item, Bitmap bitmap) {
        onLoadBitmap(item, bitmap);
    }

    /**
     * Lookup order: an existing compressed file when originals are not wanted, then an existing
     * original file under the rules set by setOriginalManual, and only then a network download.
     */
    private void downloadImageFile(File filesDir, String relativeFileName, DictData.SearchResultItem item) {


        File targetFile = new File(filesDir, relativeFileName);
        // Spaces become underscores, as with the original path.
        final String relativeCompressedFileName = item.CompressPath.replace(' ', '_');
        File compressedTargetFile = new File(filesDir, relativeCompressedFileName);

        // if need compressed file and existed, no need to download
        if (!downloadOriginal && fileExistsAndNotDirectory(compressedTargetFile)) {

            loadFoundBitmapFile(compressedTargetFile, item);
            return;
        }

        // Example: in automatic mode with downloadOriginal false, an original file on disk is
        // still used; after setDownloadOriginal(false) that file is skipped and the compressed
        // image is downloaded.
        if (setOriginalManual) {
            if (downloadOriginal && fileExistsAndNotDirectory(targetFile)) {

                loadFoundBitmapFile(targetFile, item);
                return;
            }
        } else { // auto check local file
            if (fileExistsAndNotDirectory(targetFile)) { // 如果文件存在
                loadFoundBitmapFile(targetFile, item);
                return;
            }
        }

        String fileUrl = null;
        // In compressed mode the download is saved under the compressed path.
        if (downloadOriginal) {
            fileUrl = getEncodedUrl(item.FileUrl);
        } else {
            fileUrl = getEncodedUrl(item.CompressImageUrl);
            targetFile = compressedTargetFile;
        }

        // getTask throws NullPointerException unless startTask registered the item.
        DownloadTask task = getTask(item);
        // Only the first-download task touches the network; the others show a waiting status and
        // get their turn through doneCurrentDownloadTask. DownloadWaiting never times out in
        // isTaskTimeout.
        if (!task.firstDownload) {
            onSetStatus(item, "等待加载...");
            task.setTaskStatus(DownloadTask.TaskStatus.DownloadWaiting);
            return; // not the first download task, so we wait
        }
        // check get downloaded statics
        boolean statusResumed = false;

        // downloadedLength is saved by the previous transfer attempt, so resumed progress is shown
        // in place of the plain loading text.
        if (task.contentLength > 0 && task.downloadedLength > 0) {
            getCallback(item).onSetSize(task.downloadedLength, task.contentLength);
            statusResumed = true;
        }
        if (!statusResumed) {
            onSetStatus(item, "正在加载...");
        }
        // The HEAD runs on io and its map, or the RuntimeException from getFileInfo, arrives on
        // the main thread. Registering the subscription with the task lets a restart or another
        // item's promotion dispose it.
        addDisposable(item, Single.just(fileUrl)
                .map(ApiHelper::getFileInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HeadResultDownloader(this, fileUrl, task, item, targetFile),
                        throwable -> onError(item, throwable)));
    }

    /**
     * Decodes on the calling thread through trampoline and delivers on the main thread.
     */
    private void loadFoundBitmapFile(File compressedTargetFile, DictData.SearchResultItem item) {

        Log.d(TAG, "file found: " + getTask(item).getTaskId());
        getTask(item).setTaskStatus(DownloadTask.TaskStatus.Decoding);
        onSetStatus(item, "正在加载图片...");
        addDisposable(item, Single.just(compressedTargetFile)
                        .observeOn(Schedulers.trampoline())
                        .map(ApiHelper::decodeBitmapFromFile)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bitmap -> onLoadBitmap(item, bitmap), throwable -> {
                            // The hand-over comes first: if another task is waiting,
                            // setFirstDownloadPage clears this task's firstDownload flag, so
                            // onError then reports the error instead of restarting.
                            doneCurrentDownloadTask(item);
                            onError(item, throwable);
                        }));

    }

    /**
     * 保存文件
     *
     * @return 返回是否成功
     */
    private static boolean saveFileToCache(File targetFile, ResponseBody body) {
        // write the response data to cache file
        try {
            //noinspection ResultOfMethodCallIgnored
            targetFile.getParentFile().mkdirs();
            // createNewFile returns false for an existing file; the non-append stream below
            // overwrites it anyway.
            targetFile.createNewFile();
            try (FileOutputStream outStream = new FileOutputStream(targetFile)) {
                // The whole body is read into memory before it is written.
                outStream.write(body.bytes());
                outStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean saveFileToCache(File cacheDir, String relativeFileName, ResponseBody body) {
        File file = new File(cacheDir, relativeFileName);
        return saveFileToCache(file, body);
    }


    /**
     * Every private helper that goes through here therefore needs startTask to have run for the
     * item.
     */
    private DownloadTask getTask(DictData.SearchResultItem item) {
        return Objects.requireNonNull(processingTask.get(item));
    }

    /**
     * Disposes the task's subscriptions, marks it Added and reruns the full lookup, cache dir
     * included, so a file finished in the meantime is decoded instead of downloaded again.
     */
    private void restartTask(DownloadTask task) {
        task.cancelTask();
        task.setTaskStatus(DownloadTask.TaskStatus.Added);
        Log.d(TAG, "restart task: " + task.getTaskInfo());
        downloadImageFile(mFilesDir, mCompatibleCacheDir, task.sri);
    }

    /**
     * Kept in two places: the task's list for restarts and promotions, the helper's list for
     * cancelAll.
     */
    public void addDisposable(DictData.SearchResultItem item, Disposable disposable) {

        getTask(item).addDisposable(disposable);
        mDisposables.add(disposable);
    }

    /**
     * Example: a path "a b/c.jpg" becomes "a_b/c.jpg". The cache dir is searched only when the
     * files dir lacks the file, and a null cache dir skips that search.
     */
    public void downloadImageFile(File filesDir, File compatibleCacheDir, DictData.SearchResultItem item) {

        final String relativeFileName = item.BtItem.Path.replace(' ', '_');

        // test if file exists in files dir
        File targetFile = new File(filesDir, relativeFileName);

        // check compatible cache dir
        if (compatibleCacheDir != null && !fileExistsAndNotDirectory(targetFile))
        {
            File compatibleFile = new File(compatibleCacheDir, relativeFileName);
            if (fileExistsAndNotDirectory(compatibleFile))
            {
                loadFoundBitmapFile(compatibleFile, item);
                return;
            }

        }

        downloadImageFile(filesDir, relativeFileName, item);
    }

    public boolean fileExistsAndNotDirectory(File file) {
        return file.exists() && file.isFile();
    }

    /**
     * Null when there is no entry or the weak reference has been cleared.
     */
    public Bitmap getBitmap(DictData.SearchResultItem item) {
        WeakReference<Bitmap> reference = mMapBitmaps.get(item);
        if (reference != null) return reference.get();
        return null;
    }

    public boolean hasBitmapInMemory(DictData.SearchResultItem item) {
        return getBitmap(item) != null;
    }

    /**
     * Sums getByteCount over live bitmaps. Example: ten 4000 x 3000 ARGB_8888 bitmaps take
     * 480,000,000 bytes, below 512 MiB (536,870,912) but above the 128 MiB (134,217,728)
     * low-memory limit.
     */
    public boolean needRecycleBitmap() {
        long total = 0;
        int count = 0;
        for (Map.Entry<DictData.SearchResultItem, WeakReference<Bitmap>> entry : mMapBitmaps.entrySet()) {
            Bitmap bitmap = entry.getValue().get();
            if (bitmap != null) {
                count += 1;
                total += bitmap.getByteCount();
            }
        }
        Log.d(TAG, "bitmap size: " + Utils.readableFileSize(total) + ", count: " + count);
        if (lowMemoryMode)
            return total >= MAX_BITMAP_KEEP_SIZE_LOW;
        else
            return total >= MAX_BITMAP_KEEP_SIZE;
    }

    /**
     * Compares references; a different bitmap replaces the old one, which is recycled, while
     * storing the same bitmap again changes nothing.
     */
    public void setBitmap(DictData.SearchResultItem item, Bitmap bitmap) {
        if (getBitmap(item) != bitmap) {
            recycleBitmap(getBitmap(item));
            mMapBitmaps.put(item, new WeakReference<>(bitmap));
        }
    }

    /**
     * Only the first-download task hands over, to the first other task in insertion order that is
     * Added or DownloadWaiting. With none waiting it stays first but inactive, so addTask promotes
     * the next new item directly.
     */
    public void doneCurrentDownloadTask(DictData.SearchResultItem item) {

        Log.d(TAG, "done download task: " + item.getImageIndex() + ", first: " + getTask(item).firstDownload);
        if (!getTask(item).firstDownload) return; // only first download task will search and start other new task
        for (Map.Entry<DictData.SearchResultItem, DownloadTask> entry : processingTask.entrySet()) {
            DownloadTask task = entry.getValue();
            if (entry.getKey() != item && !task.firstDownload && task.isAddedOrWaiting()) {
                setFirstDownloadPage(entry.getKey());
                break;
            }
        }
    }

    /**
     * Neither disposes subscriptions nor changes status. The entry stays in mMapBitmaps, and a
     * later startTask sees the bitmap recycled and downloads it again.
     */
    public void cancelTask(DictData.SearchResultItem item) {
        // 只有内存不足了才回收
        if (lowMemoryTriggered) {
            Log.d(TAG, "回收bitmap:" + item.toString());
            recycleBitmap(mMapBitmaps.get(item));
        }
    }

    /**
     * Sets only the instance flag read by cancelTask; the static lowMemoryMode used for decoding
     * keeps its value.
     */
    public void setLowMemoryMode(boolean lowMemoryMode) {
        Log.i(TAG, "enable low memory mode");
        this.lowMemoryTriggered = lowMemoryMode;
    }

    /**
     * Tasks stay in processingTask as ErrorFinished with none marked first. A later startTask for
     * the same item finds it inactive, resets it to Added, and addTask then promotes it.
     */
    public void cancelAll() {

        for (DownloadTask task : processingTask.values()) {
            task.callback.set(null);
            task.cancelTask();
            task.firstDownload = false;
            task.setTaskStatus(DownloadTask.TaskStatus.ErrorFinished);
        }
        for (Disposable disposable : mDisposables) {
            if (!disposable.isDisposed()) disposable.dispose();
        }
        mDisposables.clear();
        for (WeakReference<Bitmap> reference : mMapBitmaps.values()) {
            recycleBitmap(reference);
        }
        mMapBitmaps.clear();
    }

    /**
     * Reuses the item's task when present. A task that is still active only gets the new callback,
     * so a running download reports to the latest receiver.
     */
    public void startTask(DictData.SearchResultItem query, int position, ImageCallback callback) {

        checkTaskStatus(query);
        DownloadTask task = processingTask.get(query);
        if (task == null) {
            task = new DownloadTask(callback, query, position);
            processingTask.put(query, task);
        } else {
            task.callback.set(callback);
            // don't refresh task if it's already running
            if (task.isActive()) {
                Log.d(TAG, "refresh task: " + task.getTaskInfo());
                return;
            }
            task.setTaskStatus(DownloadTask.TaskStatus.Added);
        }

        Bitmap bitmap = getBitmap(query);
        // A recycled bitmap, for example after cancelTask, falls through to a new download.
        if (bitmap != null && !bitmap.isRecycled()) {
            task.callback.get().onLoadBitmap(bitmap);
            task.setTaskStatus(DownloadTask.TaskStatus.Finished);
            return;
        }

        addTask(task);
    }

    /**
     * Only logs the given item's task and any first-download task; nothing is changed.
     */
    private void checkTaskStatus(DictData.SearchResultItem newItem) {
        for (DownloadTask task : processingTask.values()) {
            if (task.sri != newItem && !task.firstDownload)
                continue;
            Log.d(TAG, String.format(Locale.getDefault(), "task %s, firstDl: %b, active: %b",
                    task.getTaskInfo(), task.firstDownload, task.isActive()));
        }
    }

    /**
     * Returns false when the item has no task. It promotes an active non-first task or an
     * ErrorFinished one; an item already first, or finished without error, is left alone.
     */
    public boolean setShowingPage(DictData.SearchResultItem item) {

        DownloadTask task = processingTask.get(item);
        if (task == null) return false;
        if (!task.firstDownload && task.isActive()) {
            setFirstDownloadPage(item); // show it when it's active now
        }

        if (task.isErrorFinished()) {
            setFirstDownloadPage(item); // show it
        }
        return true;
    }

    /**
     * Leaves exactly one task marked first, the given item's, and restarts it. All others have
     * their subscriptions disposed while keeping their status, so they count as active again once
     * promoted.
     */
    public void setFirstDownloadPage(DictData.SearchResultItem item) {

        Log.d(TAG, "set first download: " + item.getImageIndex() + "," + getTask(item).getTaskStatus());

        for (Map.Entry<DictData.SearchResultItem, DownloadTask> entry : processingTask.entrySet()) {
            DownloadTask task = entry.getValue();
            task.firstDownload = (entry.getKey() == item);
            if (task.firstDownload) {
                restartTask(task);
            } else {
                task.cancelTask();
            }
        }
    }

    /**
     * One-way switch: setOriginalManual is never cleared, so the automatic original-file lookup
     * stays off.
     */
    public void setDownloadOriginal(boolean downloadOriginal) {
        this.downloadOriginal = downloadOriginal;
        this.setOriginalManual = true;
    }


    /**
     * Per-item download state: status with a timestamp, subscriptions and progress counters.
     * Status and the disposable list are changed under the task's own lock.
     */
    public static class DownloadTask {
        /**
         * Per-status limits used by isTaskTimeout, in milliseconds.
         */
        private static final int TIMEOUT_MS = 3000;
        private static final int ADDED_TIMEOUT_MS = 3000;
        private static final int DECODING_TIMEOUT_MS = 5000;

        public enum TaskStatus {
            Added, Downloading, DownloadWaiting, Verifying, Decoding, Finished, ErrorFinished
        }

        /**
         * Used only to build getTaskId.
         */
        private int position;
        public DictData.SearchResultItem sri;
        private TaskStatus taskStatus;
        private long lastStatusChangeStamp;
        /**
         * AtomicReference so cancelAll can clear it; null means nobody receives results.
         */
        public AtomicReference<ImageCallback> callback = new AtomicReference<>();
        public ArrayList<Disposable> disposables = new ArrayList<>();
        /**
         * contentLength comes from the HEAD map, and downloadedLength is the file length at the
         * end of the last transfer attempt.
         */
        public long contentLength;
        public long downloadedLength;
        public long lastModified;
        /**
         * setFirstDownloadPage keeps this true for at most one task.
         */
        public boolean firstDownload = false;
        // Restarts after errors while this task was the first download.
        public int restarts;

        public DownloadTask(ImageCallback callback, DictData.SearchResultItem query, int position) {
            this.sri = query;
            this.position = position;
            this.callback.set(callback);
            setTaskStatus(TaskStatus.Added);
        }

        public synchronized void addDisposable(Disposable subscription) {
            disposables.add(subscription);
        }

        /**
         * Every status change restarts the timeout clock; saveImageToRangeFile re-sets Downloading
         * after each read to keep it from expiring.
         */
        public synchronized void setTaskStatus(TaskStatus status) {
            taskStatus = status;
            lastStatusChangeStamp = System.currentTimeMillis();
        }

        /**
         * Example: position 3 gives "[3]-" followed by the item's image index.
         */
        public String getTaskId() {
            return String.format(Locale.getDefault(),
                    "[%d]-%s", position, sri.getImageIndex());
        }

        public String getTaskInfo() {
            return getTaskId() + "[" + getTaskStatus() + "]";
        }

        public String getTaskStatus() {
            return taskStatus.toString();
        }

        /**
         * Same disposal as setInactive but without taking the task's lock.
         */
        public void cancelTask() {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) disposable.dispose();
            }
            disposables.clear();
        }

        /**
         * Disposes the subscriptions under the lock and leaves the status unchanged.
         */
        synchronized public void setInactive() {
            for (Disposable disposable : disposables) {
                if (!disposable.isDisposed()) disposable.dispose();
            }
            disposables.clear();
        }

        /**
         * Any live subscription makes the task active whatever its status; otherwise every status
         * but Finished and ErrorFinished counts, so an Added task with no subscriptions is active.
         */
        synchronized public boolean isActive() {
            for (Disposable t : disposables) {
                if (!t.isDisposed()) return true;
            }
            return taskStatus != TaskStatus.Finished && taskStatus != TaskStatus.ErrorFinished;
        }

        synchronized public boolean isAddedOrWaiting() {
            return taskStatus == TaskStatus.Added || taskStatus == TaskStatus.DownloadWaiting;
        }

        synchronized public boolean isErrorFinished() {
            return taskStatus == TaskStatus.ErrorFinished;
        }

        /**
         * Example: Decoding set 6 s ago gives 6000 >= 5000, a timeout; DownloadWaiting never times
         * out, ErrorFinished always does, and Finished never does.
         */
        synchronized public boolean isTaskTimeout() {
            // 判断任务是否超过时限没有状态切换
            boolean result = false;
            // 根据执行的timeout限制判断
            long curStamp = System.currentTimeMillis();
            long timeElapsed = (curStamp - this.lastStatusChangeStamp);
            switch (taskStatus) {
                case Added:
                    result = timeElapsed >= ADDED_TIMEOUT_MS;
                    break;
                case Downloading:
                case Verifying:
                    result = timeElapsed >= TIMEOUT_MS;
                    break;
                case DownloadWaiting:
                    return false;
                case Decoding:
                    result = timeElapsed >= DECODING_TIMEOUT_MS;
                    break;
                case ErrorFinished:
                    return true;
                default:
                    break;
            }
            if (result) {
                Log.d(TAG, sri.getImageIndex() + " Timeout!");
            }
            return result;
        }

    }

    /**
     * Receiver for one item's status text, progress, bitmap and failure; startTask can swap it for
     * a newer one.
     */
    public interface ImageCallback {

        void onSetStatus(String status);

        void onLoadBitmap(Bitmap bitmap);

        void onError();

        void onSetSize(long downloaded, long total);
    }

    private final static String TAG = ApiHelper.class.getSimpleName();

    /**
     * Appends to a side file so a stopped transfer resumes where it left off. Returns true when
     * the file reaches the HEAD length, and false on an IOException, a length mismatch or loss of
     * the first-download role.
     */
    private boolean saveImageToRangeFile(File rangeFile, Map<String, Object> fileInfo, String fileUrl, DictData.SearchResultItem item) {

        // Example: with last-modified 12345, ".../c.jpg" becomes ".../c.jpg12345".
        String rangeFilePath = rangeFile.getAbsolutePath() + fileInfo.get(LAST_MODIFIED);
        rangeFile = new File(rangeFilePath);
        long totalLength = ((long) fileInfo.get(CONTENT_LENGTH));

        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream outStream = null;
        BufferedInputStream bis = null;
        long length = 0;

        String taskId = getTask(item).getTaskId();
        DownloadTask task = getTask(item);
        try {
            if (!rangeFile.exists()) {
                rangeFile.getParentFile().mkdirs();
                rangeFile.createNewFile();
            }
            length = rangeFile.length();
            // A side file longer than the server length cannot be resumed, so it is emptied and
            // the transfer starts over.
            if (length > totalLength) {
                rangeFile.delete();
                rangeFile.createNewFile(); // make sure
                length = 0;
            }

            // Already complete, so no request is made.
            if (length == totalLength) {
                onSetSize(item, totalLength, totalLength);
                return true; // dl ok
            }

            if (length != 0) { // resume
                onSetSize(item, length, totalLength);
            }


            // Append mode plus "bytes=N-": example, with 2,000,000 bytes on disk the request asks
            // for the rest from byte 2,000,000 on.
            outStream = new FileOutputStream(rangeFile, true);
            String range = String.format(Locale.getDefault(), "bytes=%d-", length);

            URL url = new URL(fileUrl);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");

            conn.setRequestProperty("Range", range);
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setUseCaches(false);
            conn.connect();
            task.setTaskStatus(DownloadTask.TaskStatus.Downloading);

            Log.d(TAG, String.format(Locale.getDefault(), "task %s read stream started!", taskId));
            long notifyAt = length;
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, DOWNLOAD_BUFFER_SIZE * 2);
            byte[] b = new byte[DOWNLOAD_BUFFER_SIZE];
            int len;
            while ((len = bis.read(b, 0, b.length)) > 0) {
                outStream.write(b, 0, len);
                length += len;
                // Example: past 1 MiB with full 64 KiB reads, a report goes out about every second
                // read, once 70 KiB (71,680 bytes) have gathered since the last one.
                if (length < ALWAYS_NOTIFY_SIZE_DOWNLOADED || Math.abs(length - notifyAt) >= URL_NOTIFY_PER_SIZE_DOWNLOADED) {
                    notifyAt = length;
                    Log.d(TAG, String.format(Locale.getDefault(), "[%s] task %s read: %d",
                            Thread.currentThread().toString(), taskId, length));
                    onSetSize(item, length, totalLength);
                }
                // After a promotion elsewhere the loop stops; the bytes so far stay on disk and
                // the finally block records their count.
                if (!task.firstDownload) {
                    return false; // wont refresh progress here
                }
                // 更新task状态防止超时
                task.setTaskStatus(DownloadTask.TaskStatus.Downloading);
            }
            // With an unknown length (-1), any end of stream counts as complete.
            if (totalLength >= 0 && length != totalLength) return false;
            onSetSize(item, totalLength, totalLength);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {

            // Saved even on failure, for the resumed progress shown by downloadImageFile.
            task.downloadedLength = length;
            if (conn != null) conn.disconnect();
            try {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
                if (bis != null) {
                    bis.close();
                }

                if (is != null) is.close();

            } catch (Exception ignore) {
            }
        }

        return true;
    }

    /**
     * Compares against the Base64 MD5 digest of the whole file; an empty value passes, and an IO
     * or digest failure returns false.
     */
    public boolean verifyFileMD5(File file, String value) {
        try {

            if (Utils.stringIsNullOrEmpty(value)) return true; // no md5, return true
            try (FileInputStream fis = new FileInputStream(file)) {
                String originalMd5 = computeContentMD5HeaderValue(fis);
                return value.equals(originalMd5);
            }

        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return false;

    }

    // 计算md5
    public static String computeContentMD5HeaderValue(FileInputStream fs) throws IOException, NoSuchAlgorithmException {

        // Produces the Base64 of the 16-byte digest, 24 characters, the form the Content-MD5
        // header uses.
        DigestInputStream stream = new DigestInputStream(fs, MessageDigest.getInstance("MD5"));
        byte[] bytes = new byte[8192];
        while (stream.read(bytes) > 0) {
        }

        byte[] hash = stream.getMessageDigest().digest();
        String md5 = new String(Base64.encode(hash, Base64.NO_WRAP));
        // Rewinds the channel so the caller can read the stream again; closing it is left to the
        // caller.
        fs.getChannel().position(0); // seek origin
        return md5;
    }

    /**
     * Returns 32 lowercase hex characters, using the platform default charset for the bytes; on a
     * missing MD5 provider it returns an empty string.
     */
    public static String md5(String str) {
        String md5String = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] bytes = md.digest();

            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                String hex = Integer.toHexString(b & 0xFF);
                while (hex.length() < 2) hex = "0" + hex;
                builder.append(hex);
            }

            md5String = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5String;
    }

    /**
     * Two passes: the first reads only the bounds, the second decodes with the sample size they
     * give.
     */
    private static Bitmap decodeSampledBitmapFromData(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static Bitmap decodeSampledBitmapFromFile(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Calculate an inSampleSize for use in a {@link BitmapFactory.Options} object when decoding
     * bitmaps using the decode* methods from {@link BitmapFactory}. This implementation calculates
     * the largest power of 2 that will result in the final decoded bitmap having a width and
     * height equal to or larger than the requested width and height.
     *
     * @param options   An options object with out* params already populated (run through a decode*
     *                  method with inJustDecodeBounds==true
     * @param reqWidth  The requested width of the resulting bitmap
     * @param reqHeight The requested height of the resulting bitmap
     * @return The value to be used for inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: an 8000 x 4000 image (height x width) requested at 2000 x 1000 doubles to 2 and
        // then 4, stops because 4000 / 4 < 2000, and decodes at 2000 x 1000.
        if (height > reqHeight || width > reqWidth) {

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((height / 2) / inSampleSize >= reqHeight
                    && (width / 2) / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public interface GarrerexApi {

        @FormUrlEncoded
        @POST("API/UserLoginHw")
        Single<ResponseBody> userLoginHw(@Field("response") String response, @Field("ip") String ip);

        @FormUrlEncoded
        @POST("API/UserLogin")
        Single<ResponseBody> userLogin(@Field("response") String response, @Field("ip") String ip);

        @FormUrlEncoded
        @POST("API/UserIsVipJson")
        Single<ResponseBody> userIsVipJson(@Field("userId") String userId);

        @FormUrlEncoded
        @POST("API/GetUserTrialData")
        Single<List<UserTrial>> getUserTrialData(@Field("userId") String userId);

        @FormUrlEncoded
        @POST("API/CreateWxPayUnifiedOrder")
        Single<ResponseBody> createWxPayUnifiedOrder(@Field("userId") String userId, @Field("name") String name, @Field("priceYuan") double price, @Field("transactionKey") String transactionKey);

        @FormUrlEncoded
        @POST("API/RedeemVip")
        Single<ResponseBody> redeemVip(@Field("id") String orderId, @Field("type") String payType);

        @FormUrlEncoded
        @POST("API/AddUserTrial")
        Single<ResponseBody> addUserTrial(@Field("userId") String userId, @Field("userName") String fileUrl, @Field("trialItem") String trialItem);

        @GET("API/GetWechatInfo")
        Single<ResponseBody> getWechatInfo(@Query("authorizationCode") String authorizationCode);

        @SuppressWarnings("SpellCheckingInspection")
        @GET("API/GetVipPurchasePackage")
        Single<List<VipPackage>> getVipPackages();

        @SuppressWarnings("SpellCheckingInspection")
        @GET("API/GetTrialItems")
        Single<List<UserTrialItem>> getTrialItems();

        @SuppressWarnings("SpellCheckingInspection")
        @GET("API/GetLanrotiaTrialPage")
        Single<Map<String, Integer>> getLanrotiaTrialPage();

        @SuppressWarnings("SpellCheckingInspection")
        @GET("API/GetWebArticles2")
        Single<List<Article>> listArticles();

        /**
         * The full URL given here replaces the base URL.
         */
        @GET
        Single<ResponseBody> downloadImgFromNet(@Url String fileUrl);

        @GET("API/SubmitSearchHistory")
        Observable<ResponseBody> submitSearchHistory(@Query("json") String json);

        @GET("API/SubmitFeedback")
        Single<ResponseBody> submitFeedback(@Query("json") String json);

        @GET("API/GetAppConfig")
        Single<ResponseBody> getAppConfig();

        @FormUrlEncoded
        @POST("API/PurchaseVipPackageManual")
        Single<ResponseBody> purchaseVipPackageManual(@Field("userId") String userId, @Field("packageName") String packageName, @Field("adminKey") String adminKey);

    }

    /**
     * Retrofit interface for the storage host at STORAGE_URL, returning the raw body.
     */
    public interface StorageApi {
        @GET("data/config_vip_new.json")
        Single<ResponseBody> getConfig();
    }


}
