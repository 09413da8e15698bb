/*
 * Records play timing for a gift, with lastTimestamp starting at -1 and all other fields at zero.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

public class PlayTimeMonitor {
    public long lastTimestamp = -1;
    public int playCount;
    public long startTime;
    public long endTime;
    public long totalPlayTime;
}
