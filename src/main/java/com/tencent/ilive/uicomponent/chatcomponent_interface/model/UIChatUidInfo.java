/*
 * Identifies a chat user by a numeric id and a string id; the constructor leaves uidType at 0.
 */
package com.tencent.ilive.uicomponent.chatcomponent_interface.model;

public class UIChatUidInfo {
    public int uidType;
    public long userId;
    public String uidString;

    public UIChatUidInfo(long useId, String Uin) {
        this.userId = useId;
        this.uidString = Uin;
    }
}
