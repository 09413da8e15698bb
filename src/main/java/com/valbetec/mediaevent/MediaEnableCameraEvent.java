/*
 * Event carrying whether the camera was enabled and a result code; toString is what dispatch
 * writes to the log.
 */
package com.valbetec.mediaevent;

/**
 * 通知Camera是否启动
 */
public class MediaEnableCameraEvent {
    public boolean isEnable;
    public int result;

    public MediaEnableCameraEvent(boolean enable, int r) { isEnable = enable; result = r; }
    @Override
    public String toString() {
        return "MediaEnableCameraEvent{" +
                "isEnable=" + isEnable +
                ", result=" + result +
                '}';
    }
}
