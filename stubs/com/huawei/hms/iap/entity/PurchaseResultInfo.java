// Stand-in for com.huawei.hms.iap.entity.PurchaseResultInfo (not served on Maven Central: Huawei's own
// repository): the outcome of a purchase screen; from the IAP stand-in always a failure code, with no data.
package com.huawei.hms.iap.entity;

public class PurchaseResultInfo {
    private final int returnCode;

    public PurchaseResultInfo(int returnCode) {
        this.returnCode = returnCode;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getInAppPurchaseData() {
        return null;
    }

    public String getInAppDataSignature() {
        return null;
    }
}
