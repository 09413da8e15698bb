/*
 * Event carrying whether the video sender was enabled, together with a result code.
 */
package com.valbetec.mediaevent;

/**
 * 通知VideoSender是否启动
 */
public class MediaEnableVideoSenderEvent {
    public boolean isEnable;
    public  int result;
    public MediaEnableVideoSenderEvent(boolean enable, int r) {
        isEnable = enable;
        result = r;
    }

}
