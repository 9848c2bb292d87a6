// Stand-in for com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper (not served on Maven Central:
// Huawei's own repository): builds HuaweiIdAuthParams.
package com.huawei.hms.support.hwid.request;

/**
 * Copies both flags from params; setId and setIdToken each set one.
 */
public class HuaweiIdAuthParamsHelper {
    private boolean id;
    private boolean idToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams params) {
        id = params.id;
        idToken = params.idToken;
    }

    public HuaweiIdAuthParamsHelper setId() {
        id = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(id, idToken);
    }
}
