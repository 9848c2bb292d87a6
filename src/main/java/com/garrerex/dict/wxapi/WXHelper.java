/*
 * Builds requests and hands them to the WeChat app through a single IWXAPI, which getApi creates
 * on the application context and registers with APP_ID the first time any method needs it. login
 * checks that WeChat is installed, then asks for an authorization code. The two share methods send
 * a web page link to a chat or to Moments. appPay fills in and signs a payment request for an
 * order that the server has already created. Every send returns without waiting for WeChat.
 */
package com.garrerex.dict.wxapi;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.garrerex.dict.App;
import com.garrerex.dict.Interface.ApiHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Requests to the WeChat app through the WeChat SDK: login, share, pay. WeChat answers through
 * WXEntryActivity (login, share) and WXPayEntryActivity (pay).
 */
public class WXHelper {
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WXPAY_PARTNER_ID";
    private static final String PAY_SIGN_KEY = "YOUR_WXPAY_API_KEY";

    /**
     * This field is null until the first getApi call and is reused after that, so each WXHelper
     * instance creates and registers its own API object exactly once.
     */
    private IWXAPI mApi;

    private IWXAPI getApi(Context context) {
        if (mApi == null) {
            // The application context is used so the SDK object does not keep a reference to
            // whichever activity called first.
            mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, false);
            mApi.registerApp(APP_ID);
        }
        return mApi;
    }

    public boolean isWxInstalled(Context context) {
        return getApi(context).isWXAppInstalled();
    }

    /**
     * Asks WeChat for an authorization code; true when the request went out.
     */
    public boolean login(Activity activity) {
        // When WeChat is missing, the method shows a toast and reports false, and no request is
        // sent.
        if (!isWxInstalled(activity)) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "garrerex_dict_login";
        return getApi(activity).sendReq(req);
    }

    public void shareUrlToWxFriend(String url, String title, String description) {
        shareUrl(url, title, description, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareUrlToWxMoments(String url, String title, String description) {
        shareUrl(url, title, description, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareUrl(String url, String title, String description, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction carries the current time in milliseconds, so shares sent at different
        // moments get different ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // Share and pay use App's instance as the context instead of taking one from the caller,
        // so they need no activity, but they do need App's instance to be set.
        getApi(App.Companion.getInstance()).sendReq(req);
    }

    /**
     * Opens WeChat's payment for a unified order; order holds the server's prepay_id and nonce_str.
     */
    public void appPay(Map<String, String> order) {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = order.get("prepay_id");
        req.nonceStr = order.get("nonce_str");
        // The timestamp is sent in seconds. For example, 12,345,678 ms becomes "12345".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        // WeChat Pay (v2) app signature: MD5 of the fields sorted by name, then the merchant key,
        // in upper-case hex.
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", req.appId);
        fields.put("noncestr", req.nonceStr);
        fields.put("package", req.packageValue);
        fields.put("partnerid", req.partnerId);
        fields.put("prepayid", req.prepayId);
        fields.put("timestamp", req.timeStamp);
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signText.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        signText.append("key=").append(PAY_SIGN_KEY);
        // Locale.ROOT makes the upper-casing independent of the device language.
        req.sign = ApiHelper.md5(signText.toString()).toUpperCase(Locale.ROOT);
        getApi(App.Companion.getInstance()).sendReq(req);
    }
}
