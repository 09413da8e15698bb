/*
 * Holds a gift user's id, nickname, avatar URL and bizUserId; luxuryGiftData is transient, so Java
 * serialization leaves it out.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.gift;

import com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model.LuxuryGiftData;

public class GiftUserInfo {
    public String userId;
    public String userNickName;
    public String headUrl;
    public transient LuxuryGiftData luxuryGiftData;
    public String bizUserId;
}
