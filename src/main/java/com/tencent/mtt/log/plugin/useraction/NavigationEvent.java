package com.tencent.mtt.log.plugin.useraction;

/**
 * A navigation event reported through UserActionPlugin.recEvent (codes 2019 to 2025).
 */
public class NavigationEvent {
    public final int eventKey;
    public final String id;
    public final String location;

    public NavigationEvent(int eventKey, String id, String location) {
        this.eventKey = eventKey;
        this.id = id;
        this.location = location;
    }

    public String toLogString() {
        return "[" + eventKey + "] " + id + " @" + location;
    }
}
