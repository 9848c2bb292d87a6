// Stand-in for com.huawei.hms.iap.entity.ProductInfo (not served on Maven Central: Huawei's own repository):
// one product on sale; the IAP stand-in lists none and the app reads no member.
package com.huawei.hms.iap.entity;

public class ProductInfo {
}
