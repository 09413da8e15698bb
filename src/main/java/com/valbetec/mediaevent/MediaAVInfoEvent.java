package com.valbetec.mediaevent;

/**
 * 音视频信息 事件通知定义
 */
public class MediaAVInfoEvent {

    public final int infoId;
    public final String info;

    public MediaAVInfoEvent(int infoId, String info) {
        this.infoId = infoId;
        this.info = info;
    }

    @Override
    public String toString() {
        return "MediaAVInfoEvent{" +
                "infoId=" + infoId +
                ", info='" + info + '\'' +
                '}';
    }
}
