// Stand-in for com.bytedance.sdk.openadsdk.TTAdSdk (not served on Maven Central: Pangle's own repository): an ad
// SDK that serves no ad. init answers InitCallback.fail, as when no ad can be served.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    /** the code init fails with: this build has no ad network */
    public static final int NO_AD = -1;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (callback != null) callback.fail(NO_AD, "no ad served for app " + config.getAppId());
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
