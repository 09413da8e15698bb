package com.tencent.ilive.uicomponent.minicardcomponent_interface;

/**
 * 小名片弹出来源
 * 1. 主播
 * 2. 聊天
 * 3. 房间观众列表-头像
 * 4. 房间观众列表-列表
 */
public enum MiniCardClickFrom {
    /**
     * Only ROOM_AUDIENCE_BOTTOM makes the card dim its background.
     */
    ANCHOR, CHAT, ROOM_AUDIENCE_TOP, ROOM_AUDIENCE_BOTTOM;
}
