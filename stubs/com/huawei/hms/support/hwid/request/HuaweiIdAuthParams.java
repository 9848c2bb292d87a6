// Stand-in for com.huawei.hms.support.hwid.request.HuaweiIdAuthParams (not served on Maven Central: Huawei's own
// repository): what a sign-in asks for (the account ID and/or the ID token).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false, false);

    final boolean id;
    final boolean idToken;

    HuaweiIdAuthParams(boolean id, boolean idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public boolean requestsId() {
        return id;
    }

    public boolean requestsIdToken() {
        return idToken;
    }
}
