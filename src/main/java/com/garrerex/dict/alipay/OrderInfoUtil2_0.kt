/*
 * Builds the parameter strings the Alipay SDK expects. buildOrderParamMap, or buildAuthInfoMap for
 * authorization, produces a key-value map. buildOrderParam joins that map in iteration order with
 * URL-encoded values. getSign joins the same map in sorted key order with raw values, signs the
 * text through SignUtils and returns a URL-encoded sign= pair. Both joins go through
 * buildKeyValue, and the map must not change between the two calls, or the signature no longer
 * covers what is sent.
 */
package com.garrerex.dict.alipay

import com.garrerex.dict.model.VipPackage
import text.TextHelper
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random

object OrderInfoUtil2_0 {
    /**
     * Appends a random Int, which may be negative, to a 10-character MMddHHmmss stamp and keeps
     * the first 15 characters. For example, 0312143005 plus -1234567 gives 0312143005-1234.
     */
    private fun getOutTradeNo(): String {
        val format = SimpleDateFormat("MMddHHmmss", Locale.getDefault())
        val date = Date()
        var key = format.format(date)
        val r = Random()
        key += r.nextInt()
        key = key.substring(0, 15)
        return key
    }

    /**
     * 构造授权参数列表
     */
    fun buildAuthInfoMap(
        pid: String, app_id: String, target_id: String,
        rsa2: Boolean
    ): Map<String, String> {
        // Returns a HashMap, so buildOrderParam will emit the keys in hash order, not in insertion
        // order.
        val keyValues = HashMap<String, String>()

        // 商户签约拿到的app_id
        keyValues["app_id"] = app_id

        // 商户签约拿到的pid
        keyValues["pid"] = pid

        // 服务接口名称， 固定值
        keyValues["apiname"] = "com.alipay.account.auth"

        keyValues.put("methodname", "alipay.open.auth.sdk.code.get")

        // 商户业务类型，固定值
        keyValues["app_name"] = "mc"

        // 支付业务类型，固定值
        keyValues["biz_type"] = "openservice"

        // 产品码，固定值
        keyValues["product_id"] = "APP_FAST_LOGIN"

        // 授权范围，固定值
        keyValues["scope"] = "kuaijie"

        // 商户唯一标识
        keyValues["target_id"] = target_id

        // 授权类型，固定值
        keyValues["auth_type"] = "AUTHACCOUNT"

        // 签名类型
        keyValues["sign_type"] = if (rsa2) "RSA2" else "RSA"

        return keyValues
    }

    /**
     * build the order info. 构建支付订单参数信息
     */
    fun buildOrderParamMap(
        app_id: String,
        pkg: VipPackage, rsa2: Boolean
    ): Map<String, String> {
        val keyValues = HashMap<String, String>()
        keyValues.put("app_id", app_id)
        // Hand-built JSON. The price is formatted to two decimals (12.5 becomes 12.50), and a
        // fresh out_trade_no is generated on every call.
        val biz_content = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" +
                String.format("%.02f", pkg.price) +
                "\",\"subject\":\"欧阳询书法字典\",\"body\":\"" + pkg.name + "VIP\",\"out_trade_no\":\"" + getOutTradeNo() +
                "\"}";
        keyValues.put("biz_content", biz_content)
        keyValues.put("charset", "utf-8")
        keyValues.put("method", "alipay.trade.app.pay")
        keyValues["sign_type"] = if (rsa2) "RSA2" else "RSA"
        // Uses local device time with no zone in the text.
        keyValues.put("timestamp", getCurrentTimeStamp())
        keyValues["version"] = "1.0"
        return keyValues
    }

    /**
     * build the order scheme. 构建支付订单参数信息
     */
    fun buildOrderParam(map: Map<String, String>): String {
        // Every key but the last is followed by "&". The map must be non-empty, because with no
        // keys keys[-1] throws.
        val keys: MutableList<String> = ArrayList(map.keys)
        val sb = StringBuilder()
        for (i in 0 until keys.size - 1) {
            val key = keys[i]
            val tailKey = buildKeyValue(key, map[key], true)
            sb.append(tailKey)
            sb.append("&")
        }
        val tailKey = keys[keys.size - 1]
        val tailValue = buildKeyValue(tailKey, map[tailKey], true)
        sb.append(tailValue)
        return sb.toString()
    }

    /**
     * build the key value of a order object. 拼接键值对
     */
    private fun buildKeyValue(key: String, value: String?, isEncoder: Boolean): String {
        // Produces key=value. With isEncoder set, the value is URL-encoded as UTF-8 (a space
        // becomes +); otherwise it is appended raw.
        val sb = TextHelper.builderOf(key, "=")
        if (isEncoder) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                sb.append(value)
            }
        } else {
            sb.append(value)
        }
        return sb.toString()
    }

    /**
     * sign the order info. 对订单信息进行签名
     */
    fun getSign(map: Map<String, String>, rsaKey: String?, rsa2: Boolean): String {
        // Natural String ordering makes the signed text independent of the HashMap's order; for
        // example, app_id comes before biz_content, which comes before charset.
        val sortedKeys: MutableList<String> = ArrayList(map.keys)
        Collections.sort(sortedKeys)
        val sb = StringBuilder()
        for (i in 0 until sortedKeys.size - 1) {
            val key = sortedKeys[i]
            val tailKey = buildKeyValue(key, map[key], false)
            sb.append(tailKey)
            sb.append("&")
        }
        val tailKey = sortedKeys[sortedKeys.size - 1]
        val tailValue = buildKeyValue(tailKey, map[tailKey], false)
        sb.append(tailValue)
        // The unencoded joined text is what gets signed. Only the resulting signature is
        // URL-encoded afterwards.
        val oriSign = SignUtils.sign(sb.toString(), rsaKey, rsa2)
        var encodedSign = ""
        try {
            // If encoding fails, the result is "sign=" with an empty value.
            encodedSign = URLEncoder.encode(oriSign, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        return "sign=$encodedSign"
    }

    /**
     * Produces yyyy-MM-dd HH:mm:ss in the device's default time zone.
     */
    private fun getCurrentTimeStamp(): String {
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return df.format(Date())
    }
}
