/*
 * Holds the resolved details and resources for a combo gift: the animation key and URL, effect
 * size, per-effect bytes with start and end flash frames, special-number data, effect entries,
 * rank and raw bytes. The effects, specialNumbers and newEffectList lists start empty, so callers
 * can add to them without a null check.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import java.util.ArrayList;

public class ComboGiftInfo {
    public int resultCode;
    public String animKey;
    public String animUrl;
    public int effectWidth;
    public int effectHeight;
    public ArrayList<GiftEffect> effects = new ArrayList<>();
    public static final int TYPE_NORMAL_GIFT = 101;
    public static final int TYPE_SPECIAL = 106;

    public int giftType;
    public int giftId;
    public int giftPrice;
    public int comboCount;              // 连击次数
    public String senderName;
    public int senderLevel;

    public String receiverName;
    public int receiverLevel;

    public String senderAvatar;
    public String receiverAvatar;

    public int duration;
    public long startTime;
    public long endTime;
    public int comboIndex;
    public int comboSum;             // 连击累计数
    public String anchorName;
    public boolean isLuxury;
    /**
     * Starts null, unlike newEffectList, which holds the same type and starts as an empty list.
     */
    public ArrayList<GiftNewEffect> newEffects;
    public String roomName;
    public int giftCount;
    public String giftName;
    public String effectUrl;

    /**
     * A non-static inner class, so creating one needs an enclosing instance, as in info.new
     * GiftEffect().
     */
    public class GiftEffect {
        public int effectType;
        public int effectId;
        public byte[] bytes;
        /**
         * Both flash holders start as empty objects, not null.
         */
        public FlashEffect startFlash = new FlashEffect();
        public FlashEffect endFlash = new FlashEffect();
    }

    public class FlashEffect {
        /**
         * frameIndexes and frameData both start as empty lists.
         */
        public ArrayList<Integer> frameIndexes = new ArrayList<Integer>();
        public ArrayList<byte[]> frameData = new ArrayList<byte[]>();
    }

    public ArrayList<SpecialNumber> specialNumbers = new ArrayList<>();

    public class SpecialNumber {
        public int number;
        public byte[] data;
    }

    public ArrayList<GiftNewEffect> newEffectList = new ArrayList<>();

    public class GiftNewEffect {
        public int count;
        public String name;
        public int type;
        public String url;
    }
    public int rank;
    public byte[] flashBytes;
    public boolean isFinished;

    public byte[] rawData;
}
