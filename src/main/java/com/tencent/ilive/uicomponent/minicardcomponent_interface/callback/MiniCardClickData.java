/*
 * Carries which user was clicked and whether the click came from the manage button.
 */
package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardUidInfo;

public class MiniCardClickData {
    public MiniCardUidInfo clickedUid;
    public boolean isManageClick;
}
