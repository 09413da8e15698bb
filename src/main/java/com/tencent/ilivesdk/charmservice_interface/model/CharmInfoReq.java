package com.tencent.ilivesdk.charmservice_interface.model;

/**
 * 魅力值查询参数
 */
public class CharmInfoReq {
    public long uid;
    public int type;
}
