/*
 * Event carrying whether the microphone was enabled and a result code; toString is what dispatch
 * writes to the log.
 */
package com.valbetec.mediaevent;

/**
 * 通知Mic是否启动
 */
public class MediaEnableMicEvent {
    public boolean isEnable;
    public  int result;
    public MediaEnableMicEvent(boolean enable, int r) {
        isEnable = enable;
        result = r;

    }
    @Override
    public String toString() {
        return "MediaEnableMicEvent{" +
                "isEnable=" + isEnable +
                ", result=" + result +
                '}';
    }
}
