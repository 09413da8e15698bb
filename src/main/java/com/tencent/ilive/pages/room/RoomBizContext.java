/*
 * Holds the data the room's modules share: how the room was entered, the live room info once
 * loaded, and mutable room state. The accessors give null when liveInfo has not been set, and
 * isReady reports whether every part of it is present. liveInfo has no setter here and is assigned
 * through its public field.
 */
package com.tencent.ilive.pages.room;

import com.tencent.ilive.base.BizModuleContext;
import com.tencent.ilive.pages.room.datamodel.RoomState;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveAnchorInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveMediaInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo;

public class RoomBizContext implements BizModuleContext {

    public EnterRoomInfo enterRoomInfo;
    public LiveInfo liveInfo;
    public RoomState roomState;

    public RoomBizContext() {
        // Created eagerly, so getRoomState returns a non-null object unless the public field is
        // reassigned.
        roomState = new RoomState();
    }

    /**
     * True only when liveInfo and all three of its parts (room, anchor, media) are non-null; a
     * partial load reports false.
     */
    public boolean isReady() {
        if (liveInfo == null || liveInfo.roomInfo == null || liveInfo.anchorInfo == null || liveInfo.mediaInfo == null) {
            return false;
        }
        return true;
    }

    /**
     * This and the next two media/room getters return null both when liveInfo is unset and when
     * the requested part is null.
     */
    public LiveAnchorInfo getAnchorInfo() {
        if (liveInfo == null) {
            return null;
        }
        return liveInfo.anchorInfo;
    }

    public EnterRoomInfo getEnterRoomInfo() {
        return enterRoomInfo;
    }

    public LiveMediaInfo getLiveMediaInfo() {
        if (liveInfo == null) {
            return null;
        }
        return liveInfo.mediaInfo;
    }

    public LiveRoomInfo getLiveRoomInfo() {
        if (liveInfo == null) {
            return null;
        }
        return liveInfo.roomInfo;
    }

    public RoomState getRoomState() {
        return roomState;
    }

    public void setEnterRoomInfo(EnterRoomInfo enterRoomInfo) {
        this.enterRoomInfo = enterRoomInfo;
    }
}
