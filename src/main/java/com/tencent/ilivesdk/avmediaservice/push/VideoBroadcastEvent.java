package com.tencent.ilivesdk.avmediaservice.push;

/**
 * 房间视频状态广播 (0x4a) 解出的事件
 */
public class VideoBroadcastEvent {
    /** 广播所属主播的 uin */
    public long uin;

    /** 操作类型：-2 停止，6 违规，7 网络卡顿，8 网络恢复 */
    public int operType;

    public int liveType;

    public int avTypeChange;

    public int closeType;

    public String closeDescription;
}
