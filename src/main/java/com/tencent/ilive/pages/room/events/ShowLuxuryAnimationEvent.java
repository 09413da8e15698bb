package com.tencent.ilive.pages.room.events;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.tencent.ilive.base.BizModuleEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 豪华礼物动画消息
 */
@SuppressLint("ParcelCreator")
public class ShowLuxuryAnimationEvent implements BizModuleEvent.Event {

    //消息优先级
    public int priority;
    //动画类型
    public int animationType;
    //动画所在情况id
    public long roomId;
    //打赏用户id
    public long senderUid;
    //打赏用户昵称
    public String senderName;
    //打赏用户头像
    public String senderAvatar;
    //主播id
    public long receiverUid;
    //主播昵称
    public String receiverName;
    //礼物id
    public long giftId;
    //绘制的文字
    public String text;
    //绘制文字的Color
    public String textColor;
    // 绘制文字的副标题
    public String subtitle;
    //动图地址
    public String animationUrl;
    //动图宽 高
    public int width;
    public int height;
    //背景地址
    public String bgUrl;
    //动画模板时长 单位ms
    public long duration;
    // 默认开始播放倒计时
    public long startTime;
    // 消息过期时长 单位ms
    public long expireTime;
    // extra string
    public String extraJson;
    //多条消息的子条
    public List<ShowLuxuryAnimationEvent> children = new ArrayList<>();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nothing is parcelled, nested children included, so receivers need this same instance.
     * children starts as an empty list, so items can be appended without a null check.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
