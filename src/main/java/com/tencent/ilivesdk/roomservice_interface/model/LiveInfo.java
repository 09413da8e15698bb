package com.tencent.ilivesdk.roomservice_interface.model;

/**
 * 进房后得到的房间、主播和媒体信息
 */
public class LiveInfo {

    public LiveRoomInfo roomInfo;

    public LiveAnchorInfo anchorInfo;

    public LiveMediaInfo mediaInfo;
}
