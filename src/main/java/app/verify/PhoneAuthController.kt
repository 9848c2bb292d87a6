/*
 * Drives one-tap phone-number verification through the shared PhoneNumberAuthHelper.
 * prepareAuthSdk configures the helper and pre-warms verification, startVerify shows a progress
 * toast, registers authListener and requests a verify token with a 5000 ms timeout, and
 * showVerifyFailure dismisses that toast, shows an error dialog and clears the listener. The
 * context and viewModel are public and are also read by PhoneVerifyFlow.
 */
package app.verify

import android.content.Context
import app.data.VerifyCallback
import app.text.select
import app.ui.showDialog
import app.util.AppContextHolder
import com.galterel.shufa.verify.BasePhoneViewModel
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener

class PhoneAuthController(
    val context: Context,
    val viewModel: BasePhoneViewModel
) {
    /* ================= 验证回调 ================= */
    val authListener = VerifyCallback(this)

    /* ================= 阿里云 SDK ================= */

    val authHelper: PhoneNumberAuthHelper by lazy {
        // Built on first access using the context held by AppContextHolder, not the constructor's
        // context; the second argument is null, so startVerify must set the listener before each
        // token request.
        PhoneNumberAuthHelper.getInstance(AppContextHolder.context, null)
    }

    /* ================= 初始化 ================= */

    fun prepareAuthSdk() {
        // Any exception during setup is caught and only printed, so the caller is never
        // interrupted by a failed configuration.
        try {
            authHelper.reporter.setLoggerEnable(false)
            authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_SECRET")

            // 检测当前环境是否支持本机号码校验
            authHelper.checkEnvAvailable(1)

            // 预先加速本机号码校验
            authHelper.accelerateVerify(5000, object : PreLoginResultListener {
                override fun onTokenSuccess(vendor: String?) {
                }

                override fun onTokenFailed(vendor: String?, ret: String?) {
                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /* ================= 发起验证 ================= */
    fun startVerify() {
        viewModel.toastState.showDialog(select("正在验证本机号码", "正在驗證本機號碼"))

        // The listener is set again on every call because showVerifyFailure clears it to null, so
        // a retry after a failure needs it restored.
        authHelper.setAuthListener(authListener)
        authHelper.getVerifyToken(5000)
    }


    /* ================= 验证失败 ================= */

    companion object {
        /**
         * Exposes the method as a static on PhoneAuthController so Java callers need no Companion
         * reference.
         */
        @JvmStatic
        fun showVerifyFailure(controller: PhoneAuthController) {
            val vm = controller.viewModel
            vm.toastState.dismiss()
            vm.dialogState.showDialog(
                select("验证失败，请确认是当前手机号开启4G/5G流量！",
                    "驗證失敗，請確認是當前手機號開啓4G/5G流量！")
            )

            // Clearing the listener stops further results reaching this controller until
            // startVerify sets it again.
            controller.authHelper.setAuthListener(null)
        }
    }
}
