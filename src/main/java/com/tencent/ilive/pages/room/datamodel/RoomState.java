/*
 * Holds one public boolean flag describing the room's state.
 */
package com.tencent.ilive.pages.room.datamodel;

public class RoomState {
    public boolean state;//房间状态
}
