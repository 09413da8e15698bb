/*
 * Keys used both as intent extras and as fragment argument names for orientation and room config
 * type.
 */
package com.tencent.ilive.pages.room;

public interface RoomConst {
    String SCREEN_ORIENTATION_LANDSCAPE = "screen_orientation_landscape";
    String ROOM_CONFIG_TYPE = "room_config_type";
}
