package com.tencent.ilivesdk.avmediaservice_interface.model;

/**
 * 开播、进房推拉流的参数
 */
public class AVMediaRequestInfo {
    public long roomId;
    public long streamRoomId;
    public int roomType;
    public int roomState;
    public int streamType;
    public int streamMode;
    public int liveType;
    public int recordType;
    public int sdkType;
    public int avType;
    public int mediaMode;
    public String programId;
    public long anchorUid;
    public long anchorUin;
    public long userId;
    public byte[] roomSig;
    public byte[] sig;
    public byte[] userSig;
    public long subRoomId;
    public byte[] authBuffer;
    public boolean authBits;
    public boolean clientType;
    public int extraInfo;
    public String controlRole;
}
