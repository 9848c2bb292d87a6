/*
 * Shows an order's amount and description taken from the launching intent's extras, lists payment
 * methods in a RecyclerView with radio-style selection, and on confirm requests a WeChat Pay
 * unified order and passes the parsed reply to WXHelper.appPay. onCreate must run first: it binds
 * the views, fills payMethods and installs the adapter, which selectedPayMethod then uses to
 * refresh the rows. Selection state is each PayMethod.selected flag plus lastSelectedMethod, and
 * both the row click listeners and onConfirmPay read it.
 */
package com.garrerex.dict.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.R;
import com.garrerex.dict.SlideActivity;
import com.garrerex.dict.view.SeparatorDivider;
import com.garrerex.dict.wxapi.WXHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PayActivity extends SlideActivity {
    public static final String ORDER_INFO = "orderInfo";
    public static final String ORDER_MONEY = "orderMoney";
    public static final String PACKAGE_NAME = "packageName";
    private Drawable normalRadio;
    private String orderId;
    private double orderMoney;
    private String packageName;

    @BindView(R.id.recyclerPayMethods)
    public RecyclerView recyclerViewPayMethods;
    private Drawable selectedRadio;
    @BindView(R.id.orderInfo)
    public TextView tvOrderInfo;
    @BindView(R.id.orderMoney)
    public TextView tvOrderMoney;
    private WXHelper wxHelper = new WXHelper();
    private final ArrayList<PayMethod> payMethods = new ArrayList<>();
    /**
     * Index into payMethods of the row that is marked selected; it starts at 0 to match the first
     * method added in onCreate.
     */
    private int lastSelectedMethod = 0;

    /**
     * Acts only when the selected method's provider is Weixin; with any other provider the tap
     * does nothing.
     */
    public void onConfirmPay(View view) {
        if (this.payMethods.get(this.lastSelectedMethod).payProvider == PayProvider.Weixin) {
            // The request runs on the io scheduler and both callbacks run on the main thread, so
            // appPay and the error dialog are called from the UI thread.
            ApiHelper.getOyxApi().createWxPayUnifiedOrder(SettingsHelper.UserID, packageName, orderMoney, "PAY_SECRET_PLACEHOLDER")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response ->
                            wxHelper.appPay(this.getResultMap(response.string())), t -> Utils.showBaseDialog(this, "出现错误，请重试!"));
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pay);
        // Must come before any use of tvOrderMoney, tvOrderInfo or recyclerViewPayMethods below,
        // which stay null until bound.
        ButterKnife.bind(this, getWindow().getDecorView());
        // The list holds a single method, so position 0 is the only selection a row can make.
        payMethods.add(new PayMethod(R.mipmap.wxpay, "微信支付", PayProvider.Weixin));
        selectedRadio = getDrawable(R.mipmap.radio_active);
        normalRadio = getDrawable(R.mipmap.radio);
        Bundle extras = getIntent().getExtras();
        // getDouble yields 0.0 when ORDER_MONEY is absent from the extras.
        orderMoney = extras.getDouble(ORDER_MONEY);
        packageName = extras.getString(PACKAGE_NAME);
        // With orderMoney 30 and a locale that uses a dot, the label reads 订单金额: ￥30.0, with one
        // decimal place.
        tvOrderMoney.setText(String.format(Locale.getDefault(), "订单金额: ￥%.1f", orderMoney));
        // Spaces are stripped before VIP is appended, so an ORDER_INFO of "Gold Year" shows 订单详情:
        // GoldYearVIP.
        tvOrderInfo.setText(String.format(Locale.getDefault(), "订单详情: %sVIP", extras.getString(ORDER_INFO).replace(" ", "")));
        recyclerViewPayMethods.setAdapter(new PayMethodAdapter());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        this.recyclerViewPayMethods.setLayoutManager(linearLayoutManager);
        recyclerViewPayMethods.addItemDecoration(new SeparatorDivider(getDrawable(R.drawable.vip_separator)));
        // Marks the first method selected; this needs the adapter set above, because
        // selectedPayMethod calls getAdapter().
        selectedPayMethod(0);
    }

    /**
     * Copies nonce_str and then prepay_id into an insertion-ordered map; if parsing fails or a key
     * is missing, the exception is printed and the map is returned holding only the entries put
     * before the failure, possibly none.
     */
    private Map<String, String> getResultMap(String str) {
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            resultMap.put("nonce_str", jsonObject.getString("nonce_str"));
            resultMap.put("prepay_id", jsonObject.getString("prepay_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Sets the new row first and clears the old one only when it differs, so choosing the current
     * row again keeps it selected; for example, with lastSelectedMethod 0 and position 2, row 2 is
     * marked, row 0 is unmarked and 2 is stored.
     */
    public final void selectedPayMethod(int position) {
        this.payMethods.get(position).selected = true;
        int previous = this.lastSelectedMethod;
        if (previous != position) {
            this.payMethods.get(previous).selected = false;
        }
        this.lastSelectedMethod = position;
        // A full refresh rebinds every row, which updates each radio icon and reinstalls each
        // click listener.
        this.recyclerViewPayMethods.getAdapter().notifyDataSetChanged();
    }

    /**
     * Serves rows straight from the outer payMethods list, so its count and contents follow that
     * list.
     */
    public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodViewHolder> {
        public int getItemCount() {
            return PayActivity.this.payMethods.size();
        }

        public void onBindViewHolder(@androidx.annotation.NonNull PayMethodViewHolder payMethodViewHolder, int position) {
            payMethodViewHolder.setContent(PayActivity.this.payMethods.get(position), position);
        }

        @androidx.annotation.NonNull
        public PayMethodViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup viewGroup, int viewType) {
            View inflate = PayActivity.this.getLayoutInflater().inflate(R.layout.layout_pay_method, viewGroup, false);
            return new PayMethodViewHolder(inflate);
        }
    }

    public class PayMethodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selectIcon)
        public MaterialButton btnSelected;
        @BindView(R.id.icon)
        public ImageView ivIcon;
        @BindView(R.id.payMethodName)
        public TextView tvName;

        public void setContent(PayMethod payMethod, int position) {
            ivIcon.setImageDrawable(PayActivity.this.getDrawable(payMethod.payIcon));
            tvName.setText(payMethod.payName);
            btnSelected.setIcon(payMethod.selected ? selectedRadio : normalRadio);
            // The listener keeps the position it was given at bind time.
            itemView.setOnClickListener(v -> selectedPayMethod(position));
        }

        public PayMethodViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Row model holding an icon resource id, a display name, a provider, and the selected flag
     * that selectedPayMethod sets and setContent reads.
     */
    public static class PayMethod {
        public int payIcon;
        public PayProvider payProvider;
        public String payName;
        public boolean selected = false;

        public PayMethod(int payIcon, String payName, PayProvider payProvider) {
            this.payIcon = payIcon;
            this.payName = payName;
            this.payProvider = payProvider;
        }
    }

    /**
     * Only Weixin is added in onCreate and acted on in onConfirmPay.
     */
    public enum PayProvider {
        Weixin,
        Alipay,
        Huawei
    }
}
