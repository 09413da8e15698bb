/*
 * Carries a follow or unfollow request between two users.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

public class FollowUserReqModel {
    public long selfUin;
    public long targetUin;

    public int sourceId;
    public int sourceType;
    public boolean follow;
    public CardServerUidInfo target;
    /**
     * Maps follow true to 1 and false to 2.
     */
    public int getActionType(){
        return follow ? 1 : 2;
    }
}
