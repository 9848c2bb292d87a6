// Stand-in for com.bytedance.sdk.openadsdk.CSJSplashAd (not served on Maven Central: Pangle's own repository):
// a loaded splash ad and its listener, as InitActivity uses them. The stand-in SDK never serves one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface CSJSplashAd {
    View getSplashView();

    View getSplashCardView();

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
