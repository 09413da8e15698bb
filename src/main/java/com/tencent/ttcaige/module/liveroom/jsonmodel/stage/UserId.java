/*
 * Numeric uid plus a string clientUid; toString prints clientUid first, quoted, then uid.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

public class UserId {
    public long uid;
    public String clientUid;

    @Override
    public String toString() {
        return "UserId{" +
                "clientUid='" + clientUid + '\'' +
                ", uid=" + uid +
                '}';
    }
}
