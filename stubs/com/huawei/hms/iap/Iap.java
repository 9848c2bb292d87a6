// Stand-in for com.huawei.hms.iap.Iap (not served on Maven Central: Huawei's own repository): hands out the
// IapClient stand-in, which answers "unpaid".
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    public static IapClient getIapClient(Context context) {
        return new IapClient(context);
    }
}
