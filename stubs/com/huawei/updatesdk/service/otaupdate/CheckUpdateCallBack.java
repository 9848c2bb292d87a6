// Stand-in for com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack (not served on Maven Central: Huawei's
// own repository): the answers of an app-update check, as Interface/HmsHelper implements them.
package com.huawei.updatesdk.service.otaupdate;

import android.content.Intent;

public interface CheckUpdateCallBack {
    void onUpdateInfo(Intent intent);

    void onMarketInstallInfo(Intent intent);

    void onMarketStoreError(int responseCode);

    void onUpdateStoreError(int responseCode);
}
