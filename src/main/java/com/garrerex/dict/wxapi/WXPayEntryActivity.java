package com.garrerex.dict.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garrerex.dict.VipActivity;
import com.garrerex.dict.databinding.ActivityWxpayEntryBinding;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Started by the WeChat app with the outcome of a payment. The outcome goes back to VipActivity
 * (onNewIntent, extra "payResp"), which closes the pay screen above it; then this screen closes.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    protected View contentView() {
        return ActivityWxpayEntryBinding.inflate(getLayoutInflater()).getRoot();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            Intent intent = new Intent(this, VipActivity.class);
            intent.putExtra("payResp", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        finish();
    }
}
