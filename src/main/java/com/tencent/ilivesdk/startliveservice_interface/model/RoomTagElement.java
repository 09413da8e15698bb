package com.tencent.ilivesdk.startliveservice_interface.model;

/**
 * 房间标签
 */
public class RoomTagElement {

    public int tagGroup;

    public String tagName;

    public String tagVal;
}
