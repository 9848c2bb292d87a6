/*
 * Shows the VIP packages for sale and the user's VIP status, and starts payment for the chosen
 * package. onCreate finds the views and calls loadVipPackages. That method uses the list cached in
 * SettingsHelper.VipPackages, or fetches the list through RxJava after a userIsVip request.
 * initVipPackages then fills the RecyclerView, syncs the status text and selects the first
 * package. Tapping a row calls selectPackage, which flags one package and records its index for
 * onConfirmPurchase. Payment results arrive through onNewIntent, and a success calls refresh,
 * which re-requests VIP status until the expiry differs from the snapshot in lastExpired or the
 * retries run out, then redraws the status.
 */
package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.ServerHelper;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.annotation.NavigationBarSync;
import com.garrerex.dict.model.VipPackage;
import com.garrerex.dict.pay.HuaweiPayActivity;
import com.garrerex.dict.pay.PayActivity;
import com.garrerex.dict.view.SeparatorDivider;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@NavigationBarSync
public class VipActivity extends SlideActivity {

    private ViewPackageAdapter viewPackageAdapter;
    /**
     * Same list instance the adapter shows, because selectPackage changes the selected flag of its
     * items and then asks the adapter to redraw.
     */
    private List<VipPackage> vipPackages;
    /**
     * Expiry snapshot taken by refresh() before polling, or "NotVip" for a non-VIP user.
     * refresh(true) does not set it and reuses whatever value is left, which may still be null.
     */
    private String lastExpired;

    /**
     * Row backgrounds for unselected and selected packages, read in onCreate before any row is
     * bound.
     */
    private int normalColor;
    private int selectedColor;

    /**
     * Index into vipPackages that onConfirmPurchase buys; each selectPackage call resets it, and
     * every list load starts it at 0.
     */
    private int lastSelectedPackage = 0;

    private TextView tvVipStatus;
    private TextView tvExpired;
    private RecyclerView recyclerViewPackages;
    private MaterialButton btnPurchase;
    private View loadingGif;

    private static final String STATUS_NOT_VIP = "非VIP会员";
    private static final String STATUS_NOT_LOGIN = "购买VIP需要进行登录，请先&nbsp;<font color=\"#0000FF\"><u><big>登录</big></u></font>";
    private static final String STATUS_ALREADY_VIP = "已经是VIP会员";
    private static final String STATUS_ALREADY_EXPIRED = "VIP已过期";

    private static final String KF_CONTACT = "客服微信: service_wechat &nbsp;| &nbsp;手机: 13000000000";
    private static final String GOTO_PRIVILEGE = "<u><i>>> 查看VIP会员权益 >></i></u>";

    /**
     * Holds only the latest package subscription, which onDestroy disposes so a late result no
     * longer reaches the views.
     */
    Disposable disposable;

    /**
     * 判断是否是终身的VIP
     */
    private boolean isVipForever() {
        // An empty expiry string on a VIP user means the membership never ends; updateVip then
        // disables buying, and initVipPackages leaves buying disabled.
        return SettingsHelper.UserIsVip && SettingsHelper.VipExpiredTime.isEmpty();
    }

    /**
     * 加载列表内容
     */
    private void loadVipPackages() {
        // A list cached by an earlier initVipPackages is shown without any request.
        List<VipPackage> vipPackages = SettingsHelper.VipPackages;
        if (vipPackages != null) {
            initVipPackages(vipPackages);
            return;
        }
        // Packages are fetched only after a successful userIsVip response, so a failure of either
        // request shows the same network-error dialog, and tapping the loading view retries.
        ServerHelper.userIsVip(SettingsHelper.UserID, new ServerHelper.VolleyCallback() {
            @Override
            public void onResponse(String result) {
                // 调用Api获取vip信息
                Single<List<VipPackage>> single = ApiHelper.getOyxApi()
                        .getVipPackages()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // Results are delivered on the main thread, so initVipPackages can touch views
                // directly; errors are printed and then shown in a dialog.
                disposable = single.subscribe(packages -> initVipPackages(packages), e -> {
                    e.printStackTrace();
                    Utils.showBaseDialog(VipActivity.this, "网络故障，请重试！");
                });
            }

            @Override
            public void onError() {
                Utils.showBaseDialog(VipActivity.this, "网络故障，请重试！");
            }
        });
    }

    /**
     * Snapshots the current expiry before polling, so refresh(boolean,int) can tell when the
     * stored expiry changes after payment.
     */
    private void refresh() {
        if (SettingsHelper.UserIsVip) {
            lastExpired = SettingsHelper.VipExpiredTime;
        } else {
            lastExpired = "NotVip";
        }
        refresh(false, (int) 3);
    }

    /**
     * 同步用户的状态信息
     */
    private void syncUserStatus() {
        Log.d("VipActivity", "syncUserStatus");
        // A logged-out user gets a tappable status that opens LoginSourceActivity; the purchase
        // button is left as it was.
        if (!SettingsHelper.UserLogin) {
            Utils.setHtmlText(tvVipStatus, STATUS_NOT_LOGIN);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.text_clickable_bg);
            tvVipStatus.setBackground(drawable);
            tvVipStatus.setOnClickListener(view -> startActivity(new Intent(VipActivity.this, LoginSourceActivity.class)));
        } else {
            // 更新Vip
            updateVip();
        }
    }

    /**
     * 更新Vip的显示
     */
    @SuppressLint("SetTextI18n")
    private synchronized void updateVip() {
        // Clears the login link that syncUserStatus may have set, so a logged-in status is no
        // longer clickable.
        tvVipStatus.setBackground(null);
        tvVipStatus.setOnClickListener(null);
        if (!SettingsHelper.UserIsVip) {
            // A non-VIP user with an expiry time stored had a membership that lapsed, so the old
            // date is shown.
            if (!SettingsHelper.VipExpiredTime.isEmpty()) {
                tvVipStatus.setText(STATUS_ALREADY_EXPIRED);
                tvExpired.setVisibility(View.VISIBLE);
                tvExpired.setText(
                    "过期时间: " + SettingsHelper.getConvertTime()
                );
            } else {
                tvVipStatus.setText(STATUS_NOT_VIP);
                tvExpired.setVisibility(View.GONE);
            }
            btnPurchase.setEnabled(true);
        } else {
            // Only this branch changes the alignment, colour and size of the status text.
            tvVipStatus.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            tvVipStatus.setText(STATUS_ALREADY_VIP);
            tvVipStatus.setTextColor(getResources().getColor(R.color.ios_blue));
            tvVipStatus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            tvExpired.setVisibility(View.VISIBLE);
            if (!isVipForever()) {
                tvExpired.setText("时间截至: " + SettingsHelper.getConvertTime());
                btnPurchase.setEnabled(true);
            } else {
                tvExpired.setText("永久");
                btnPurchase.setEnabled(false); //VIP不可点击购买
            }
        }
    }

    /**
     * 列表初始化
     */
    public void initVipPackages(List<VipPackage> packages) {
        // Stores the list in the field, the adapter and the SettingsHelper cache, so later
        // openings of this screen skip the network.
        vipPackages = packages;
        SettingsHelper.VipPackages = packages;
        viewPackageAdapter = new ViewPackageAdapter(packages);
        recyclerViewPackages.setAdapter(viewPackageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerViewPackages.setLayoutManager(linearLayoutManager);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.vip_separator);
        SeparatorDivider defineItemDecoration = new SeparatorDivider(drawable);
        // Each call adds one more divider decoration to the RecyclerView.
        recyclerViewPackages.addItemDecoration(defineItemDecoration);
        // 设置VIP的状态信息
        syncUserStatus();

        // Repeats updateVip's rule for logged-in users; a logged-out user keeps the button
        // disabled since onCreate.
        if (!isVipForever() && SettingsHelper.UserLogin) {
            btnPurchase.setEnabled(true);
        }
        loadingGif.setVisibility(View.GONE);
        recyclerViewPackages.setVisibility(View.VISIBLE);
        // Starts with the first package chosen; an empty list leaves no package selected.
        selectPackage(0);
    }

    public void onClickPrivilege(View view) {
        startActivity(new Intent(this, VipPrivilegeActivity.class));
    }

    public void onConfirmPurchase(View view) {
        // Uses the index from the last selectPackage call.
        VipPackage vp = vipPackages.get(lastSelectedPackage);
        Intent intent;
        // Huawei phones go to HuaweiPayActivity unless huaweiShowOtherPay is set; every other case
        // goes to PayActivity. Both read the same separate name and price extras.
        if (!SettingsHelper.AzureConfig.huaweiShowOtherPay && UIHelper.phoneIsHuawei()) {
            intent = new Intent(VipActivity.this, HuaweiPayActivity.class);
        } else {
            intent = new Intent(VipActivity.this, PayActivity.class);
        }
        intent.putExtra("packageName", vp.englishName);
        intent.putExtra("orderInfo", vp.name);
        intent.putExtra("orderMoney", vp.price);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        selectedColor = ContextCompat.getColor(this, R.color.me_background);
        normalColor = ContextCompat.getColor(this, R.color.header_background);
        Button btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> onBackPressed());
        loadingGif = findViewById(R.id.loadingGif);
        tvVipStatus = findViewById(R.id.vipStatus);
        tvExpired = findViewById(R.id.expiredTime);
        recyclerViewPackages = findViewById(R.id.recyclerVipPackages);
        btnPurchase = findViewById(R.id.btnConfirmPurchase);
        // Stays disabled until a package list is shown and the user's status allows buying.
        btnPurchase.setEnabled(false);

        TextView tvContact = findViewById(R.id.contactService);
        Utils.setHtmlText(tvContact, KF_CONTACT);

        // 查看VIP特权的按钮
        TextView tvGotoPrivilege = findViewById(R.id.txtGotoPrivilege);
        Utils.setHtmlText(tvGotoPrivilege, GOTO_PRIVILEGE);

        // Tapping the loading view retries the load after a network failure; the view is hidden
        // once the list appears.
        loadingGif.setOnClickListener((view) -> loadVipPackages());
        loadVipPackages();
    }

    /**
     * Inner class so rows can read the activity's colours and call selectPackage.
     */
    public class VipPackageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.txtPrice)
        public TextView tvPrice;
        @BindView(R.id.txtName)
        public TextView tvName;
        @BindView(R.id.selectedIcon)
        public MaterialButton btnSelected;

        public VipPackageViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through VipActivity$VipPackageViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }

        public void setContent(VipPackage vipPackage, int position) {
            // INVISIBLE rather than GONE keeps the icon's space, so row content does not shift
            // when the selection changes.
            btnSelected.setVisibility(vipPackage.selected ? View.VISIBLE : View.INVISIBLE);
            itemView.setBackgroundColor(vipPackage.selected ? selectedColor : normalColor);

            tvName.setText(vipPackage.name);
            // Shows one decimal place in the device locale, so 19.99 shows as ￥20.0, or as ￥20,0
            // where the locale uses a decimal comma.
            tvPrice.setText(String.format(Locale.getDefault(), "￥%.1f", vipPackage.price));

            // The listener captures the position from this bind; selectPackage rebinds every row,
            // so each listener is replaced.
            itemView.setOnClickListener((view) -> {
                selectPackage(position);
            });
        }
    }

    public class ViewPackageAdapter extends RecyclerView.Adapter<VipPackageViewHolder> {
        /**
         * Same list instance as VipActivity.vipPackages when initVipPackages builds the adapter.
         */
        public List<VipPackage> vipPackages;

        public ViewPackageAdapter(List<VipPackage> packages) {
            vipPackages = packages;
        }

        @Override
        public int getItemCount() {
            return vipPackages.size();
        }

        @Override
        public void onBindViewHolder(VipPackageViewHolder holder, int position) {
            VipPackage vipPackage = vipPackages.get(position);
            holder.setContent(vipPackage, position);
        }

        @Override
        public VipPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View view = getLayoutInflater().inflate(R.layout.layout_vip_pacakge, parent, false);
            return new VipPackageViewHolder(view);
        }
    }


    /**
     * Marks only the package at position as selected and redraws every row. A position outside the
     * list clears all marks but is still stored.
     */
    public void selectPackage(int position) {
        // 设置选定的状态
        for (int i = 0; i < vipPackages.size(); i++) {
            vipPackages.get(i).selected = i == position;
        }
        lastSelectedPackage = position;
        viewPackageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A payResp bundle carries a WeChat Pay result; without it, the intent carries a numeric
        // result and an optional errorCode.
        Bundle bundle = intent.getBundleExtra("payResp");
        if (bundle != null) {
            // 检测微信支付结果
            PayResp resp = new PayResp();
            resp.fromBundle(bundle);
            // errCode 0 is success and -1 is an error; any other code, such as a cancel, only
            // shows a toast.
            switch (resp.errCode) {
                case 0: //支付成功
                    // 提醒一下
                    refresh();
                    break;
                case -1: //错误
                    Utils.showBaseDialog(VipActivity.this, "发生错误，请尝试重试！");
                    break;
                default: //取消
                    UIHelper.showToastBottom(VipActivity.this, "取消支付");
                    break;
            }
            return;
        }
        // A missing result defaults to -1, which matches no case, so the intent is ignored.
        int result = intent.getIntExtra("result", -1);
        String errorCode = intent.getStringExtra("errorCode");
        switch (result) {
            case 0:
                // 支付成功
                refresh();
                break;
            case 2: {
                UIHelper.showToastBottom(VipActivity.this, "取消支付");
                break;
            }
            case 1:
                Utils.showBaseDialog(this, "发生错误(" + errorCode + ")，请重试或者联系客服!");
                break;
            // Result 3 re-polls VIP status with restore set and shows errorCode as the message; a
            // null errorCode is shown as "null".
            case 3:
                refresh(true);
                Utils.showBaseDialog(this, errorCode + "");
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs only when the flag is set; refresh sets it, and nothing here clears it.
        if (SettingsHelper.LoginStatusUpdated) {
            syncUserStatus();
        }
    }

    private void refresh(boolean restore) {
        refresh(restore, 3);
    }

    /**
     * Each attempt calls ApiHelper.delayMs and userIsVip again. retry counts the extra requests
     * still allowed, so a start value of 3 allows at most four requests.
     */
    private void refresh(boolean restore, int retry) {
        ApiHelper.delayMs(20, false); //重新请求一下Vip的状态

        ServerHelper.userIsVip(SettingsHelper.UserID, new ServerHelper.VolleyCallback() {
            @Override
            public void onResponse(String result) {
                // An unchanged expiry counts as not yet updated and asks again with one fewer
                // retry, and a null snapshot waits for a non-null expiry. Trace: with retry 3 and
                // an expiry that never changes, requests run at 3, 2, 1 and 0, and at 0 the check
                // is skipped, so the success path runs anyway.
                if (retry > 0) {  // 重试三次
                    if (lastExpired == null) {
                        if (SettingsHelper.VipExpiredTime == null) {
                            refresh(restore, retry - 1);
                            return;
                        }
                    } else if (lastExpired.equals(SettingsHelper.VipExpiredTime)) {
                        refresh(restore, retry - 1);
                        return;
                    }
                }
                // 更新vip的显示信息
                updateVip();
                Utils.showBaseDialog(VipActivity.this, "VIP购买成功，感谢书友的信任!");
                SettingsHelper.LoginStatusUpdated = true;
                SettingsHelper.LoginTriggeredOperation = SettingsHelper.LoginOperation.UpdateVip;
            }

            @Override
            public void onError() {
                Utils.showBaseDialog(VipActivity.this, "发生错误，请尝试重启APP或者联系客服!");
            }
        });
    }
}
