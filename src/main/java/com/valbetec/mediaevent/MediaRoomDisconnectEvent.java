package com.valbetec.mediaevent;

/**
 * 房间断开 事件通知定义
 */
public class MediaRoomDisconnectEvent {

    public final int errorCode;
    public final String errorMessage;

    public MediaRoomDisconnectEvent(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MediaRoomDisconnectEvent{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
