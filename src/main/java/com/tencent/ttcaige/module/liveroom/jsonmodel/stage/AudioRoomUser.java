/*
 * Describes a user in an audio room: their id pair, mic-forbid and mic-switch flags, and a list of
 * extra typed fields.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;

import java.util.List;

public class AudioRoomUser {
    public LiveUserId mUserId;
    public boolean micForbid;
    public boolean micSWitch;

    public List<ExtraField> extData;

    /**
     * Labels mUserId as userId in the output.
     */
    @Override
    public String toString() {
        return "AudioRoomUser{" +
                "userId=" + mUserId +
                ", micForbid=" + micForbid +
                ", micSWitch=" + micSWitch +
                ", extData=" + extData +
                '}';
    }
}
