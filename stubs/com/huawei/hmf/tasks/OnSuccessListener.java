// Stand-in for com.huawei.hmf.tasks.OnSuccessListener (not served on Maven Central: Huawei's own repository).
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
