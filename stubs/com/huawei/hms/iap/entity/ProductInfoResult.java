// Stand-in for com.huawei.hms.iap.entity.ProductInfoResult (not served on Maven Central: Huawei's own
// repository): the products found; the IAP stand-in finds none.
package com.huawei.hms.iap.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoResult {
    private final List<ProductInfo> productInfoList = new ArrayList<>();

    public List<ProductInfo> getProductInfoList() {
        return productInfoList;
    }
}
