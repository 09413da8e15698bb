/*
 * Public-field record of one received gift: sender, receiver and playUid ids, gift details, count,
 * combo position, room and timestamp.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.gift;

public class GiftRecvInfo {
    public String fromUid; // 发送礼物的用户id
    public String toUid;
    public String playUid;
    public GiftBasicInfo giftInfo;
    public int giftNum; // 当前礼物数量[非连击]
    public int comboSeq;//为0时表示非连击礼物，从１开始表示连击轮次
    public int comboCount;//为0时表示非连击礼物，当前第几轮连击
    public long roomId; // 房间id
    public int timestamp;
}
