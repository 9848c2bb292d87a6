// Stand-in for com.huawei.hms.support.hwid.HuaweiIdAuthManager (not served on Maven Central: Huawei's own
// repository): the sign-in service, and the account read back from the sign-in result intent.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public class HuaweiIdAuthManager {
    /** the status code when the result holds no account (sign-in cancelled or failed) */
    public static final int SIGN_IN_FAILED = -1;

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(params);
    }

    /** Succeeds with the account when the result intent carries an "openId" extra, else fails. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("openId") == null)
            return Task.fromException(new ApiException(new Status(SIGN_IN_FAILED, "no Huawei ID in the sign-in result")));
        return Task.fromResult(new AuthHuaweiId(data));
    }
}
