package splash

import android.view.View
import android.view.ViewGroup

object SplashViewUtils {
    /** Detaches a splash ad's view from wherever the SDK placed it. */
    fun removeFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }
}
