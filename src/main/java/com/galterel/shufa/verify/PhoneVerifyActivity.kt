/*
 * Runs phone and WeChat login. onCreate decides whether the phone field must be filled in and
 * routes the send-code, login and finish callbacks to the lazily built helpers. WeChat returns to
 * this activity through onNewIntent, and there the auth response picks a toast, an error dialog or
 * a verification call. Activity results are forwarded to loginPresenter.
 */
package com.galterel.shufa.verify

import action.ScreenAction
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import auth.LoginPresenter
import app.verify.PhoneAuthController
import app.verify.WeChatLoginState
import com.galterel.shufa.view.BaseComposeActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import data.AppSettings
import app.data.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import text.ChineseText
import theme.ColorUtils
import app.api.UiHelper

class PhoneVerifyActivity : BaseComposeActivity() {
    val viewModel: PhoneViewModel by viewModels()
    val wechatHelper: WeChatLoginState by lazy { WeChatLoginState(viewModel) }
    val loginPresenter: LoginPresenter by lazy { LoginPresenter(this) }
    val verifyHelper: PhoneAuthController by lazy { PhoneAuthController(this) }

    init {
        // Set in init, so the screen action is already in place before onCreate runs.
        screenAction = ScreenAction { finish() }
    }

    @Composable
    override fun Content() {
        ColorUtils.Scaffold {
            PhoneVerifyScreen(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called after super so the presenter sees every result this activity receives.
        loginPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The phone number only needs to be entered again unless it matches the saved one and nobody is logged in
        viewModel.needsPhoneInput.value = if (viewModel.sendEnabledState.value) {
            // For example, a stored phone of "123" is compared as "86123" against the saved
            // "userItem_phone" value. An empty stored phone, a mismatch or a logged-in session
            // each force input.
            !viewModel.storedPhone.isNotEmpty() || "86${viewModel.storedPhone}" != AppSettings.mmkv().getString("userItem_phone", "")!! || UserSession.isLoggedIn()
        } else {
            // When sending is not enabled, the phone field is always shown.
            true
        }
        viewModel.run {
            onSendCodeCallback = { verifyHelper.sendCode() }
            onLoginCallback = { wechatHelper.login() }
            callback = { finish() }
        }
        verifyHelper.prepareAuthSdk()
    }

    /**
     * Rebuilds the WeChat SendAuth.Resp from the "authResp" bundle extra. It clears any toast,
     * then branches on errCode: 0 verifies the code, -2 and -1 report a cancel or an error, and
     * any other value shows a generic failure toast.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val view = wechatHelper
        val resp = SendAuth.Resp()
        resp.fromBundle(intent.getBundleExtra("authResp"))
        val model = view.viewModel
        model.toastState.dismiss()
        if (resp.errCode == 0) {
            // A progress toast appears only on success; it stays up while the verification runs.
            val m = ChineseText.pick("正在登录", "正在登錄")
            model.toastState.show(m)
        }

        when (resp.errCode) {
            -2 -> UiHelper.showCenterToast(this, ChineseText.pick("登录取消", "登錄取消"), 1)
            -1 -> {
                val m = ChineseText.pick("发生错误，请重试或者联系客服!", "發生錯誤，請重試或者聯繫客服!")
                model.dialogState.show(m)
            }
            0 -> {
                val code = resp.code
                // Verification runs on the IO dispatcher in GlobalScope, so it keeps going even if
                // this activity finishes.
                GlobalScope.launch(Dispatchers.IO) {
                    view.startVerify(code, this@PhoneVerifyActivity)
                }
            }
            else -> UiHelper.showCenterToast(this, ChineseText.pick("登录异常", "登錄異常"), 1)
        }
    }
}
