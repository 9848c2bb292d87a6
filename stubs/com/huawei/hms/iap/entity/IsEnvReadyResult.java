// Stand-in for com.huawei.hms.iap.entity.IsEnvReadyResult (not served on Maven Central: Huawei's own
// repository): the answer to isEnvReady; the app reads nothing from it.
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
