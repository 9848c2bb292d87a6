// Stand-in for com.huawei.hms.iap.entity.OwnedPurchasesResult (not served on Maven Central: Huawei's own
// repository): the purchases owned and their signatures; with the IAP stand-in both lists are empty.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class OwnedPurchasesResult {
    private final List<String> inAppPurchaseDataList = new ArrayList<>();
    private final List<String> inAppSignature = new ArrayList<>();

    public List<String> getInAppPurchaseDataList() {
        return inAppPurchaseDataList;
    }

    public List<String> getInAppSignature() {
        return inAppSignature;
    }
}
