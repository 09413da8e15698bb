/*
 * Adds a phone model string and a logo-edited flag to LiveRoomInfo's fields.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel;

public class StartLiveInfo extends LiveRoomInfo {
    public String phoneModel;
    public boolean logoEdited;

}
