package com.valbetec.mediaevent;

import java.util.Arrays;

/**
 * 房间成员变化 事件通知定义
 */
public class MediaEndpointsUpdateInfoEvent {

    public final int eventId;
    public final String[] endpoints;

    public MediaEndpointsUpdateInfoEvent(int eventId, String[] endpoints) {
        this.eventId = eventId;
        this.endpoints = endpoints;
    }

    @Override
    public String toString() {
        return "MediaEndpointsUpdateInfoEvent{" +
                "eventId=" + eventId +
                ", endpoints=" + Arrays.toString(endpoints) +
                '}';
    }
}
