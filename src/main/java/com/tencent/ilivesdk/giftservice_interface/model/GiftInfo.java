package com.tencent.ilivesdk.giftservice_interface.model;

import java.util.List;

/**
 * 礼物信息
 */
public class GiftInfo {
    public int giftId;
    public String giftName;
    public int price;
    public int defaultNum;
    public int priority;
    public long timestamp;
    public String smallIcon;
    public String middleIcon;
    public String bigIcon;
    public int giftType;
    public String apngUrl;
    // 礼物特效
    public String effectId;
    public String comment;
    public int nobleType;
    public int effectType;
    // 低 8 位为场景
    public long giftScene;
    public String activeIcon;
    public String giftComment;
    public int isLocked;
    // 连击特效，按连击档位升序
    public List<GiftNewEffect> clickEffects;

    public class GiftNewEffect {
        public int effectNum;
        public String effectId;
        public int effectType;
        public String effectWord;
    }

    @Override
    public String toString() {
        return "GiftInfo {giftId=" + giftId + ", giftName=" + giftName + ", giftType=" + giftType + ", effectId=" + effectId + "}";
    }
}
