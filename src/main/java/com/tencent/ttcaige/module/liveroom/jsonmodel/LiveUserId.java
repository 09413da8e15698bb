/*
 * Holds a user's SDK id and business id as strings; toString prints both inside quotes, so a null
 * id shows as 'null'.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel;

public class LiveUserId {
    public String sdkUserId;
    public String bizUserId;

    @Override
    public String toString() {
        return "LiveUserId{" +
                "sdkUserId='" + sdkUserId + '\'' +
                ", bizUserId='" + bizUserId + '\'' +
                '}';
    }
}
