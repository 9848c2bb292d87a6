/*
 * Gathers view and window helpers: unit conversion, string lookup by key, opening other screens,
 * HTML text, system bar styling and a popup-based toast. showToastView does the toast work.
 * showBottomToast and showCenterToast only fix its length and gravity, and openMarket falls back
 * to a centered toast on failure. Each popup toast is kept in lastToast so that the next one can
 * dismiss it.
 */
package app.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.annotation.ColorInt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import app.data.PrefsStore
import com.galterel.shufa.databinding.ToastViewBinding
import com.galterel.shufa.model.ChineseVersion
import com.galterel.shufa.ui.dashboard.VipActivity
import com.galterel.shufa.view.BaseActivity
import java.lang.ref.WeakReference

object UiHelper {

    /**
     * Held weakly so this singleton does not keep a popup alive; it is read and replaced only in
     * showToastView.
     */
    var lastToast = WeakReference<PopupWindow?>(null)

    @Composable
    fun RowScope.weightSpacer() {
        Spacer(Modifier.weight(1f))
    }

    /**
     * Convert value from dp to px
     */
    fun Float.dpToPx(): Float {
        // This uses system display metrics, so any per-context density override is ignored; 10f at
        // density 3.0 gives 30f.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this, Resources.getSystem().displayMetrics
        )
    }

    /**
     * Treats the receiver as a lookup key. In Traditional mode it tries traditionalTable, then
     * simplifiedTable. Otherwise it tries only simplifiedTable. A key missing from every table it
     * tries comes back unchanged.
     */
    fun String.translate(): String {
        return if (PrefsStore.instance.chineseVersion == ChineseVersion.Traditional) {
            traditionalTable[this] ?: simplifiedTable[this] ?: this
        } else {
            simplifiedTable[this] ?: this
        }
    }

    fun Context.openMarket(appId: String) {
        try {
            val url = "market://details?id=$appId"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (ex: Exception) {
            // Any exception, such as no app handling the market scheme, ends in a centered toast
            // with the translated message key.
            showCenterToast(this, "app_market_not_found".translate())
        }
    }

    fun Context.openVipPage() {
        startActivity(Intent(this, VipActivity::class.java))
    }

    fun String.isHtml(): Boolean {
        // A rough check: "a</b>" or "<br/>" counts as HTML, but "<br>" alone does not and is shown
        // as plain text.
        return this.contains("</") || this.contains("/>")
    }

    fun setHtmlText(textView: TextView, content: String) {
        // API 24 and up use the flagged overload; compact mode separates block elements with
        // single line breaks.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(content)
        }
        textView.text = spanned
    }

    /**
     * 设置导航栏颜色和图标亮暗
     * @param color 导航栏颜色
     * @param isLight 是否浅色外观（true=黑色图标，false=白色图标）
     */
    fun BaseActivity.setNavigationBarStyle(@ColorInt color: Int, isLight: Boolean) {
        window.navigationBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightNavigationBars = isLight
        }
    }

    /**
     * 设置状态栏颜色和图标亮暗
     * @param color 状态栏颜色
     * @param isLight 是否浅色外观（true=黑色图标，false=白色图标）
     */
    fun ComponentActivity.setStatusBarStyle(@ColorInt color: Int, isLight: Boolean) {
        window.statusBarColor = color
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = isLight
        }
    }

    fun View.setVisible(visible: Boolean) {
        this.visibility = (if (visible) View.VISIBLE else View.GONE)
    }

    /**
     * show toast when you want to show it over full screen view.
     */
    fun showToastView(context: Context, msg: String, length: Int, gravity: Int) {
        // Only an Activity supplies a decor view to anchor the popup; any other context falls back
        // to a system Toast.
        if (context is Activity) {
            val fullRoot = context.window.decorView
            val binding = ToastViewBinding.inflate(LayoutInflater.from(fullRoot.context))
            val textView = binding.textView

            if (msg.isHtml()) {
                setHtmlText(textView, msg)
            } else {
                textView.text = msg
            }

            val popupRoot = binding.root

            // Measuring with 0, 0 (UNSPECIFIED) gives the content's natural size, which becomes
            // the popup's fixed width and height.
            popupRoot.measure(0, 0)
            val width = popupRoot.measuredWidth
            val height = popupRoot.measuredHeight

            val wdiff = width / 2f
            val hdiff = height / 2f
            val pw = PopupWindow(popupRoot, width, height)

            if (gravity == Gravity.BOTTOM) {
                val screenHeight = Resources.getSystem().displayMetrics.heightPixels
                // Shifts the popup down from center: on a 2000 px screen with a 100 px popup it
                // lands 500 + 25 = 525 px below the middle.
                val offsetVertical = screenHeight / 4 + height / 4
                pw.showAtLocation(fullRoot, Gravity.CENTER, 0, offsetVertical)
            } else {
                pw.showAtLocation(fullRoot, Gravity.CENTER, 0, 0)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pw.windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                @Suppress("DEPRECATION")
                pw.windowLayoutType = WindowManager.LayoutParams.TYPE_TOAST
            }

            // The fade-and-shrink starts 200 ms before this delay ends and runs 200 ms, so a long
            // toast is gone after about 2200 ms and any other length after about 1200 ms.
            val dismissDelay = if (length == Toast.LENGTH_LONG) 2200 else 1200

            popupRoot.postDelayed({
                popupRoot.animate().alpha(0f).scaleX(0f).scaleY(0f).x(wdiff).y(hdiff)
                    .setDuration(200)
                    .withEndAction { pw.dismiss() }.start()
            }, dismissDelay - 200L)

            // The previous popup is dismissed only after the new one is shown, so the new toast
            // replaces it.
            lastToast.get()?.dismiss()
            lastToast = WeakReference(pw)
        } else {
            val toast = Toast.makeText(context, msg, length)
            toast.setGravity(gravity, 0, 0)
            toast.show()
        }
    }

    fun showBottomToast(context: Context, msg: String) {
        showToastView(context, msg, Toast.LENGTH_LONG, Gravity.BOTTOM)
    }

    fun showCenterToast(context: Context, msg: String, length: Int = Toast.LENGTH_SHORT) {
        showToastView(context, msg, length, Gravity.CENTER)
    }

    /**
     * 控制导航栏显示/隐藏
     * @param visible true=显示导航栏，false=隐藏导航栏
     */
    fun BaseActivity.setNavigationBarVisible(visible: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).apply {
            if (visible) {
                show(WindowInsetsCompat.Type.navigationBars())
            } else {
                hide(WindowInsetsCompat.Type.navigationBars())
            }
        }
    }

}
