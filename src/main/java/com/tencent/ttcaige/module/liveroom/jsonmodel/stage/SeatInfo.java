package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

import java.util.Map;

public class SeatInfo {
    //座位号
    public long seatId;
    //types定义如下   状态   可点击麦位   邀请权限
    //0x001   1
    //0x010   0x010
    //0x100   0x100
    public String type;
    //麦位序列号 与seatid同步增长，且重置同步
    public long serialNum;

    //锁麦时的系统时间，若为非锁麦状态，则value=0
    public long timestamp;
    //用户信息,若为空闲，null，锁麦 null
    public AudioRoomUser user;
    /**
     * Raw Map without type parameters, unlike the typed ExtraField list in AudioRoomUser.
     */
    public Map extData;

    @Override
    public String toString() {
        // Relies on AudioRoomUser.toString for the nested user; a null user prints as null.
        return "SeatInfo{" +
                "seatId=" + seatId +
                ", type='" + type + '\'' +
                ", serialNum=" + serialNum +
                ", timestamp=" + timestamp +
                ", user=" + user +
                ", extData=" + extData +
                '}';
    }
}
