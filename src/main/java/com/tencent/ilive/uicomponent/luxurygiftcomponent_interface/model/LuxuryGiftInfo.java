/*
 * Holds the full description of a gift as delivered to the client. It covers identity, price, type
 * and resource fields, combo limits, display texts and image layers. It also holds lists of effect
 * and special-number entries, built from the nested classes below.
 */
package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

import java.util.ArrayList;

public class LuxuryGiftInfo {
    /**
     * Possible values for giftType; only these four are named here.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_H264 = 101;
    public static final int TYPE_SPECIAL = 104;
    public static final int TYPE_MP4 = 106;

    public long giftId;
    public String giftName;
    public String description;
    public byte[] imageData;
    public ArrayList<GiftEffect> effects = new ArrayList<>();
    public ArrayList<SpecialNumber> specialNumbers = new ArrayList<>();
    public int resourceVersion;
    public int giftType;
    public int price;
    public int priority;
    public int count;
    public long startTime;
    public long endTime;
    public String resUrl;
    public byte[] resourceData;
    public boolean isCombo;
    public int comboCount;
    public int sendCount;
    public int maxCombo;
    public int minCombo;
    public int width;
    public int height;
    public String md5;
    public int animationType;
    public boolean isVisible;//是否在礼物列表中显示
    public String iconUrl;
    /**
     * The text fields here and below default to empty strings, while the earlier String fields
     * default to null.
     */
    public String labelText = "";
    public int status;
    public String extra;
    public int level;
    public String title;
    public String tag;
    public String receiverName;//目标name
    public String senderName;//发送人name
    /**
     * Starts as an empty list, unlike newEffects below, which stays null until something assigns
     * it.
     */
    public ArrayList<GiftNewEffect> effectsV2 = new ArrayList<>();
    public boolean hasBadge = false;//是否有新标

    public String hintText = "";
    public String subText = "";
    public String footerText = "";

    public int sortOrder = 0;// 礼物排序标识

    public String backgroundUrl = "";// 背景图地址
    public String foregroundUrl = "";// 前景图地址

    public ArrayList<GiftNewEffect> newEffects;

    /**
     * The nested classes are non-static inner classes, so each instance must be created through an
     * enclosing LuxuryGiftInfo, as in info.new GiftEffect().
     */
    public class FlashEffect {
        public ArrayList<Integer> frameIndexes = new ArrayList<>();
        public ArrayList<byte[]> frames = new ArrayList<>();
    }

    public class GiftEffect {
        public int id;
        public int type;
        public byte[] data;
        /**
         * Both flash effects are created eagerly, so each GiftEffect always starts with two empty
         * frame holders.
         */
        public FlashEffect flashEffect = new FlashEffect();
        public FlashEffect secondaryFlashEffect = new FlashEffect();
    }

    public class GiftNewEffect {
        public int type;
        public String url;
        public String md5;
        public int version;
    }

    public class SpecialNumber {
        public int id;
        public byte[] data;

    }
}
