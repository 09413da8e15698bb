package com.tencent.ilivesdk.charmservice_interface.model;

/**
 * 主播魅力值
 */
public class CharmInfo {
    public long uid;
    public long charm;
    public long popularity;
    public int rank;
    public long totalCount;
    public String rankText;
}
