package com.tencent.falco.base.libapi.activitylife;

/**
 * 应用前后台切换的监听
 */
public interface AppStatusListener {
    /**
     * @param isForeground true when the first activity starts, false when the last one stops
     */
    void onStatusChanged(boolean isForeground);
}
