/*
 * Stand-in for the IM SDK (com.tencent.imsdk), which cannot be had here: an in-memory IM service
 * with only the members the IM plug-in calls. See TIMManager.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of one user, holding its messages oldest first and the count of those received
 * and not yet read.
 */
public class TIMConversation {

    private final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<TIMMessage>();
    long unread;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    public TIMMessage getLastMsg() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, owner, msg, callback);
    }

    /** Marks every message up to now as read; the message argument is not needed for that. */
    public void setReadMessage(TIMMessage lastRead, TIMCallBack callback) {
        unread = 0;
        callback.onSuccess();
    }

    /**
     * Pages through the stored messages newest first: up to count messages older than last, or the
     * newest ones when last is null.
     */
    public void getLocalMessage(int count, TIMMessage last, TIMValueCallBack<List<TIMMessage>> callback) {
        int end = last == null ? messages.size() : messages.indexOf(last);
        List<TIMMessage> page = new ArrayList<TIMMessage>();
        for (int i = end - 1; i >= 0 && page.size() < count; i--) {
            page.add(messages.get(i));
        }
        callback.onSuccess(page);
    }
}
