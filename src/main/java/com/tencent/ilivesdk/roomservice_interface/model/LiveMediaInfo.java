package com.tencent.ilivesdk.roomservice_interface.model;

/**
 * 媒体信息：音视频房间签名和业务扩展数据
 */
public class LiveMediaInfo {

    public byte[] roomSig;

    public byte[] extraData;
}
