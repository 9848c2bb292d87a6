// Stand-in for HMS JOS's app-update client (not served on Maven Central: Huawei's own repository): the check
// asks no store and finds no update, answering onUpdateInfo with status NO_UPGRADE_INFO and no update info.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** the "status" extra when there is no update */
    public static final int NO_UPGRADE_INFO = 3;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        intent.putExtra("status", NO_UPGRADE_INFO);
        callback.onUpdateInfo(intent);
    }

    /** Never reached: the check above gives no ApkUpgradeInfo, so there is no update to offer. */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
