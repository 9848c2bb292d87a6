// Stand-in for com.huawei.hmf.tasks.OnFailureListener (not served on Maven Central: Huawei's own repository).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
