/*
 * Holds a user's numeric id and display name, plus a code field left at zero.
 */
package com.tencent.ilive.uicomponent.chatcomponent.model;

public class ServerChatUidInfo {
    public int code;
    public long uid;
    public String name;

    public ServerChatUidInfo(long uid, String name) {
        this.uid = uid;
        this.name = name;
    }
}
