package com.tencent.ilivesdk.giftservice_interface.model;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的礼物消息
 */
public class GiftMessage {
    public int mType;
    public int mGiftType;
    // 送礼人
    public long mUin;
    public int mHeaderKey;
    public String mHeaderUrl;
    public long mTimestamp;
    public String mUserName;
    public String mUserOpenId;
    // 主播
    public long mAnchorUin;
    public String mAnchorName;
    // 收礼人，没有时为主播
    public long mPlayUid;
    public String mPlayName;
    public long mRoomId;
    public long mSubRoomId;
    public int mGiftNum;
    public int mGiftId;
    public long mReceiveTime;
    public int mSourceType;
    // 礼物出现的位置
    public List<Point> mPointList;
    // 连击序号和连击数
    public int mComboSeq;
    public int mComboCount;
    public List<TransparentMsg> mTransparentMsgs = new ArrayList<>();

    public class TransparentMsg {
        public int msgType;
        public byte[] msgData;
    }

    public String toLogString() {
        return "GiftMessage {giftId=" + mGiftId + ", giftType=" + mGiftType + ", num=" + mGiftNum + ", uin=" + mUin
                + ", playUid=" + mPlayUid + ", roomId=" + mRoomId + ", comboSeq=" + mComboSeq + ", comboCount=" + mComboCount + "}";
    }
}
