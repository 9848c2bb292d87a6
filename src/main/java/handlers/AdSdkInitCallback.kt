package handlers

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.garrerex.dict.InitActivity

/**
 * Answer of the ad SDK's start. No splash ad is loaded here, so either way the splash containers
 * are cleared and startup goes on as for "no ad": MainActivity opens once the database is ready.
 */
class AdSdkInitCallback(private val activity: InitActivity) : TTAdSdk.InitCallback {
    override fun success() {
        activity.runOnUiThread { activity.navigateToMain() }
    }

    override fun fail(code: Int, msg: String) {
        Log.d("InitActivity", "ad sdk init failed: $code $msg")
        activity.runOnUiThread { activity.navigateToMain() }
    }
}
