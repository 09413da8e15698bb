/*
 * Generic result holder: a numeric code, an untyped data payload and a message.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel;

public class PlatformResultModel {
    public long code;
    public Object data;
    public String msg;
}
