// Stand-in for com.huawei.hms.iap.entity.OwnedPurchasesReq (not served on Maven Central: Huawei's own repository).
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    private int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
