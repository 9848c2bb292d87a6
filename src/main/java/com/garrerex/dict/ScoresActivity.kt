/*
 * Shows the user's point balance and lets them spend points on one of three VIP durations.
 * syncControls reads SettingsHelper.UserScore to show the balance and enables only the buttons the
 * user can afford. A button click sends a redeem request, and the reply is handled on the main
 * thread. A successful redeem triggers refresh, which asks the server for user status, re-syncs
 * the controls and sets login-status flags in SettingsHelper.
 */
package com.garrerex.dict

import android.os.Bundle
import android.view.View
import com.garrerex.dict.Interface.ApiHelper
import com.garrerex.dict.Interface.ServerHelper
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.annotation.NavigationBarSync
import com.garrerex.dict.databinding.ActivityScoresBinding
import com.garrerex.dict.view.GarrerexException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.ResponseBody

@NavigationBarSync
class ScoresActivity : SlideActivity() {
    private lateinit var binding: ActivityScoresBinding
    /**
     * HTML help text on how to earn points, rendered into textScore by Utils.setHtmlText in
     * onCreate.
     */
    private val scoreMethod = """<h5>获取积分的方式</h5>
1.添加客服微信: <b>example_service</b> <br>
2.提供以下信息可获取积分<br>
（1）APP运行截图, 加 <b>5</b> 积分<br>
（2）APP有效的Bug问题反馈，包括功能上的错误、单字图片汉字不符等等，加 <b>10</b> 积分，问题重大另加 <b>5-10</b> 积分， 累积 <b>3</b> 次另加 <b>20</b> 积分<br>
（3）APP功能上的有效建议或者意见，加 <b>10</b> 积分，点子很好另加 <b>10-20</b> 积分<br>
（4）欧阳询高清碑帖和珍贵资料分享，加 <b>50-100</b> 积分<br>（5）微信朋友圈分享, 加 <b>5</b> 积分<br>
"""
    private fun redeemVip(view: View) {
        // The clicked button decides the type string sent to the server. Any other view throws, so
        // this method must only be wired to the three VIP buttons.
        val type = when (view) {
            binding.sevenDayVip -> "sevenDay"
            binding.threeMonthVip -> "threeMonth"
            binding.foreverVip -> "forever"
            else -> throw GarrerexException("invalid type")
        }
        // The request runs on the single background scheduler and the reply is observed on the
        // main thread, because onRedeemResponse shows dialogs and may call refresh.
        ApiHelper.getOyxApi().redeemVip(SettingsHelper.UserID, type).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe { response, e -> onRedeemResponse(response, e) }
    }
    private fun refresh(notify: Boolean = false) {
        ServerHelper.userIsVip(SettingsHelper.UserID, object : ServerHelper.VolleyCallback {
            override fun onError() {
                if (notify) Utils.showBaseDialog(this@ScoresActivity, "数据更新失败！")
            }

            // The result string is not read. The controls are re-synced from
            // SettingsHelper.UserScore, and the two flags mark that login state changed, with a
            // VIP update as the pending operation.
            override fun onResponse(result: String) {
                syncControls()
                SettingsHelper.LoginStatusUpdated = true
                SettingsHelper.LoginTriggeredOperation = SettingsHelper.LoginOperation.UpdateVip
                if (notify) Utils.showBaseDialog(this@ScoresActivity, "数据已更新！")
            }
        })
    }

    private fun syncControls() {
        binding.currentScore.text = SettingsHelper.UserScore.toString()
        binding.sevenDayVip.isEnabled = false
        binding.threeMonthVip.isEnabled = false
        binding.foreverVip.isEnabled = false
        // All three buttons are disabled first and then enabled per threshold. For example, a
        // score of 60 enables the seven-day and three-month buttons but not forever.
        if (SettingsHelper.UserScore >= 5) binding.sevenDayVip.isEnabled = true
        if (SettingsHelper.UserScore >= 50) binding.threeMonthVip.isEnabled = true
        if (SettingsHelper.UserScore >= 100) binding.foreverVip.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScoresBinding.inflate(layoutInflater)
        setContentView(binding.root)
        syncControls()
        binding.sevenDayVip.setOnClickListener { view -> redeemVip(view) }
        binding.threeMonthVip.setOnClickListener { view -> redeemVip(view) }
        binding.foreverVip.setOnClickListener { view -> redeemVip(view) }
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnRefresh.setOnClickListener {
            refresh(true)
        }
        Utils.setHtmlText(binding.textScore, scoreMethod)
    }

    private fun onRedeemResponse(response: ResponseBody?, e: Throwable?) {
        // The error and the response are treated as exclusive: when there is no error, the body is
        // assumed to be present.
        if (e != null) Utils.showBaseDialog(this, "兑换产生错误: ${e.message}")
        else {
            val body = response!!.string()
            // Only a case-insensitive "ok" counts as success; any other body is shown verbatim as
            // the server's message. refresh() runs without notify, so the user sees just the
            // success dialog.
            if (body.equals("ok", true)) {
                Utils.showBaseDialog(this, "兑换成功!")
                refresh()
            } else Utils.showBaseDialog(this, body)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with onStop, which makes the same call with true when the activity leaves view.
        UIHelper.toggleStatusBarColor(this, false, R.color.content_background)
    }

    override fun onStop() {
        super.onStop()
        UIHelper.toggleStatusBarColor(this, true, R.color.content_background)
    }

}
