/*
 * Carries an invite from one user id to another for a given seat.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;

public class InvitePush {
    public LiveUserId fromUid;
    public LiveUserId toUid;
    public long seatId;
}
