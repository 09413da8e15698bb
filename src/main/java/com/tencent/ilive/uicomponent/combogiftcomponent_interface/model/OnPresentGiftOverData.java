package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/**
 * 一轮连击结束的数据：发送方、礼物和连击数。后台的结束消息和组件自身的结束通知都用它。
 */
public class OnPresentGiftOverData {
    public long senderUid;
    public String senderName;
    public String mSenderAvatar;
    public long receiverUid;
    public String receiverName;
    public String mReceiverAvatar;
    public String giftId;
    public int mGiftId;
    public String mGiftName;
    public int giftType;
    public String giftIcon;
    public String giftUrl;
    public int giftCount;
    public int price;
    public int level;
    public int comboCount;
    public int mComboSeq;
    public int mComboStatus;
    public int mExtraCount;
    public String mResolvedText;
    public String extra;
}
