// Stand-in for com.hzy.lib7z.IExtractCallback (not served on Maven Central; the lib7z AAR is native only):
// the events Z7Extractor reports while it extracts, as the app's callbacks implement them.
package com.hzy.lib7z;

public interface IExtractCallback {
    void onStart();

    void onGetFileNum(int fileNum);

    void onProgress(String name, long size);

    void onError(int errorCode, String message);

    void onSucceed();
}
