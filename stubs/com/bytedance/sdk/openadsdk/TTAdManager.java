// Stand-in for com.bytedance.sdk.openadsdk.TTAdManager (not served on Maven Central: Pangle's own repository):
// makes the ad loader stand-in.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
