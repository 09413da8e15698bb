package com.tencent.ilivesdk.giftservice_interface.model;

import java.util.ArrayList;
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
    // 豪华礼物的资源与展示信息
    public int width;
    public int height;
    public String description;
    public String receiverName;
    public String senderName;
    public int animationType;
    public int level;
    public String resUrl;
    public String md5;
    public byte[] resourceData;
    public byte[] imageData;
    public String iconUrl;
    public boolean isVisible;
    public boolean isCombo;
    public int comboCount;
    public int count;
    public int sendCount;
    public int status;
    public String tag;
    public String title;
    public String extra;
    public long startTime;
    public long endTime;
    public List<SpecialNumber> specialNumbers = new ArrayList<>();
    public List<GiftEffect> effects = new ArrayList<>();

    public class SpecialNumber {
        public int id;
        public byte[] data;
    }

    public class FlashEffect {
        public ArrayList<Integer> frameIndexes = new ArrayList<>();
        public ArrayList<byte[]> frames = new ArrayList<>();
    }

    public class GiftEffect {
        public int id;
        public int type;
        public byte[] data;
        public FlashEffect flashEffect = new FlashEffect();
        public FlashEffect secondaryFlashEffect = new FlashEffect();
    }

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
