/*
 * Runs one Alipay app payment for a VipPackage. On an IO coroutine it fetches a signing key
 * through the dict API, then builds and signs the order string with OrderInfoUtil2_0 and passes it
 * to the SDK's PayTask. It then switches to the main thread to report the outcome through the
 * callback. RESULT_CODES is filled once in the object's init block and supplies the failure
 * message for each status.
 */
package com.garrerex.dict.alipay

import android.app.Activity
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.garrerex.dict.Interface.KotlinHelper
import com.garrerex.dict.model.VipPackage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AlipayHelper {
    private const val APPID = "YOUR_ALIPAY_APP_ID"
    /**
     * Keyed by the resultStatus string that PayResult parses. Entries are added only in init.
     */
    internal val RESULT_CODES = HashMap<String, String>()



    /**
     * Returns at once. The callback runs later on the main thread with (true, null) on success or
     * (false, message) on failure.
     */
    fun payV2(context: Activity, pkg: VipPackage, callback: (Boolean, String?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val api = KotlinHelper.getDictApi()
                val keyData = api.getAlipayPrivateKey().string()
                // One parameter map feeds both the signature and the order string, so the
                // timestamp and out_trade_no that are signed match the ones sent.
                var params = OrderInfoUtil2_0.buildOrderParamMap(APPID, pkg, true)
                var signed = OrderInfoUtil2_0.getSign(params, keyData, true)
                // The sign pair comes last and is already URL-encoded by getSign.
                val orderInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&" + signed

                val alipay = PayTask(context)

                // PayTask.payV2 blocks until the SDK returns, which is why this body runs on
                // Dispatchers.IO.
                val result = alipay.payV2(orderInfo, true)
                println("result: $result")

                withContext(Dispatchers.Main) {
                    val payResult = PayResult(result)
                    val resultInfo = payResult.result // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus

                    // Only status "9000" counts as success. Any other status, including a null one
                    // or one missing from RESULT_CODES, falls back to the generic message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        callback(true, null)
                    } else {
                        val msg = RESULT_CODES.get(resultStatus) ?: "支付错误，请联系客服！"
                        callback(false, msg)
                    }
                }
            } catch (e: Exception) {
                // Any exception from the key fetch, signing, order building or payment ends up
                // here and yields a generic failure.
                println("get key error: $e")
                withContext(Dispatchers.Main) {
                    callback(false, "发生错误，请稍候重试！")
                }
            }
        }
    }

    init {
        RESULT_CODES.put("9000", "订单支付成功")
        RESULT_CODES.put("8000", "正在处理中，支付结果未知，请联系客服！")
        RESULT_CODES.put("4000", "订单支付失败")
        RESULT_CODES.put("5000", "重复请求")
        RESULT_CODES.put("6001", "用户中途取消")
        RESULT_CODES.put("6002", "网络连接出错")
        RESULT_CODES.put("6004", "支付结果未知，请联系客服！")
    }
}
