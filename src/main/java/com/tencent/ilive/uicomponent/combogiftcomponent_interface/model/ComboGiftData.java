/*
 * Carries one combo gift event: the gift, sender and receiver, combo count and key, effect
 * settings and an optional list of sub-gifts. clone makes a field-by-field copy for code that
 * needs its own instance. Every field is copied, but two of them are shared or only partly copied,
 * as the note on clone explains.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class ComboGiftData {
    public static final int TYPE_NORMAL = 1;
    public String giftIcon;     // 礼物图标
    public String giftName;     // 礼物名
    public long senderUid;     // 礼物赠送者id
    public long anchorUid;
    public long sendTime;       // 赠送时间
    public String senderName;   // 赠送者名字
    public String senderAvatar; // 赠送者头像
    public String receiverName; // 接收礼物人名
    public String receiverAvatar; // 接收礼物人头像
    public int giftPrice;       // 礼物单价

    public int giftType;        // 礼物类型
    public int giftId;          // 礼物ID
    public int level;           // 礼物显示等级

    public int giftCount;

    public String extra;

    public int comboCount;              // 连击次数

    // 连击key
    public String comboKey;

    public long timestamp;
    public long seqId;

    public int effectType;
    public int effectId;
    public String effectUrl;

    public int comboIndex;
    public long roomId;

    public boolean isLuxury = false;

    public int comboStatus = 0;
    /**
     * Copied by reference in clone, so the copy and the source point at the same PointF.
     */
    public PointF position; //connect Point

    //多连击礼物数据来源
    public List<ComboGiftData> subGifts;

    /**
     * Copies every field, including giftUrl declared below. Moving position moves the point in
     * both objects. subGifts gets a new list holding the same ComboGiftData objects, so adding or
     * removing items is independent but editing an item is not. A null subGifts stays null.
     */
    public ComboGiftData clone() {
        ComboGiftData data = new ComboGiftData();
        data.giftId = this.giftId;
        data.senderUid = this.senderUid;
        data.anchorUid = this.anchorUid;
        data.receiverAvatar = this.receiverAvatar;
        data.receiverName = this.receiverName;
        data.senderName = this.senderName;
        data.roomId = this.roomId;
        data.senderAvatar = this.senderAvatar;
        data.timestamp = this.timestamp;
        data.seqId = this.seqId;

        data.giftType = this.giftType;
        data.level = this.level;
        data.giftName = this.giftName;
        data.giftIcon = this.giftIcon;
        data.giftPrice = this.giftPrice;

        data.effectUrl = this.effectUrl;
        data.effectType = this.effectType;
        data.effectId = this.effectId;
        data.comboKey = this.comboKey;
        data.sendTime = this.sendTime;

        data.comboStatus = this.comboStatus;

        data.comboCount = this.comboCount;
        data.comboIndex = this.comboIndex;

        data.giftUrl = this.giftUrl;
        data.giftCount = this.giftCount;
        data.position = this.position;
        data.isLuxury = this.isLuxury;
        data.extra = this.extra;
        if (subGifts != null) {
            data.subGifts = new ArrayList<>(subGifts);
        }
        return data;
    }

    public String giftUrl;
}
