// Stand-in for com.huawei.hms.common.ApiException (not served on Maven Central: Huawei's own repository):
// an HMS call that failed with a Status.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.toString());
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
