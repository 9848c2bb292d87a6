// Stand-in for com.huawei.hms.iap.IapApiException (not served on Maven Central: Huawei's own repository):
// a failed IAP call.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }

    public Status getStatus() {
        return mStatus;
    }
}
