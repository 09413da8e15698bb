package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

/**
 * A json structure which is object of server response.
 */
public class ServerResponse {
    // 错误码，详见定义。成功为0x0。
    public long responseCode;
    //0x4=TIPS
    //0x5=WARNING
    //0x6=ERROR
    public long responseLevel;
    //文字描述，同时为轻提示版本
    public String message;
    //到时该json对象标准时间戳
    public long timestamp;
}
