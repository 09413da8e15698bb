/*
 * WnsTimer is a serializable record of one timer: an id, a start and end time compared against the
 * wall clock, and whether it applies only on Wi-Fi.
 */
package com.tencent.wns.timer;

import java.io.Serializable;

public final class WnsTimer implements Serializable
{
    public static final long serialVersionUID = 1L;
    public String id;
    public long start;
    public long end;
    public boolean wifiOnly;

    public WnsTimer(String id, long start, long end, boolean wifiOnly) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.wifiOnly = wifiOnly;
    }
}
