/*
 * Plain data holder for one room admin (uid, nickname, logo URL and head key), with a multi-line
 * toString that prints all four fields.
 */
package com.tencent.ilive.roomadminlistcomponent_interface.model;

public class SimpleRoomAdminInfo {
    public static final int DEFAULT_HEAD_SIZE = 80;
    public long        uid;
    public String      nick;
    public String      logoUrl;
    public String      headKey;

    @Override
    public String toString() {
        return "SpvSimpleUserInfo {uid=" + uid
                + "\nnick=" + nick
                + "\nlogoUrl=" + logoUrl
                + "\nheadKey=" + headKey
                + "\n}";
    }
}
