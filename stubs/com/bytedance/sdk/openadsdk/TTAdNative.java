// Stand-in for com.bytedance.sdk.openadsdk.TTAdNative (not served on Maven Central: Pangle's own repository):
// the ad loader; the app calls none of its members (no ad is ever loaded).
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
}
