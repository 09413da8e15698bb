/*
 * Plain holder of a tag's type number, URL and text.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel;

public class LiveRoomTag {
    public int type;
    public String url;
    public String text;
}
