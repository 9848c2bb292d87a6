package com.garrerex.dict.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrerex.dict.LoginSourceActivity;
import com.garrerex.dict.databinding.ActivityWxEntryBinding;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Started by the WeChat app with its answer to a login or share request. A login answer goes on to
 * the waiting LoginSourceActivity (onNewIntent, extra "authResp"); then this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView());
        mApi = WXAPIFactory.createWXAPI(this, WXHelper.APP_ID, false);
        handleIntent(getIntent());
    }

    protected View contentView() {
        return ActivityWxEntryBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent the SDK does not accept carries no answer.
        if (!mApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent(this, LoginSourceActivity.class);
            intent.putExtra("authResp", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
