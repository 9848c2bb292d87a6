// Stand-in for com.bytedance.sdk.openadsdk.TTAppDownloadListener (not served on Maven Central: Pangle's own
// repository): progress of an app download started from an ad, as InitActivity.DownloadCallback implements it.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onIdle();

    void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
