/*
 * Plain holder for the end of a gift combo. It holds the gift's id, name, icon and URLs, the
 * sender and receiver details, counts, type, price and an extra string. With only the default
 * constructor, the public fields are set directly. writeToParcel writes none of them, so the data
 * reaches receivers only through the same instance.
 */
package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

/**
 * 礼物连击结束 消息
 */
@SuppressLint("ParcelCreator")
public class GiftOverEvent implements BizModuleEvent.Event {

    /**
     * 礼物id
     */
    public String giftId;
    public String giftName;
    /**
     * 送礼人uid 昵称 头像
     */
    public String senderName;
    public long senderUid;
    public String senderHeadUrl;
    public String giftIcon;
    /**
     * 收礼人uid 昵称 等级
     */
    public String receiverName;
    public long receiverUid;
    public int level;
    /**
     * 礼物地址
     */
    public String giftUrl;
    public String playUrl;
    /**
     * 礼物数量 连击数量
     */
    public int giftCount;
    public int comboCount;
    public int comboSeq;
    /**
     * 礼物类型
     */
    public int giftType;
    /**
     * 礼物价格
     */
    public int price;
    /**
     * 额外的信息
     */
    public String extra;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
