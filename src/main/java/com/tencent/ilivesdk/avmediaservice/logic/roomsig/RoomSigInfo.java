/*
 * Plain holder for a room signature's bytes and validity time.
 */
package com.tencent.ilivesdk.avmediaservice.logic.roomsig;

public class RoomSigInfo {

    // 房间sig
    public byte[] sig;
    // 签名有效时间
    public int timeout;

}
