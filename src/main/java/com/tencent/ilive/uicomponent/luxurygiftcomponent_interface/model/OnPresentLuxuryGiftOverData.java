package com.tencent.ilive.uicomponent.luxurygiftcomponent_interface.model;

/**
 * 播放结束的豪华礼物
 */
public class OnPresentLuxuryGiftOverData {
    public long senderUid;
    public String senderName;
    public String senderHeadUrl;
    public long receiverUid;
    public String receiverName;
    public String giftId;
    public String giftName;
    public int giftType;
    public int giftCount;
    public int comboSeq;
    public int price;
    public String giftUrl;
    public String giftIcon;
    public String playUrl;
    public String extra;
}
