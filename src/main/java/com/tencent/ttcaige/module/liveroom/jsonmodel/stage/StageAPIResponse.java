package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

/**
 * 后台既最外层的错误包：该结构体为带code码的json协议【系统级错误】
 * 以下系统级错误码
 *
 * 0x100000	命令字不存在	level-error
 * 0x100001	json解析错误	level-error
 * 0x100002	操作无权限	level-error
 * 0x100003	json结构错误	level-error
 * 0x100004	字段错误	level-error
 * 0x100005	系统错误	level-error
 */
public class StageAPIResponse {
    /**
     * Same fields as ServerResponse; codes from 0x100000 upward mark system-level errors.
     */
    public long responseCode;
    //0x4=TIPS
//0x5=WARNING
//0x6=ERROR
    public long responseLevel;
    public String message;
    public long timestamp;

}
