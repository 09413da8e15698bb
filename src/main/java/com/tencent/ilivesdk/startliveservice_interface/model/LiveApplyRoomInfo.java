package com.tencent.ilivesdk.startliveservice_interface.model;

import java.util.List;

/**
 * 申请到的开播房间
 */
public class LiveApplyRoomInfo {

    public long roomId;

    public String roomName;

    public String roomLogo;

    public String programId;

    public boolean isOpenGift;

    public String roomTitle;

    public String titleHint;

    // 申请结果的提示标签
    public String tag;

    public int goodsCount;

    // 添加商品页的地址
    public String commodityUrl;

    public List<RoomTagElement> tags;

    public String roomLogo169;

    public String roomLogo34;
}
