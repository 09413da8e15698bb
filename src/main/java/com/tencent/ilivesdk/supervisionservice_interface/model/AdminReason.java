package com.tencent.ilivesdk.supervisionservice_interface.model;

/**
 * 踢人、禁言的原因项
 */
public class AdminReason {
    public int id;
    public String text;

    public AdminReason(int id, String text) {
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return "AdminReason {id=" + id + ", text=" + text + "}";
    }
}
