package splash

import android.view.View
import com.bytedance.sdk.openadsdk.CSJSplashAd

/**
 * Keeps the splash ad and its card view between the splash and the next screen.
 */
class SplashCardCache {
    var cachedAd: CSJSplashAd? = null
    var cachedView: View? = null

    companion object {
        private val cache = SplashCardCache()

        /** The splash ad whose card is on screen now. */
        var current: CSJSplashAd? = null

        fun getInstance(): SplashCardCache = cache
    }
}
