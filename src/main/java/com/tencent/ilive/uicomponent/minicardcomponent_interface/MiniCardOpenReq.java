/*
 * Carries the user to show and the tap source that open needs.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface;

import androidx.annotation.NonNull;

public class MiniCardOpenReq {
    @NonNull
    public MiniCardUidInfo uidInfo;
    //来源：房间聊天区、房间观众列表、房间主播区域
    @NonNull
    public MiniCardClickFrom clickFrom;
}
