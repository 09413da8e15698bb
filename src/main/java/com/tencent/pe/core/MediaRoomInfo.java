package com.tencent.pe.core;

/**
 * 进房信息的公共部分: 房间类型, 控制角色与鉴权串
 */
public class MediaRoomInfo {
    public final int type;
    public String controlRole = "";
    public byte[] authBuffer;

    public MediaRoomInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
