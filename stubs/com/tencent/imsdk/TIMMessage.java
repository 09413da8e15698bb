/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {

    private final List<TIMElem> elements = new ArrayList<TIMElem>();
    private String customStr = "";
    private String sender = "";
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    /** Adds an element; returns 0, or 1 when the element is null. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int index) {
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    public String getCustomStr() {
        return customStr;
    }

    public void setCustomStr(String customStr) {
        this.customStr = customStr;
    }

    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch at which the message was sent. */
    public long timestamp() {
        return timestamp;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public void setOfflinePushSettings(TIMMessageOfflinePushSettings settings) {
    }

    void markSent(String sender, long timestamp) {
        this.sender = sender;
        this.timestamp = timestamp;
        this.status = TIMMessageStatus.SendSucc;
    }
}
