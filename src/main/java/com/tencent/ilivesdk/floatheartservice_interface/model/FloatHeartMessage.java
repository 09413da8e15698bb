package com.tencent.ilivesdk.floatheartservice_interface.model;

/**
 * 飘心消息：某种颜色的心和它的数量
 */
public class FloatHeartMessage {
    public int color;
    public int count;
}
