// Stand-in for com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo (not served on Maven Central: Huawei's own
// repository): an available update; the update-check stand-in never finds one.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
