// Stand-in for com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq (not served on Maven Central: Huawei's own
// repository).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }
}
