/*
 * Holds the pan name that RoomAudienceAdapter.getPanConfig returns.
 */
package com.tencent.ilive.uicomponent.roomaudienceui_interface;

public class PanConfig {
    public String panName;
}
