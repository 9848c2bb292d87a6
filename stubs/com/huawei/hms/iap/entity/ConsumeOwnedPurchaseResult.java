// Stand-in for com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult (not served on Maven Central: Huawei's own
// repository): the IAP stand-in never makes one (there is nothing to consume).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
