/*
 * Live user id pair extended with an endTime field; no logic.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel;

public class ForbiddenLiveUserId extends LiveUserId {
    public long endTime;
}
