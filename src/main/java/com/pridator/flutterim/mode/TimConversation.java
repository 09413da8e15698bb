/*
 * Flat copy of an IM SDK conversation: peer, numeric type, unread count and last message; a null
 * conversation leaves every field at its default.
 */
package com.pridator.flutterim.mode;

import com.tencent.imsdk.TIMConversation;

public class TimConversation {
    public String peer;
    public int type;
    public int unreadNum;
    public TimMessage lastMsg;

    public TimConversation(TIMConversation conversation) {
        if (conversation == null) {
            return;
        }

        this.peer = conversation.getPeer();
        this.type = conversation.getType().value();
        // The unread count is narrowed to int.
        this.unreadNum = (int) conversation.getUnreadMessageNum();
        // A conversation without a last message still gets a TimMessage, with default fields.
        this.lastMsg = new TimMessage(conversation.getLastMsg());
    }
}
