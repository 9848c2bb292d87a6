/*
 * A checkout screen that shows the amount and details from the launching intent, lists one payment
 * method, and starts payment when the user confirms. On Huawei phones, unless
 * SettingsHelper.AzureConfig.huaweiShowOtherPay is set, it uses Huawei in-app purchase: query the
 * product, launch the purchase UI, read the outcome in onActivityResult, consume the purchase,
 * then ask the backend to grant the VIP package. Otherwise it requests a WeChat unified order from
 * the backend and passes two of its fields to WXHelper. Huawei order progress is saved in MMKV
 * under four keys, so that a paid or consumed order not yet granted is resumed on the next
 * onCreate. Outcomes return to VipActivity with a result code and message.
 */
package com.garrerex.dict.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.R;
import com.garrerex.dict.SlideActivity;
import com.garrerex.dict.VipActivity;
import com.garrerex.dict.view.SeparatorDivider;
import com.garrerex.dict.wxapi.WXHelper;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.ResponseBody;

public class HuaweiPayActivity extends SlideActivity {
    private static final String TAG  = "Huawei";
    /**
     * Request code for the resolution UI started in initHwPay; onActivityResult has no case for
     * it, so that result reaches its default branch.
     */
    private static final int INIT_FAIL_RESULT = 4;
    /**
     * PAY_RESULT and PAY_ERROR_CODE are written by backToVipActivity. ORDER_MONEY, ORDER_INFO and
     * PACKAGE_NAME are read from the launching intent in onCreate.
     */
    public static final String PAY_RESULT = "result";
    public static final String PAY_ERROR_CODE = "errorCode";
    public static final String ORDER_MONEY = "orderMoney";
    public static final String ORDER_INFO = "orderInfo";
    public static final String PACKAGE_NAME = "packageName";
    /**
     * Sent with every purchaseVipPackageManual request that grants the VIP package.
     */
    private static final String ADMIN_KEY = "YOUR_ADMIN_KEY";
    /**
     * Request code for the purchase UI; it is the only code onActivityResult acts on.
     */
    private static final int PURCHASE_RESULT = 6;
    @BindView(R.id.orderMoney)
    public TextView tvOrderMoney;
    @BindView(R.id.orderInfo)
    public TextView tvOrderInfo;
    @BindView(R.id.recyclerPayMethods)
    public RecyclerView recyclerViewPayMethods;

    private double orderMoney;
    private String packageName;
    private WXHelper wxHelper = new WXHelper();
    private final ArrayList<PayMethod> payMethods = new ArrayList<>();
    private Drawable selectedRadio;
    private Drawable normalRadio;
    /**
     * Set in onCreate as "vip." plus the package name, e.g. package "pro" gives "vip.pro"; used by
     * showProduct and purchaseProduct.
     */
    private String huaweiProductId;
    /**
     * Price type value sent in the product query, purchase intent and owned-purchase requests
     * alike.
     */
    private final int consumable = 0;
    /**
     * Index of the selected row in payMethods; starts at 0, and onCreate selects row 0, so it
     * refers to an existing entry.
     */
    private int lastSelectedMethod = 0;
    /**
     * Retry count shared by onPurchaseFailure and the consume failure handler; it is never reset,
     * so one activity instance allows three retries in total.
     */
    private int huaweiRetry = 0;
    /**
     * Package name saved with the order, read back by recheckHuaweiOrder for the restore message.
     */
    private String lastHuaweiOrderName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this, getWindow().getDecorView());
        // Exactly one method is listed. Huawei is used when the flag is off and the device is a
        // Huawei phone, and the IAP environment check starts at once; otherwise WeChat is used.
        if (!SettingsHelper.AzureConfig.huaweiShowOtherPay && UIHelper.phoneIsHuawei()){
            payMethods.add(new PayMethod(R.mipmap.huawei_logo, "华为支付", PayProvider.Huawei));
            initHwPay();
        }else {
            payMethods.add(new PayMethod(R.mipmap.wxpay, "微信支付", PayProvider.Weixin));
        }
        // Loaded before the adapter is attached, because setContent reads these drawables on every
        // bind.
        selectedRadio = ContextCompat.getDrawable(this, R.mipmap.radio_active);
        normalRadio = ContextCompat.getDrawable(this, R.mipmap.radio);
        Intent intent = getIntent();
        // getExtras must be non-null and carry ORDER_INFO, or the lines below throw.
        Bundle bun = intent.getExtras();
        orderMoney = bun.getDouble(ORDER_MONEY);
        packageName = bun.getString(PACKAGE_NAME);
        huaweiProductId = "vip."+packageName;
        // %.1f keeps one decimal, e.g. orderMoney 12.34 shows as ￥12.3.
        tvOrderMoney.setText(String.format(Locale.getDefault(), "订单金额: ￥%.1f", orderMoney));
        // Spaces are stripped from the order info, e.g. "12 months" becomes "12monthsVIP".
        tvOrderInfo.setText(String.format(Locale.getDefault(), "订单详情: %sVIP", bun.getString(ORDER_INFO).replace(" ", "")));
        PayMethodAdapter payMethodAdapter = new PayMethodAdapter();
        recyclerViewPayMethods.setAdapter(payMethodAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.getBaseContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewPayMethods.setLayoutManager(linearLayoutManager);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.vip_separator);
        SeparatorDivider separatorDivider = new SeparatorDivider(divider);
        recyclerViewPayMethods.addItemDecoration(separatorDivider);
        // Must follow setAdapter, since selectedPayMethod notifies the adapter.
        selectedPayMethod(0);
        // Resumes any saved Huawei order of this user in PAYED or CONSUMED state before a new
        // purchase starts.
        recheckHuaweiOrder();
    }

    /**
     * Codes sent back under PAY_RESULT; ResultRestore marks a grant resumed from a saved order.
     */
    public static class PayResult {
        public final static int ResultOK      = 0;
        public final static int ResultError   = 1;
        public final static int ResultCancel  = 2;
        public final static int ResultRestore = 3;
    }

    /**
     * Values stored under HUAWEI_PAY_ORDER_STATUS. PAYED is set after a successful purchase
     * result, CONSUMED after IAP consumption, and PURCHASED once the backend granted the package,
     * which also clears the saved order.
     */
    public static class HuaweiPayOrderStatus {
        public final static String PURCHASED = "purchased";
        public final static String PAYED = "payed";
        public final static String CONSUMED = "consumed";
    }

    public static class PayMethod {
        public int payIcon;
        public String payName;
        public PayProvider payProvider;
        public boolean selected;

        public PayMethod(int payIcon, String payName, PayProvider payProvider) {
            this.selected = false;
            this.payIcon = payIcon;
            this.payName = payName;
            this.payProvider= payProvider;
        }
    }

    public enum PayProvider {
        Weixin,
        Alipay,
        Huawei
    }

    /**
     * Renders payMethods directly; a selection change shows only after notifyDataSetChanged, which
     * selectedPayMethod issues.
     */
    public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodViewHolder> {
        @Override
        public void onBindViewHolder(@NonNull PayMethodViewHolder holder, int position) {
            holder.setContent(payMethods.get(position), position);
        }

        @NonNull
        @Override
        public PayMethodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = HuaweiPayActivity.this.getLayoutInflater().inflate(R.layout.layout_pay_method, parent, false);
            return new PayMethodViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return payMethods.size();
        }
    }

    public class PayMethodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        public ImageView ivIcon;
        @BindView(R.id.payMethodName)
        public TextView tvName;
        @BindView(R.id.selectIcon)
        public MaterialButton btnSelected;
        public PayMethodViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
        /**
         * The click listener captures the bound position. This holds because payMethods is only
         * filled in onCreate and never reordered afterwards.
         */
        public void setContent(PayMethod payMethod, int position) {
            ivIcon.setImageDrawable(ContextCompat.getDrawable(HuaweiPayActivity.this, payMethod.payIcon));
            tvName.setText(payMethod.payName);
            btnSelected.setIcon(payMethod.selected ? selectedRadio : normalRadio);
            this.itemView.setOnClickListener(view -> selectedPayMethod(position));
        }
    }

    /**
     * Sets the new row before clearing the old one, and skips clearing when the same row is tapped
     * again, so one row stays selected. For example, with lastSelectedMethod 0, tapping row 0
     * leaves row 0 selected.
     */
    private void selectedPayMethod(int index) {
        payMethods.get(index).selected = true;
        if (lastSelectedMethod != index) {
            payMethods.get(lastSelectedMethod).selected = false;
        }
        lastSelectedMethod = index;
        recyclerViewPayMethods.getAdapter().notifyDataSetChanged();
    }

    /**
     * Takes a View so it can serve as a click handler. For WeChat it requests a unified order on
     * an IO thread and handles the reply on the main thread. For Huawei it starts the product
     * query, which chains into purchaseProduct.
     */
    public void onConfirmPay(View view) {
        PayMethod confirmedMethod = payMethods.get(lastSelectedMethod);
        if (confirmedMethod.payProvider==PayProvider.Weixin) {
            Single<ResponseBody> call =ApiHelper.getOyxApi().createWxPayUnifiedOrder(SettingsHelper.UserID, packageName, this.orderMoney, "YOUR_WXPAY_KEY");
            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> onConfirmPaySuccess(response), t -> onConfirmPayFailure(t)
                    );
        }
        else if (confirmedMethod.payProvider==PayProvider.Huawei) { //华为支付
            showProduct();
        }
    }

    /**
     * Success of the environment check does nothing. On failure with status code 60050, the
     * resolution UI offered by the status is launched. Every IapApiException then shows and logs
     * the status, while other exceptions are only logged.
     */
    public void initHwPay(){
        // 检查当前帐号所在地区是否支持IAP
        Task<IsEnvReadyResult> task = Iap.getIapClient(this).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
            }
        });
        // Captured so the anonymous listener can start the resolution from this activity.
        Activity activity = this;
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, e.toString());
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    if (status.getStatusCode() == 60050) {
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult((Activity)activity, INIT_FAIL_RESULT);
                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else {
                        int statusCode = status.getStatusCode();
                    }
                    showErrorToast("" + status.toString());
                    Log.d(TAG, "" + status.toString());
                }
            }
        });
    }

    private void showErrorToast(String err) {
        Toast.makeText(HuaweiPayActivity.this, "支付发生异常：" + err, Toast.LENGTH_LONG).show();
    }

    /**
     * Queries the single product id. On success it logs the list and proceeds to purchaseProduct
     * whatever the list holds; an IapApiException shows only the numeric status code.
     */
    public void showProduct(){
        List<String> productIds = new ArrayList<String>();
        productIds.add(huaweiProductId);
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(consumable);
        req.setProductIds(productIds);
        Task<ProductInfoResult> task = Iap.getIapClient(this).obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                List<ProductInfo> productList;
                productList = result.getProductInfoList();
                Log.d(TAG, productList.toString());
                purchaseProduct();
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    int returnCode = apiException.getStatusCode();
                    showErrorToast(returnCode + "");
                }
            }
        });
    }

    /**
     * When the returned status carries a resolution, opens the purchase UI under PURCHASE_RESULT
     * so its outcome arrives in onActivityResult; without one, nothing further happens.
     */
    private void purchaseProduct() {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(huaweiProductId);
        req.setPriceType(consumable);
        req.setDeveloperPayload("购买VIP");
        Task<PurchaseIntentResult> task = Iap.getIapClient(this).createPurchaseIntent(req);
        Activity activity = this;
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 获取购买意图
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult((Activity)activity, PURCHASE_RESULT);
                    } catch (IntentSender.SendIntentException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                    showErrorToast(status + "(" + returnCode + ")");
                }
            }
        });
    }

    /**
     * Fetches owned purchases of this price type and sends each one through the same
     * consume-then-grant chain as a fresh purchase. A record whose JSON fails to parse is not
     * consumed.
     */
    private void consumeLostTicket() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(consumable);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(this).obtainOwnedPurchases(ownedPurchasesReq);
        Activity activity = this;
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if ((result != null) && (result.getInAppPurchaseDataList() != null)) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            consumeOwnedPurchase(activity, inAppPurchaseData);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
                // Any failure, IAP or not, ends in the same retry dialog.
                Utils.showBaseDialog(activity, "出现错误，请重试！");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 判断购买接口的请求码
        switch (requestCode) {
            case PURCHASE_RESULT: {
                // A null intent ends handling with no navigation, leaving the user on this screen.
                if (data == null) {
                    Log.e(TAG, "data is null");
                    return;
                }
                // 解析获取极简接口的返回参数PurchaseResultInfo
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(data);
                String errMsg = "";
                Log.d(TAG, "return code: " + purchaseResultInfo.getReturnCode());
                switch (purchaseResultInfo.getReturnCode()) {
                    case 0: {
                        // 支付成功
                        String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                        String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                        // Saves the order as PAYED before consuming it, so if the app stops here,
                        // recheckHuaweiOrder redoes consumption on the next launch.
                        setHuaweiOrderStatus(inAppPurchaseData, HuaweiPayOrderStatus.PAYED);
                        Log.d(TAG, inAppPurchaseData + "," + inAppPurchaseDataSignature);
                        consumeOwnedPurchase(this, purchaseResultInfo.getInAppPurchaseData());
                        break;
                    }
                    case 60000: {
                        // 用户取消支付。
                        Log.d(TAG, "用户取消支付");
                        backToVipActivity(PayResult.ResultCancel, "");
                        break;
                    }
                    // The earlier owned purchases are consumed and then granted by the backend,
                    // just like a new purchase.
                    case 60051: {
                        // 该商品已拥有。
                        consumeLostTicket();
                        break;
                    }
                    case -1: {
                        // 获取购买状态失败，请重新获取。
                        errMsg = "获取购买状态失败！";
                        showErrorToast(errMsg);
                        backToVipActivity(PayResult.ResultError, errMsg);
                        break;
                    }
                    // Any other return code is handled like -1 and returns ResultError with a
                    // generic message.
                    default:
                        errMsg = "未知错误";
                        showErrorToast(errMsg);
                        backToVipActivity(PayResult.ResultError, errMsg);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * CONSUMED goes straight to the backend grant, while PAYED redoes consumption first. Both run
     * with restore true, so success reports ResultRestore. An empty order, or one saved for
     * another user, is ignored.
     */
    private void recheckHuaweiOrder(){
        MMKV mmkv = Utils.getMMKV();
        String orderUserId = mmkv.getString(HUAWEI_PAY_ORDER_USER, null);
        String order = mmkv.getString(HUAWEI_PAY_ORDER, null);
        // Read before the checks, because onPurchaseSuccess puts it in the restore message.
        lastHuaweiOrderName = mmkv.getString(HUAWEI_PAY_ORDER_NAME, null);
        String statusStr = mmkv.getString(HUAWEI_PAY_ORDER_STATUS, null);
        if (!Utils.stringIsNullOrEmpty(order) && SettingsHelper.UserID.equals(orderUserId)) {
            if (HuaweiPayOrderStatus.CONSUMED.equals(statusStr)) {
                huaweiPurchaseVipPackage(order, true);
            } else if (HuaweiPayOrderStatus.PAYED.equals(statusStr)){
                consumeOwnedPurchase(this, order, true);
            }
        }
    }

    /**
     * The purchase data is not sent to the backend. It is carried to the callbacks so the saved
     * order can be updated.
     */
    private void huaweiPurchaseVipPackage(String inAppPurchaseData, boolean restore) {
        Single<ResponseBody> call = ApiHelper.getOyxApi().purchaseVipPackageManual(SettingsHelper.UserID, packageName, ADMIN_KEY);
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onPurchaseSuccess(inAppPurchaseData, restore, response), t -> onPurchaseFailure(inAppPurchaseData, restore, t)
                );
    }

    /**
     * PURCHASED clears the saved order so it is not resumed again. The restore message names the
     * package read at onCreate, e.g. "pro" gives "...恢复购买pro的订单!".
     */
    private void onPurchaseSuccess(String inAppPurchaseData, boolean restore, ResponseBody response) {
        setHuaweiOrderStatus(inAppPurchaseData, HuaweiPayOrderStatus.PURCHASED);
        if (restore){
            backToVipActivity(PayResult.ResultRestore, "已为您恢复购买" + lastHuaweiOrderName + "的订单!");
        } else {
            backToVipActivity(PayResult.ResultOK, "");
        }
    }
    /**
     * Retries while the shared counter is below three: values 0, 1 and 2 retry, and at 3 it
     * returns ResultError. The saved order stays CONSUMED, so recheckHuaweiOrder can still resume
     * it later.
     */
    private void onPurchaseFailure(String inAppPurchaseData, boolean restore, Throwable t) {
        if (huaweiRetry++ < 3) {
            huaweiPurchaseVipPackage(inAppPurchaseData, restore);
        } else {
            backToVipActivity(PayResult.ResultError, "与服务器通信出现错误");
        }
    }

    /**
     * Used for fresh purchases, where success reports ResultOK instead of ResultRestore.
     */
    private void consumeOwnedPurchase(final Context context, String inAppPurchaseData) {
        consumeOwnedPurchase(context, inAppPurchaseData, false);
    }

    /**
     * Consumes the purchase identified by the token parsed from inAppPurchaseData. On success
     * CONSUMED is saved before the backend grant, so an interruption between them resumes without
     * consuming again. Failures retry while the shared counter is below three, then show a network
     * dialog.
     */
    private void consumeOwnedPurchase(final Context context, final String inAppPurchaseData, final boolean restore) {
        Log.i(TAG, "call consumeOwnedPurchase");
        ConsumeOwnedPurchaseReq req = createConsumeOwnedPurchaseReq(inAppPurchaseData);
        // 调用consumeOwnedPurchase接口
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(context).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
                setHuaweiOrderStatus(inAppPurchaseData, HuaweiPayOrderStatus.CONSUMED);
                Log.i(TAG, "consumeOwnedPurchase success");
                huaweiPurchaseVipPackage(inAppPurchaseData, restore);
            }
        });

        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, e.getMessage());
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    Status status = iapApiException.getStatus();
                    int returnCode = iapApiException.getStatusCode();
                    Log.e(TAG, "consumeOwnedPurchase fail,returnCode: " + returnCode);
                }
                if (huaweiRetry++ < 3) {
                    consumeOwnedPurchase(context, inAppPurchaseData);
                } else {
                    Utils.showBaseDialog(context, "网络故障，请检查网络连接！");
                }
            }
        });
    }

    /**
     * If the JSON fails to parse, the request is returned with no purchase token set.
     */
    private ConsumeOwnedPurchaseReq createConsumeOwnedPurchaseReq(String inAppPurchaseData) {
        String purchaseToken = "";
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            // Set the purchaseToken to be used to consume the product
            req.setPurchaseToken(purchaseToken);
        } catch (JSONException e) {
            Log.e(TAG, "createConsumeOwnedPurchaseReq JSONExeption");
        }
        return req;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing VipActivity in the task forward and closes the
     * activities above it, including this one.
     */
    private void backToVipActivity(int payResult, String errorCode){
        Intent intent = new Intent(this, VipActivity.class);
        intent.putExtra(PAY_RESULT, payResult);
        intent.putExtra(PAY_ERROR_CODE, errorCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Runs on the main thread. response.string() reads the whole body, and only nonce_str and
     * prepay_id reach WXHelper.appPay.
     */
    private void onConfirmPaySuccess(ResponseBody response) throws Throwable {
        Map<String, String> paramMap = getResultMap(response.string());
        wxHelper.appPay(paramMap);
    }

    private void onConfirmPayFailure(Throwable t){
        Utils.showBaseDialog(this, "出现错误，请重试!");
    }

    /**
     * Keys are put in order, so on missing keys or invalid JSON the map holds only those read
     * before the failure, e.g. just nonce_str when prepay_id is absent.
     */
    private Map<String,String> getResultMap(String json){
        Map<String, String> resultMap = new LinkedHashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            resultMap.put("nonce_str", jsonObject.getString("nonce_str"));
            resultMap.put("prepay_id", jsonObject.getString("prepay_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    /**
     * Writes all four keys every time, with the current user and package. PURCHASED stores null as
     * the order, so nothing remains to resume; other statuses store the purchase data.
     */
    private void setHuaweiOrderStatus(String huaweiOrder, String statusStr) {
        MMKV mmkv = Utils.getMMKV();
        if (HuaweiPayOrderStatus.PURCHASED.equals(statusStr)) {
            mmkv.putString(HUAWEI_PAY_ORDER, null);
        } else {
            mmkv.putString(HUAWEI_PAY_ORDER, huaweiOrder);
        }
        mmkv.putString(HUAWEI_PAY_ORDER_USER, SettingsHelper.UserID);
        mmkv.putString(HUAWEI_PAY_ORDER_NAME, packageName);
        mmkv.putString(HUAWEI_PAY_ORDER_STATUS, statusStr);
    }

    /**
     * Keys shared by setHuaweiOrderStatus, recheckHuaweiOrder and hasLostHuaweiOrder.
     */
    public final static String HUAWEI_PAY_ORDER = "huaweiPayOrder";
    public final static String HUAWEI_PAY_ORDER_NAME = "huaweiPayOrderName";
    public final static String HUAWEI_PAY_ORDER_USER = "huaweiPayOrderUser";
    public final static String HUAWEI_PAY_ORDER_STATUS = "huaweiPayOrderStatus";
    /**
     * Applies the same test as recheckHuaweiOrder without acting on it: true only for a non-empty
     * order of the current user with status CONSUMED or PAYED. SettingsHelper.UserID must be
     * non-null, since equals is called on it.
     */
    public static boolean hasLostHuaweiOrder(){
        MMKV mmkv = Utils.getMMKV();
        String orderUserId = mmkv.getString(HUAWEI_PAY_ORDER_USER, null);
        String order = mmkv.getString(HUAWEI_PAY_ORDER, null);
        String statusStr = mmkv.getString(HUAWEI_PAY_ORDER_STATUS, null);
        if (!Utils.stringIsNullOrEmpty(order) && SettingsHelper.UserID.equals(orderUserId)) {
            if (HuaweiPayOrderStatus.CONSUMED.equals(statusStr)) {
                return true;
            } else return HuaweiPayOrderStatus.PAYED.equals(statusStr);
        }
        return false;
    }
}
