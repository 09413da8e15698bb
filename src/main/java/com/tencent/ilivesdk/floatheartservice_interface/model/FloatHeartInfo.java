/*
 * A plain mutable record with public fields and no behaviour. It holds one floating-heart entry of
 * the kind a query returns keyed by type. The nested classes carry per-number display data,
 * frame-based flash effects and combo effects. Every field holds Java's default (0, false or null)
 * until a caller assigns it.
 */
package com.tencent.ilivesdk.floatheartservice_interface.model;

import java.util.ArrayList;

public class FloatHeartInfo {

    public static final int HEART_TYPE_101 = 101;
    public static final int HEART_TYPE_102 = 102;
    public static final int HEART_TYPE_103 = 103;

    public static final int LEVEL_10 = 10;
    public static final int LEVEL_20 = 20;
    public static final int LEVEL_30 = 30;
    public static final int LEVEL_40 = 40;
    public static final int LEVEL_50 = 50;

    /**
     * nFlag values: FLAG_ON is 1 and FLAG_OFF is -1, so an unset nFlag, which defaults to 0,
     * matches neither.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = -1;

    /**
     * HEART_TYPE_107 sits apart from 101 to 103 but uses the same heartType value space as they
     * do.
     */
    public static final int HEART_TYPE_107 = 107;

    public static final int SUB_TYPE_1 = 1;
    public static final int SUB_TYPE_2 = 2;
    public static final int SUB_TYPE_3 = 3;
    public static final int SUB_TYPE_4 = 4;
    public static final int SUB_TYPE_5 = 5;

    public static final int SCENE_DEFAULT = 1;

    public static final int MODE_DEFAULT = 1;

    public int heartType;
    public String content;
    public int count;
    public int subType;
    public int seqNo;
    public int score;
    public int currentLevel;
    public int heartCount;
    public boolean enabled;
    public boolean visible;
    public long startTime;
    public long endTime;
    public int roomType;
    public int version;
    public int expireTime;
    public int nobelType;
    public int nStatus;
    public int nFlag;
    public int rank;
    public int giftType;
    public String strLinkUrl;
    public ArrayList<SpecialNumber> specialNumbers; // 数字特殊显示
    public byte[] rawData;

    public String iconUrl;
    public byte[] iconData;
    public String bgUrl;

    public int pageSize;
    public int pageIndex;
    public String title;
    public String anchorName;
    /**
     * effects holds GiftEffect items, while clickEffects and newEffects hold GiftNewEffect items;
     * all three lists stay null until assigned.
     */
    public ArrayList<GiftEffect> effects;
    public ArrayList<GiftNewEffect> clickEffects;

    public ArrayList<GiftNewEffect> newEffects;
    public int priority;

    public String desc; //副标题
    public String picUrl;
    public String linkUrl;// 点击跳转url
    public String service;

    // 查询到的礼物信息，飘心按 giftId 取图标
    public int giftId;
    public String giftName;
    public int price;
    public int defaultNum;
    public int timestamp;
    public String smallIcon;
    public String middleIcon;
    public String bigIcon;
    public String apngUrl;
    public String effectId;
    public String comment;
    public int style;
    public int speed;
    public int effectType;
    public long giftScene;
    public String activeIcon;
    public String giftComment;
    public int hideGiftType;
    public int isLocked;

    /**
     * These nested classes are inner, not static, so each instance needs an enclosing
     * FloatHeartInfo and is created as info.new SpecialNumber() and so on.
     */
    public class SpecialNumber {
        public int number;
        public byte[] data;
    }

    public class FlashEffect {
        public ArrayList<Integer> frameIndexes;
        public ArrayList<byte[]> frames;
    }

    public class GiftEffect {
        public byte[] effectData;
        public int effectId;
        public int effectCount;
        public FlashEffect primaryFlash;
        public FlashEffect secondaryFlash;
    }

    public class GiftNewEffect {
        public int num;
        public String effectId;
        public int effectType;
        public String effectWord;
    }
}
