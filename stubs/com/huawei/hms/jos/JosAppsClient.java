// Stand-in for HMS JOS's apps client (not served on Maven Central: Huawei's own repository). There is no HMS
// Core to connect to, so init has nothing to do.
package com.huawei.hms.jos;

public class JosAppsClient {
    public void init() {
    }
}
