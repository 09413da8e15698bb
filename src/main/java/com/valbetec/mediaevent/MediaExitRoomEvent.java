/*
 * Event reporting a room exit, with an isExitAndEnter flag and an error code; the no-argument form
 * leaves them false and 0.
 */
package com.valbetec.mediaevent;

/**
 * 退房通知定义
 */
public class MediaExitRoomEvent {
    public boolean isExitAndEnter = false;
    public long errorCode;
    public MediaExitRoomEvent() {

    }
    public MediaExitRoomEvent(boolean state, long code) {
        isExitAndEnter = state;
        errorCode = code;
    }
    @Override
    public String toString() {
        return "MediaExitRoomEvent{" +
                "isExitAndEnter=" + isExitAndEnter +
                ", errorCode=" + errorCode +
                '}';
    }
}
