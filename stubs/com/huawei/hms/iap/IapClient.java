// Stand-in for Huawei IAP's client (not served on Maven Central: Huawei's own repository). There is no
// AppGallery store behind it, so it answers "unpaid": the environment is ready and lists no product, no purchase
// can be started, nothing is owned, there is nothing to consume, and a purchase result reads as failed.
package com.huawei.hms.iap;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    /** the code of every failure: no store to pay through */
    public static final int NO_STORE = -1;

    IapClient(Context context) {
    }

    private static IapApiException noStore(String what) {
        return new IapApiException(new Status(NO_STORE, what + ": no Huawei IAP store in this build"));
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.fromResult(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        return Task.fromResult(new ProductInfoResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        return Task.fromException(noStore("purchase " + req.getProductId()));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.fromResult(new OwnedPurchasesResult());
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.fromException(noStore("consume"));
    }

    /** No purchase was made here, whatever the intent holds. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(NO_STORE);
    }
}
