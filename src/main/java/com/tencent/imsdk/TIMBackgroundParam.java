/*
 * Holds two unread counts, one for one-to-one chats and one for groups, behind getters and
 * setters.
 */
package com.tencent.imsdk;

public class TIMBackgroundParam {
    public int c2cUnread;
    public int groupUnread;

    public int getC2cUnread() {
        return this.c2cUnread;
    }

    public void setC2cUnread(int c2cUnread) {
        // A negative count is stored as zero, e.g. setC2cUnread(-3) leaves c2cUnread at 0.
        if (c2cUnread < 0) {
            c2cUnread = 0;
        }
        this.c2cUnread = c2cUnread;
    }

    public int getGroupUnread() {
        return this.groupUnread;
    }

    public void setGroupUnread(int groupUnread) {
        if (groupUnread < 0) {
            groupUnread = 0;
        }
        this.groupUnread = groupUnread;
    }
}
