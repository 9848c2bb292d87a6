// Stand-in for com.huawei.hms.iap.entity.PurchaseIntentReq (not served on Maven Central: Huawei's own repository).
package com.huawei.hms.iap.entity;

/**
 * Only productId is read back, for IapClient's error message.
 */
public class PurchaseIntentReq {
    private String productId;
    private int priceType;
    private String developerPayload;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
