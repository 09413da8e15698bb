// Stand-in for the Bugly upgrade SDK (com.tencent.bugly.beta; the served AAR calls its servers).
package com.tencent.bugly.beta;

public class UpgradeInfo {
    /** 1: suggested, 2: forced, 3: manual. */
    public int upgradeType;
}
