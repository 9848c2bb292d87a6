// Stand-in for com.huawei.hms.support.hwid.service.HuaweiIdAuthService (not served on Maven Central: Huawei's own
// repository): gives the intent that opens the Huawei ID sign-in screen of HMS Core.
package com.huawei.hms.support.hwid.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.signIn";
    public static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(HuaweiIdAuthParams params) {
        this.params = params;
    }

    /** The sign-in screen's result intent carries the account extras AuthHuaweiId reads. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).setPackage(HMS_CORE_PACKAGE)
                .putExtra("requestId", params.requestsId())
                .putExtra("requestIdToken", params.requestsIdToken());
    }
}
