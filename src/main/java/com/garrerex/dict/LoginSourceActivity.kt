/*
 * Signs a user in through WeChat or Huawei ID, then reports the outcome through SettingsHelper
 * flags and closes itself. For WeChat, WXHelper starts the login and the reply comes back in
 * onNewIntent. Its code is exchanged in getWechatInfo, and onSuccess parses the result. For
 * Huawei, HmsHelper starts a sign-in with request code 888, which comes back in onActivityResult
 * and goes to loginHuawei. Both paths end in doLogin, which posts to the server, stores the user,
 * runs a VIP check and calls triggerBack. A single progress dialog is shared by both paths and is
 * dismissed automatically after three seconds.
 */
package com.garrerex.dict

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Toast
import com.huawei.hms.common.ApiException
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.result.AuthHuaweiId
import com.garrerex.dict.Interface.ApiHelper
import com.garrerex.dict.Interface.HmsHelper
import com.garrerex.dict.Interface.ServerHelper
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.Interface.SettingsHelper.LoginOperation.LoginError
import com.garrerex.dict.Interface.SettingsHelper.LoginOperation.LoginOk
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.annotation.NavigationBarSync
import com.garrerex.dict.databinding.ActivityLoginSourceBinding
import com.garrerex.dict.wxapi.WXHelper
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.google.gson.JsonObject
import com.huawei.hmf.tasks.Task
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

@NavigationBarSync
class LoginSourceActivity : SlideActivity() {
    private val tag: String = LoginSourceActivity::class.java.simpleName
    private lateinit var binding: ActivityLoginSourceBinding
    private var mLoginDlg: AlertDialog? = null
    private val mWxHelper = WXHelper()
    private val handler = Handler()
    /**
     * Milliseconds before dismissRunnable closes the dialog. After that, updateLoginDlg has no
     * effect because mLoginDlg is null, even if the server calls are still running.
     */
    private val timeout = 3000
    private val dismissRunnable = Runnable { dismissLoginDlg() }
    private val disposables = CompositeDisposable()

    /**
     * Nests two server calls: user info is stored only after the login call succeeds. The VIP
     * check's response body is not read; its success gives LoginOk and its failure gives
     * LoginError. Every branch ends in triggerBack. updateUser reads SettingsHelper.UserSource
     * rather than the source parameter, so the click handlers must set it first.
     */
    private fun doLogin(json: String, openId: String, username: String, photoUrl: String, source: SettingsHelper.AppUserSource = SettingsHelper.AppUserSource.Wechat) {
        updateLoginDlg("正在登录...")
        ServerHelper.doLogin(json, source, object : ServerHelper.VolleyCallback {
            override fun onResponse(response: String) {
                SettingsHelper.updateUser(openId, username, photoUrl, SettingsHelper.UserSource)
                ServerHelper.userIsVip(openId, object : ServerHelper.VolleyCallback {
                    override fun onResponse(response: String) {
                        SettingsHelper.LoginTriggeredOperation = LoginOk
                        triggerBack()
                    }

                    override fun onError() {
                        SettingsHelper.LoginTriggeredOperation = LoginError
                        triggerBack()
                    }

                })
            }

            override fun onError() {
                SettingsHelper.LoginTriggeredOperation = LoginError
                triggerBack()
            }
        })
    }

    /**
     * Only shows the message and closes the dialog. It sets no login result and leaves the
     * activity open.
     */
    private fun onFail(msg: String) {
        Toast.makeText(this, "登录异常:$msg", Toast.LENGTH_LONG).show()
        dismissLoginDlg()
    }

    /**
     * A null response returns at once, and the dialog stays until the timeout. If nickname,
     * headimgurl or openid is missing, JSONException is thrown and the login stops. The whole raw
     * response is passed on as the login JSON, with the default Wechat source.
     */
    private fun onSuccess(response: String?) {
        if (response == null) return
        try {
            val jsonObject = JSONObject(response)
            val nickName: String = jsonObject.getString("nickname")
            val headImgUrl: String = jsonObject.getString("headimgurl")
            val openId: String = jsonObject.getString("openid")
            doLogin(response, openId, nickName, headImgUrl)
        } catch (e: JSONException) {
            e.printStackTrace()
            dismissLoginDlg()
            Toast.makeText(this, "登录发生错误", Toast.LENGTH_LONG).show()
        }
    }

    private fun getWechatInfo(code: String) {
        // The request runs on the single scheduler and its callbacks run on the main thread.
        // Adding it to disposables lets onDestroy cancel it.
        disposables.add(ApiHelper.getOyxApi().getWechatInfo(code)
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { responseBody -> onSuccess(responseBody.string()) },
                { _ -> onFail("用户信息获取失败!") }
            ))
    }

    /**
     * Non-cancelable, so the user cannot dismiss it. It is closed by the timeout runnable, onFail,
     * or leaving the activity.
     */
    private fun showLoginDlg() {
        mLoginDlg = AlertDialog.Builder(this)
            .setTitle("提示")
            .setIcon(com.garrerex.dict.R.mipmap.info)
            .setMessage("正在跳转...")
            .setCancelable(false)
            .create()
        mLoginDlg!!.show()
        handler.postDelayed(dismissRunnable, timeout.toLong())
    }

    private fun updateLoginDlg(msg: String) {
        mLoginDlg?.setMessage(msg)
    }

    /**
     * Nulling the field makes a second call do nothing, whether it comes from the timeout, an
     * error path or onBackPressed.
     */
    @Synchronized
    fun dismissLoginDlg() {
        mLoginDlg?.let {
            it.dismiss()
            mLoginDlg = null
        }
    }

    /**
     * The status flag is set before leaving so the previous screen can see that a login attempt
     * finished.
     */
    internal fun triggerBack() {
        SettingsHelper.LoginStatusUpdated = true
        this.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 888 is the request code passed to HmsHelper.huaweiLogin in onCreate.
        if (requestCode == 888) {
            val task: Task<AuthHuaweiId> = HuaweiIdAuthManager.parseAuthResultFromIntent(data)
            if (task.isSuccessful) {
                val huaweiAccount: AuthHuaweiId = task.result
                Log.i(tag, "idToken received")
                loginHuawei(huaweiAccount)
            } else {
                Log.e(tag, "sign in failed : " + (task.exception as ApiException).statusCode)
                UIHelper.showToastBottom(this, "登录出现错误！")
                // A failed Huawei sign-in is reported as LoginError, and the activity closes just
                // as it does on a server failure.
                dismissLoginDlg()
                SettingsHelper.LoginTriggeredOperation = LoginError
                triggerBack()
            }
        }
    }

    private fun loginHuawei(user: AuthHuaweiId) {
        val json: JsonObject = JsonObject()
        // Prefixing "" means a null account field becomes the text "null" instead of failing. For
        // example, a missing avatar gives photoUrl "null".
        val openId: String = "" + user.openId
        val username: String = "" + user.getDisplayName()
        val info: String = "" + user.avatarUriString
        json.addProperty("openId", openId)
        json.addProperty("displayName", username)
        json.addProperty("photoUrl", info)

        json.addProperty("serviceCountryCode", "" + user.serviceCountryCode)
        json.addProperty("status", "" + user.status)
        json.addProperty("gender", "" + user.gender)
        json.addProperty("unionId", "" + user.unionId)
        json.addProperty("countryCode", "" + user.countryCode)
        json.addProperty("source", "huawei")

        Log.d(tag, "json: $json")
        doLogin(json.toString(), openId, username, info, SettingsHelper.AppUserSource.Huawei)
    }

    override fun onBackPressed() {
        // The pending timeout is removed first so it cannot fire after the activity has gone.
        handler.removeCallbacks(dismissRunnable)
        dismissLoginDlg()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Cancels an unfinished WeChat info request so its callbacks do not reach a destroyed
        // activity.
        disposables.clear()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginSourceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener { v ->
            this@LoginSourceActivity.onBackPressed()
        }
        binding.loginWeixin.setOnClickListener { view ->
            SettingsHelper.UserSource = SettingsHelper.AppUserSource.Wechat
            // The dialog appears only if WXHelper reports that the login request was started.
            if (mWxHelper.login(this@LoginSourceActivity)) {
                showLoginDlg()
            }
        }
        // On other phones the Huawei button is hidden and has no listener.
        if (UIHelper.phoneIsHuawei()) {
            binding.loginHuawei.setOnClickListener { view ->
                SettingsHelper.UserSource = SettingsHelper.AppUserSource.Huawei
                HmsHelper.huaweiLogin(this@LoginSourceActivity, 888)
                showLoginDlg()
            }
        } else
            binding.loginHuawei.visibility = View.GONE
    }

    /**
     * The WeChat reply arrives as a new intent carrying an "authResp" bundle. Only ERR_OK
     * continues the login. The other codes show a message and leave the dialog to its timeout.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent);
        val resp: SendAuth.Resp = SendAuth.Resp()
        resp.fromBundle(intent!!.getBundleExtra("authResp"))

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK->{
                val code: String = resp.code
                getWechatInfo(code)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL-> UIHelper.showToastBottom(this, "取消登录")
            BaseResp.ErrCode.ERR_COMM ->{
                Utils.showBaseDialog(this, "发生错误，请重试或者联系客服!")
            }
            else->UIHelper.showToastBottom(this, "登录异常")
        }
    }
}
