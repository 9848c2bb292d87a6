// Stand-in for com.huawei.hms.support.hwid.result.AuthHuaweiId (not served on Maven Central: Huawei's own
// repository): the signed-in Huawei account, with the fields LoginSourceActivity reads.
package com.huawei.hms.support.hwid.result;

import android.content.Intent;

public class AuthHuaweiId {
    private final String openId, unionId, displayName, avatarUriString, idToken, countryCode, serviceCountryCode;
    private final int status, gender;

    /** Reads the account from the extras of the sign-in result intent, one extra per getter name. */
    public AuthHuaweiId(Intent data) {
        openId = data.getStringExtra("openId");
        unionId = data.getStringExtra("unionId");
        displayName = data.getStringExtra("displayName");
        avatarUriString = data.getStringExtra("avatarUriString");
        idToken = data.getStringExtra("idToken");
        countryCode = data.getStringExtra("countryCode");
        serviceCountryCode = data.getStringExtra("serviceCountryCode");
        status = data.getIntExtra("status", 0);
        gender = data.getIntExtra("gender", -1);
    }

    public String getOpenId() { return openId; }
    public String getUnionId() { return unionId; }
    public String getDisplayName() { return displayName; }
    public String getAvatarUriString() { return avatarUriString; }
    public String getIdToken() { return idToken; }
    public String getCountryCode() { return countryCode; }
    public String getServiceCountryCode() { return serviceCountryCode; }
    public int getStatus() { return status; }
    public int getGender() { return gender; }
}
