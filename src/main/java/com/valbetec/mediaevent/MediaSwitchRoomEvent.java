package com.valbetec.mediaevent;

/**
 * 切换房间 事件通知定义
 */
public class MediaSwitchRoomEvent {

    public final int result;
    public final String errorInfo;

    public MediaSwitchRoomEvent(int result, String errorInfo) {
        this.result = result;
        this.errorInfo = errorInfo;
    }

    @Override
    public String toString() {
        return "MediaSwitchRoomEvent{" +
                "result=" + result +
                ", errorInfo='" + errorInfo + '\'' +
                '}';
    }
}
