/*
 * Returns no strategy info and ignores any business info it receives.
 */
package com.tencent.pe.helper;

public class ChangeRoleStrategyManager {
    public MediaStrategyInfo getStrategyInfo() {
        return null;
    }

    public void setBusinessInfo(MediaBusinessInfo mediaBusinessInfo) {
    }
}
