// Stand-in for com.huawei.hms.iap.entity.PurchaseIntentResult (not served on Maven Central: Huawei's own
// repository): the IAP stand-in never makes one (createPurchaseIntent fails).
package com.huawei.hms.iap.entity;

import com.huawei.hms.support.api.client.Status;

public class PurchaseIntentResult {
    private final Status status;

    public PurchaseIntentResult(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
