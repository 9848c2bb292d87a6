/*
 * Wraps Huawei Mobile Services calls made from an Activity: initializing the service client,
 * starting account sign-in, and checking for an app update, then showing the update dialog. The
 * one-argument checkUpdate runs init first and then the silent two-argument check; calling the
 * two-argument form directly skips init. Sign-in results arrive asynchronously through the
 * Activity's onActivityResult under the request code passed in.
 */
package com.garrerex.dict.Interface;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.JosApps;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public class HmsHelper {

    private static final int DEFAULT_VALUE = 0;

    public static final int LOGIN_RESULT_CODE = 888;

    /**
     * 初始化华为移动服务并检查更新，无更新时不提示
     * @param activity 需要显示升级窗口的界面
     */
    public static void checkUpdate(final Activity activity){
        //连接华为移动服务
        init(activity);
        checkUpdate(activity, false);
    }

    // 华为帐号登录，结果通过 onActivityResult 返回
    public static void huaweiLogin(Activity activity, int code) {
        // Requests the account ID and ID token; getSignInIntent only builds the intent, and
        // startActivityForResult launches it.
        HuaweiIdAuthParams huaweiIdAuthParams =
            new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setId()
                .setIdToken()
                .createParams();
        HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(activity, huaweiIdAuthParams);
        activity.startActivityForResult(authService.getSignInIntent(), code);
    }

    /**
     * 初始化华为移动服务
     */
    public static void init(Activity activity){
        JosApps.getJosAppsClient(activity, null).init();
    }

    /**
     * 查询新版本并弹窗提示升级。
     * @param activity 界面
     * @param notNewestPrompt 无更新时是否弹窗提示
     */
    public static void checkUpdate(final Activity activity, boolean notNewestPrompt) {
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // Missing extras fall back to DEFAULT_VALUE 0, so an absent failcause reads as
                    // 0.
                    int status = intent.getIntExtra("status", DEFAULT_VALUE);
                    int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    System.out.println("onUpdateInfo status: " + status + ", rtnCode: " + rtnCode +", rtnMessage: " + rtnMessage);
                    // An ApkUpgradeInfo payload leads to the upgrade dialog; otherwise the
                    // "already newest" dialog appears only when the caller asked for it, status is
                    // nonzero and failcause is 0.
                    if (info instanceof ApkUpgradeInfo) {
                        System.out.println("onUpdateInfo showDlg");
                        JosApps.getAppUpdateClient(activity).showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
                    } else if (notNewestPrompt && status != 0 && rtnCode == 0) {
                        Utils.showBaseDialog(activity, "应用已经是最新!", "应用更新");
                    }
                }
            }
            @Override
            public void onMarketInstallInfo(Intent intent) {}
            @Override
            public void onMarketStoreError(int responseCode) {}
            @Override
            public void onUpdateStoreError(int responseCode) {}
        });
    }
}
