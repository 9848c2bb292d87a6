package com.garrerex.dict;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.garrerex.dict.Interface.ApiHelper;
import com.garrerex.dict.Interface.DataCleanManager;
import com.garrerex.dict.Interface.SettingsHelper;
import com.garrerex.dict.Interface.UIHelper;
import com.garrerex.dict.Interface.UIHelperKotlinKt;
import com.garrerex.dict.Interface.Utils;
import com.garrerex.dict.view.SeparatorDivider;
import com.garrerex.dict.wxapi.WXHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


public class MeFragment extends Fragment implements FragmentBack {

    private static final String TAG = MeFragment.class.getSimpleName();
    private Context mContext;
    /**
     * Bound to the looper of the thread that constructs the fragment; used only to defer the first
     * user-info refresh after view creation.
     */
    private final Handler MeHandler = new Handler();
    /**
     * Kept as a field so the same Runnable instance is the one posted with a delay.
     */
    private final Runnable InitUserRunnable = this::updateUserInfo;

    // The view that contain the list
    private RecyclerView mRViewAbout;
    private RecyclerView mRViewOperations;


    // 用户信息显示组件
    private View mView = null;
    private TextView mUserName;
    private TextView mUserLevel;
    private TextView mVipStatus;
    private ImageView mImgAvatar;
    private Activity mParentActivity;
    /**
     * Set to true only inside the one-time static map fill in onCreateView, when the remote config
     * reports a newer version.
     */
    private boolean bCanUpdate = false;

    // 分享到微信的bottom sheet
    private BottomSheetDialog mShareDlg;

    // 各种字符串常量
    private static final String VIP_OPEN = "已开通";
    private static final String VIP_EXPIRED = "已过期";
    private static final String VIP_NOT_OPEN = "未开通";

    /**
     * These titles are both map keys and the strings onClickItem compares against, so renaming one
     * changes which branch a row reaches.
     */
    private static final String ACCOUNT = "帐号";
    private static final String PRIVACY_POLICY = "隐私政策";
    private static final String USER_FEEDBACK = "意见反馈";
    private static final String RATE_APP = "应用评分";
    private static final String CLEAN_CACHE = "清理缓存";
    private static final String APP_UPDATE = "应用更新";

    private static final String GARREREX_DICT = "欧阳询书法字典";
    private static final String OYX_GZH_ID = GARREREX_DICT;
    private static final String SHARE_LINK = "http://www.dict-download.example/AppDownloader";
    private static final String SHARE_DICT = "分享字典";
    private static final String SHARE_TEXT = "1、碑帖单字查询\n2、丰富碑帖查看\n3、集字等强大功能";

    private static final String WECHAT_GZH = "微信公众号";

    private final WXHelper wxHelper = new WXHelper();

    /**
     * Guards the pre-draw listener so positionCopyright runs once per fragment instance, even
     * though the listener fires on every frame.
     */
    private boolean copyRightPositioned = false;

    /**
     * Display data for one list row: html is the page body passed to HtmlActivity, and a null
     * value hides the right-hand text. icon is shown only when non-null.
     */
    public static class ClickableRow {

        public ClickableRow(String html, Drawable icon) {
            // Constructors chain to the four-argument form; omitted arguments default to a null
            // value and a tint of 0.
            this(html, icon, null);
        }

        public ClickableRow(String html, Drawable icon, int iconTintColor) {
            this(html, icon, null, iconTintColor);
        }

        public ClickableRow(String html, Drawable icon, String _value) {
            this(html, icon, _value, 0);
        }

        public ClickableRow(String html, Drawable icon, String _value, int iconTintColor) {
            this.html = html;
            this.icon = icon;
            value = _value;
            this.iconTint = iconTintColor;
        }

        public Drawable icon;
        public int iconTint;
        public String html;
        public String value;         //右侧显示字符串
    }

    /**
     * Static, so these maps outlive any single view and are filled only while empty. Texts such as
     * the statistics string and the version label are captured from the first fill. LinkedHashMap
     * keeps put order, which is the on-screen row order.
     */
    private static final LinkedHashMap<String, ClickableRow> MapAboutItems =  new LinkedHashMap<>();  //关于APP
    private static final LinkedHashMap<String, ClickableRow> MapDictOperations =  new LinkedHashMap<>();     //服务
    /**
     * Merged view of both static maps, keyed by row title. If a title appeared in both, the entry
     * from MapDictOperations would overwrite the earlier one because it is put second.
     */
    private final LinkedHashMap<String, ClickableRow> AllRows = new LinkedHashMap<>();
    /**
     * Adapter-backed key lists; they are cleared and refilled on each onCreateView so the adapters
     * see the current map keys.
     */
    private final ArrayList<String> AboutItems = new ArrayList<>();
    private final ArrayList<String> DictOperations = new ArrayList<>();



    public MeFragment() {
    }


    /**
     * Copies the cached user fields from SettingsHelper into the header views. It re-shows
     * mUserLevel, which logout hides.
     */
    @SuppressLint("SetTextI18n")
    private void updateUserInfo() {
        mUserName.setText(SettingsHelper.UserName);
        mUserLevel.setText(SettingsHelper.getChineseUserType() + "帐号");
        mVipStatus.setText(getVipStatus());

        // 保证用户信息显示，没有显示的重新显示出来
        mUserLevel.setVisibility(View.VISIBLE);

        //从URL下载用户头像
        if (!SettingsHelper.UserAvatarUrl.isEmpty()) {

            // Only onLoadBitmap acts; size, status and error callbacks are empty, so on failure
            // the previous avatar image stays.
            ApiHelper.downloadImageFile(
                    SettingsHelper.UserAvatarUrl,
                    new ApiHelper.ImageCallback() {
                        @Override
                        public void onLoadBitmap(Bitmap bitmap) {
                            mImgAvatar.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onSetSize(long tmpTotalSize, long fileTotalSize) {

                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onSetStatus(String s) {

                        }
                    }
            );

        }
    }
    /**
     * VIP wins first; otherwise a non-empty VipExpiredTime means the membership once existed and
     * has lapsed, and an empty one means it was never opened.
     */
    private String getVipStatus() {
        String str_vip = SettingsHelper.UserIsVip ? VIP_OPEN :
                SettingsHelper.VipExpiredTime.isEmpty() ? VIP_NOT_OPEN : VIP_EXPIRED;
        return str_vip;
    }

    /**
     * bFromPreference picks the source: true reloads the saved user from preferences, false
     * refreshes global data through Utils. The views are redrawn afterwards either way.
     */
    private void loadUserInfo(boolean bFromPreference) {

        if (bFromPreference) {
            SettingsHelper.loadUserFromPreference();
        } else {
            Utils.updateGlobalData();
        }
        updateUserInfo();

    }

    /**
     * Resets the header to the logged-out look first, then clears the stored user. The later
     * updateUserInfo call makes mUserLevel visible again.
     */
    private void logout() {
        Resources res = getResources();
        Drawable default_user = res.getDrawable(R.mipmap.default_user);

        mUserName.setText(getResources().getString(R.string.click_to_login));
        mUserLevel.setVisibility(View.GONE);
        mImgAvatar.setImageDrawable(default_user);
        mVipStatus.setText(VIP_NOT_OPEN);

        SettingsHelper.logout();         // 登出后需要更新SettingsHelper中的用户信息
        Utils.updateGlobalData();            // 登出后需要更新SettingsHelper中的用户信息
    }




    private void cleanCache() {
        // 显示清理缓存大小
        try {
            // Measured before the dialog opens; the toast after clearing reports this earlier
            // figure, not a fresh measurement.
            String CurrentCacheSize = DataCleanManager.getTotalCacheSize(mContext);  //在使用工具类之前先获取缓存的大小

            String strMsg = "检测到有" + CurrentCacheSize + "图片缓存(包括碑帖/高清碑帖图片)，是否清理？";
            // Of the two callbacks, the first only dismisses, and the second clears disk caches
            // and Glide's memory cache, then dismisses.
            UIHelperKotlinKt.showAppDialog(mContext, strMsg, "清理缓存", "取消", "清理",
                    (alertDialog) -> {
                        alertDialog.dismiss();
                        return Unit.INSTANCE;
                    },
                    (alertDialog) -> {
                        // 清空所有应用缓存包括图片
                        DataCleanManager.clearAllCache(mContext);
                        // 清理Glide内存缓存
                        Glide.get(mContext).clearMemory();
                        Toast.makeText(mContext, "已清理缓存" + CurrentCacheSize, Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                        return Unit.INSTANCE;
                    }
                );
        } catch (Exception e) {
            // Any exception while measuring or building the dialog is logged and replaced by a
            // generic error dialog.
            e.printStackTrace();
            Utils.showBaseDialog(mContext, "出现错误，请稍候重试！", "清理缓存");
        }
    }


    /**
     * Sleeps 50 ms on the calling thread before a row click is handled; an interrupt is only
     * printed, and the click still proceeds.
     */
    private void clickDelay() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts fully transparent, then fades to opaque over 300 ms; clearing the listener drops any
     * one left from an earlier animation on this view.
     */
    private void crossFade(View view) {
        view.setAlpha(0.0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1.0f).setDuration(300).setListener(null);
    }

    private void goToMarket() {
        Utils.goToMarket(getContext());
        // Rebinds the about list after leaving for the store, so its rows redraw from the current
        // AllRows data.
        mRViewAbout.getAdapter().notifyDataSetChanged();
    }


    private void refreshAllItems() {
        mRViewAbout.getAdapter().notifyDataSetChanged();
        mRViewOperations.getAdapter().notifyDataSetChanged();
    }


    /**
     * Dispatches on the row title. Titles with no branch fall through to showHtmlPage, so for
     * example the help row opens HtmlActivity with its HTML. Both lists are rebound after every
     * branch.
     */
    private void onClickItem(String item) {
        clickDelay();
        if(item.equals(PRIVACY_POLICY)) {
            startActivity(new Intent(mContext, PrivacyActivity.class));
        }
        else if(item.equals(USER_FEEDBACK)) {
            startActivity(new Intent(mContext, FeedbackActivity.class));
        }
        else if(item.equals(RATE_APP)) {
            rateApp();
        }
        else if(item.equalsIgnoreCase(CLEAN_CACHE)) {
            cleanCache();
        }
        else if(item.equalsIgnoreCase(WECHAT_GZH)) {
            copyWechatGzh();
        }
        else if(item.equalsIgnoreCase(SHARE_DICT)) {
            showShareBottomSheet();
        }
        else if(item.equalsIgnoreCase(APP_UPDATE)) {
            // Only the positive button does anything; the negative label is null and its callback
            // returns without dismissing.
            Function1<AlertDialog, Unit> fun = (alertDialog) -> {
                goToMarket();
                alertDialog.dismiss();
                return Unit.INSTANCE;
            };
            UIHelperKotlinKt.showAppDialog(mContext, "是否前往应用商店检查应用更新？",
                    "应用更新", null, "前往",
                    (alertDialog) -> Unit.INSTANCE, fun);
        }
        else {
            showHtmlPage(item);
        }

        refreshAllItems();
    }

    private void copyWechatGzh() {
        // 复制公众号到系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the display name held in the constant, not an account identifier, so the user can
        // paste it into a search.
        ClipData clip = ClipData.newPlainText("gzh_id", OYX_GZH_ID);
        clipboard.setPrimaryClip(clip);

        String info = "公众号名称(" + OYX_GZH_ID + ")已经复制，打开微信搜索公众号";
        Utils.showBaseDialog(mContext, info, "微信公众号");
    }

    /**
     * Shows a two-button dialog: the first button opens FeedbackActivity and the second goes to
     * the app store. Both dismiss the dialog afterwards.
     */
    private void rateApp() {

        String strMessage = "感谢使用APP, 告诉我们你对APP的看法？";
        // 吐槽
        Function1<AlertDialog, Unit> fun1 = (alertDialog) -> {
            startActivity(new Intent(mContext, FeedbackActivity.class));
            alertDialog.dismiss();
            return Unit.INSTANCE;
        };
        // 好评
        Function1<AlertDialog, Unit> fun2 = (alertDialog) -> {
            goToMarket();
            alertDialog.dismiss();
            return Unit.INSTANCE;
        };
        UIHelperKotlinKt.showAppDialog(mContext, strMessage, RATE_APP,
                "我要吐槽", "给个好评，鼓励一下", fun1, fun2);
    }

    /**
     * Returns without any UI when WeChat is not installed. Otherwise a new sheet is built on each
     * call and kept in mShareDlg so the cancel button and onResume can dismiss it.
     */
    private void showShareBottomSheet() {

        if(!wxHelper.isWxInstalled(mContext)) {
            return;
        }

        mShareDlg = new BottomSheetDialog(mContext);
        View shareView = getLayoutInflater().inflate(R.layout.share_bottom_sheet, null);
        View txtShareFriend = shareView.findViewById(R.id.txtShareFriend);
        txtShareFriend.setOnClickListener(v -> shareToWxFriend(wxHelper, v));
        View txtShareMoments = shareView.findViewById(R.id.txtShareMoments);
        txtShareMoments.setOnClickListener(v -> shareToWxMoments(wxHelper, v));

        // Cancel button clicked
        shareView.findViewById(R.id.cancelShare).setOnClickListener(this::dismissShareDialog);
        mShareDlg.setContentView(shareView);
        mShareDlg.show();
    }

    /**
     * Sets up one list: a vertical linear layout, an AboutRViewAdapter over the given key list,
     * and a separator decoration. Each call adds one decoration, so it is meant for a freshly
     * inflated RecyclerView.
     */
    private void setMyBlock(RecyclerView recycler_view, ArrayList<String> arrAbout) {
        Context context = getContext();
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.album_separator);
        AboutRViewAdapter adapter = new AboutRViewAdapter(mContext, arrAbout);
        LinearLayoutManager llmHuatuList = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(llmHuatuList);
        SeparatorDivider my_divider = new SeparatorDivider(divider);
        recycler_view.setAdapter(adapter);

        recycler_view.addItemDecoration(my_divider);
    }

    private Drawable getItemIcon(int icon) {
        return ContextCompat.getDrawable(mContext, icon);
    }

    /**
     * Both share helpers send the same link, title and description; they differ only in the WeChat
     * target, a friend or Moments.
     */
    private static void shareToWxFriend(WXHelper wxHelper, View v) {
        wxHelper.shareUrlToWxFriend(MeFragment.SHARE_LINK, MeFragment.GARREREX_DICT, MeFragment.SHARE_TEXT);
    }

    private static void shareToWxMoments(WXHelper wxHelper, View v) {
        wxHelper.shareUrlToWxMoments(MeFragment.SHARE_LINK, MeFragment.GARREREX_DICT, MeFragment.SHARE_TEXT);
    }

    private void dismissShareDialog(View v) {
        mShareDlg.dismiss();
    }

    /**
     * Returning false leaves back handling to the host.
     */
    @Override
    public boolean onBack() {
        return false;
    }

    /**
     * onShow and onHide pair up: showing tints the status bar with the content background color,
     * and hiding restores the saved color.
     */
    @Override
    public void onShow() {
        //切换到MeFragment时，设置状态栏颜色
        UIHelper.toggleStatusBarColor(mParentActivity, false, R.color.content_background);
    }

    @Override
    public void onHide() {
        UIHelper.restoreStatusBarColor(mParentActivity);
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        UIHelper.toggleStatusBarColor((Activity) context, false, R.color.content_background);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContext and mParentActivity are first set here, so the helper methods that use them
        // rely on the view having been created.
        mContext = getContext();
        mParentActivity = getActivity();

        // Filled once per process: later view creations reuse the stored rows, including their
        // Drawables and the version label decided on the first fill.
        if(MapAboutItems.isEmpty()) {

            MapAboutItems.put("碑帖收录", new ClickableRow(Utils.getStatisticsString(), getItemIcon(R.mipmap.enroll)));
            MapAboutItems.put("托名伪作", new ClickableRow(mContext.getString(R.string.fake_works), getItemIcon(R.mipmap.alert)));
            MapAboutItems.put("使用帮助", new ClickableRow(mContext.getString(R.string.about_help), getItemIcon(R.mipmap.help)));


            String upgrade_string;
            // When an update exists, the row value becomes "v" plus the newest version and shows
            // in red. Otherwise it is an empty but non-null string, so the value view is still
            // visible, just blank.
            if (SettingsHelper.AzureConfig.canUpdate()) {
                bCanUpdate = true;
                upgrade_string = "v" + SettingsHelper.AzureConfig.sNewestVersion;
            } else {
                upgrade_string = "";
            }
            MapAboutItems.put(CLEAN_CACHE, new ClickableRow("", getItemIcon(R.mipmap.clean)));
            MapAboutItems.put(RATE_APP, new ClickableRow("", getItemIcon(R.mipmap.rate)));
            MapAboutItems.put(USER_FEEDBACK, new ClickableRow("", getItemIcon(R.mipmap.feedback)));

            MapDictOperations.put(SHARE_DICT, new ClickableRow("", getItemIcon(R.mipmap.share)));
            MapDictOperations.put(APP_UPDATE, new ClickableRow("", getItemIcon(R.mipmap.update), upgrade_string));

            MapDictOperations.put(WECHAT_GZH, new ClickableRow("",
                    getItemIcon(R.mipmap.wechat), getString(R.string.title_dict)));

            MapDictOperations.put("关于字典", new ClickableRow(mContext.getString(R.string.about_dict), getItemIcon(R.mipmap.about)));
        }

        // Rebuilds the key lists and AllRows from the static maps, so adapters and lookups agree
        // on the same titles in the same order.
        AboutItems.clear();
        AboutItems.addAll(MapAboutItems.keySet());

        AllRows.clear();
        AllRows.putAll(MapAboutItems);
        AllRows.putAll(MapDictOperations);

        DictOperations.clear();
        DictOperations.addAll(MapDictOperations.keySet());

        View rootView = inflater.inflate(R.layout.fragment_me, container, false);

        // About project
        mRViewAbout = rootView.findViewById(R.id.recyclerAbout);
        mImgAvatar = rootView.findViewById(R.id.userAvatar);
        mUserLevel = rootView.findViewById(R.id.txtUserLevel);
        mUserName = rootView.findViewById(R.id.txtUsername);

        mRViewOperations = rootView.findViewById(R.id.recyclerDictOperations);
        mVipStatus = rootView.findViewById(R.id.txtVipStatus);

        mView = rootView;

        // When logged in, the header is filled 100 ms later through InitUserRunnable. When logged
        // out, the layout's default text stays.
        if (SettingsHelper.UserLogin) {
            // 延迟加载用户信息
            MeHandler.postDelayed(InitUserRunnable, 100);
        }

        setMyBlock(mRViewAbout, AboutItems);
        setMyBlock(mRViewOperations, DictOperations);

        Button settings_btn = rootView.findViewById(R.id.btnSettings);
        settings_btn.setOnClickListener(v -> startActivity(new Intent(getContext(), SettingsActivity.class)));

        LinearLayout user_layout = rootView.findViewById(R.id.layoutUser);
        // The login state is read at click time, so a tap routes to the login source screen or the
        // user screen according to the current state.
        user_layout.setOnClickListener(v -> startActivity(!SettingsHelper.UserLogin
                ? new Intent(mParentActivity, LoginSourceActivity.class)
                : new Intent(mParentActivity, UserActivity.class)));

        TextView vip_item = rootView.findViewById(R.id.txtVipItem);
        vip_item.setOnClickListener(v -> startActivity(new Intent(getContext(), VipActivity.class)));


        // Separator hiding and footer placement happen only on a fresh creation, not when state is
        // restored.
        if (savedInstanceState == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View linearSeparator = mView.findViewById(R.id.scrollSeparator);
                linearSeparator.setVisibility(View.GONE);
            }

            // 布局完成后只定位一次版权栏
            rootView.getViewTreeObserver().addOnPreDrawListener(() -> {
                if (!copyRightPositioned) {
                    positionCopyright();
                    copyRightPositioned = true;
                }
                return true;
            });
        }

        // May open the rating dialog as soon as the view is built, depending on SettingsHelper.
        if (SettingsHelper.canShowRateApp()) {
            rateApp();
        }

        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {

        super.onResume();
        // A share sheet still open when the fragment resumes, for example after returning from
        // WeChat, is closed and released.
        if (mShareDlg != null) {
            mShareDlg.dismiss();   //dismiss sharedialog when activity resume
            mShareDlg = null;
        }

        if (SettingsHelper.LoginStatusUpdated) {
            // The flag is cleared before handling, so each login status change is applied once.
            SettingsHelper.LoginStatusUpdated = false;
            switch (SettingsHelper.LoginTriggeredOperation) {
                case Logout:
                    logout();
                    break;
                case LoginOk:
                    loadUserInfo(false);
                    break;
                case LoginError:
                    loadUserInfo(true);   //read from Preference
                    break;
                case UpdateVip:

                    // A hidden user level means the header is still in the logged-out state, so
                    // the user data is reloaded first. The VIP text here uses only the open or
                    // not-open label, never the expired one.
                    if (!Utils.viewIsVisible(mUserLevel)) {
                        loadUserInfo(false);
                    }
                    mVipStatus.setText(SettingsHelper.UserIsVip ? VIP_OPEN : VIP_NOT_OPEN);
                    break;
            }
        }

    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            UIHelper.toggleStatusBarColor(mParentActivity, false, R.color.content_background);
        }
    }


    @Override
    public void onStop() {

        super.onStop();
        // Restores the status bar color whenever the fragment stops; onHiddenChanged sets the tint
        // again when it becomes visible.
        UIHelper.restoreStatusBarColor(mParentActivity);
    }

    // 将底部版权layout移动到合适位置并显示
    public void positionCopyright() {

        ScrollView scrollView = mView.findViewById(R.id.scrollView);
        View linearSeparator = mView.findViewById(R.id.scrollSeparator);
        LinearLayout copyRightLayout = mView.findViewById(R.id.bottomCopyrightLayout);
        LinearLayout layoutUser = mView.findViewById(R.id.layoutUser);

        int separator_navi_height = getResources().getDimensionPixelOffset(R.dimen.separator_navi_height);
        // title height
        int titleHeight = getResources().getDimensionPixelSize(R.dimen.title_navi_height);
        // above the scrollview
        int aboveScrollViewHeight = separator_navi_height + titleHeight;

        int userHeight = layoutUser.getMeasuredHeight() + linearSeparator.getMeasuredHeight();
        int recommendScrollHeight = scrollView.getMeasuredHeight();

        // Space left below the content, derived from measured heights. For example, a view of 1600
        // px with a 900 px scroll view, 150 px above it and a 200 px user block leaves 350 px.
        int lastEmptySpace = mView.getMeasuredHeight() - recommendScrollHeight - aboveScrollViewHeight - userHeight;
        Log.d(TAG, "bottom:" + scrollView.getBottom());
        // Stretches the footer only when there is spare room and the scroll view cannot scroll
        // further down.
        if (lastEmptySpace > 0 && !scrollView.canScrollVertically(1)) {
            // For example, with a view height of 1600, an operations list bottom of 700 and a user
            // block of 200, this gives 700. With 150 above the scroll view, a 60 px footer and a
            // 20 px bottom margin, the top margin becomes 700 - 150 - 60 - 20 = 470.
            int last_bottom = mView.getMeasuredHeight() - mRViewOperations.getBottom() - userHeight;

            LinearLayout.LayoutParams layoutParams_copyright = (LinearLayout.LayoutParams) copyRightLayout.getLayoutParams();
            layoutParams_copyright.topMargin = last_bottom - aboveScrollViewHeight - copyRightLayout.getMeasuredHeight() - layoutParams_copyright.bottomMargin;
            copyRightLayout.setLayoutParams(layoutParams_copyright);

            // 不能滚动时关闭过度滚动效果和滚动条
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scrollView.setVerticalScrollBarEnabled(false);
        }

        // 显示版权layout
        copyRightLayout.post(() -> copyRightLayout.setVisibility(View.VISIBLE));

        // 滚动后给用户信息栏加阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Raises the user header while the list is scrolled away from the top and flattens it
            // again at scrollY 0.
            scrollView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                if (scrollY > 0) {
                    layoutUser.setElevation(1.0f);
                } else {
                    layoutUser.setElevation(0.0f);
                }
            });
        }
    }

    /**
     * Inner class, so its rows use the fragment's AllRows and onClickItem; it holds only the key
     * list, and row details are looked up at bind time.
     */
    public class AboutRViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<String> mItems;
        public LayoutInflater mInflater;
        public Context mContext;


        public AboutRViewAdapter(Context context, ArrayList<String> arrAbout) {
            mContext = context;
            this.mInflater = LayoutInflater.from(context);
            mItems = arrAbout;
        }


        // total number of rows
        @Override
        public int getItemCount() {
            return mItems.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Log.d(TAG, "onBindViewHolder:" + position);
            AboutHeaderViewHolder header_holder = (AboutHeaderViewHolder) holder;
            // The key list and AllRows are built from the same map keys, so each position resolves
            // to a row in setContent.
            String item = mItems.get(position);
            header_holder.setContent(item);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.about_item, parent, false);
            return new MeFragment.AboutHeaderViewHolder(view);

        }

        @Override
        public int getItemViewType(int position) {
            // Returns one constant type, so every row is created from the about_item layout.
            return 1;
        }

        @Override  //Item attached to window;
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
        }
        @Override //When item detached from window;
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override //Called when viewholder is recycled
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }

    }

// Store a reference to the widgets in each item
    public class AboutHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView tvHeader;
        public MaterialButton btnIcon;
        public TextView tvValue;


        public AboutHeaderViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.txtAboutItem);
            btnIcon = itemView.findViewById(R.id.itemIcon);
            tvValue = itemView.findViewById(R.id.txtAboutValue);
        }

        private void onItemClick(String headText, View v) {
            onClickItem(headText);
        }


        public void setContent(String headText) {
            // Looks the row up by title. A null icon hides the icon button and keeps its space,
            // and a null value does the same for the value text.
            ClickableRow clickRow = AllRows.get(headText);
            Drawable cur_drawable = clickRow.icon;
            if (cur_drawable == null) {
                btnIcon.setVisibility(View.INVISIBLE);
            } else {
                btnIcon.setVisibility(View.VISIBLE);
                btnIcon.setIcon(cur_drawable);
            }

            if (clickRow.value == null) {
                tvValue.setVisibility(View.INVISIBLE);
            } else {
                tvValue.setVisibility(View.VISIBLE);
                // Only the update row shows its value in red; all other values use dark gray.
                if (headText.equals(APP_UPDATE)) {
                    tvValue.setTextColor(Color.RED);
                } else {
                    tvValue.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                tvValue.setText(clickRow.value);
            }

            tvHeader.setText(headText);
            // Only the title text is clickable; the listener is replaced on every bind, so a
            // recycled view always reports its current title.
            tvHeader.setOnClickListener(v -> onItemClick(headText, v));

        }

    }


    /**
     * Opens HtmlActivity with the title and the row's HTML as extras. An unknown title returns
     * without doing anything.
     */
    private void showHtmlPage(String headText) {
        ClickableRow row = AllRows.get(headText);
        if (row == null) {
            return;
        }
        Intent aboutIntent = new Intent(getContext(), HtmlActivity.class);
        aboutIntent.putExtra("title", headText);
        aboutIntent.putExtra("html", row.html);
        startActivity(aboutIntent);
    }


}
