/*
 * Pairs a numeric uin with a string uid for one user.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class CardServerUidInfo {
    public long uin;
    public String uid;

    public CardServerUidInfo(long uin, String uid) {
        this.uin = uin;
        this.uid = uid;
    }
}
