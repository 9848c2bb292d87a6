// Stand-in for com.huawei.hms.iap.entity.InAppPurchaseData (not served on Maven Central: Huawei's own
// repository): reads the purchase JSON the app keeps (purchaseState, purchaseToken).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject json;

    public InAppPurchaseData(String inAppPurchaseData) throws JSONException {
        json = new JSONObject(inAppPurchaseData);
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState", -1);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken", null);
    }
}
