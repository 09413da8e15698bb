/*
 * Creates a RoomAudienceUI and gives it a fresh RoomAudienceAdapterImpl, so each created UI gets
 * its own adapter and its own service reference.
 */
package com.tencent.ilive.uifactory.roomaudiencecomponent;

import com.tencent.ilive.uicomponent.roomaudienceui.RoomAudienceUI;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class RoomAudienceCreateProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        RoomAudienceUI roomAudienceUI = new RoomAudienceUI();
        roomAudienceUI.setAdapter(new RoomAudienceAdapterImpl());
        return roomAudienceUI;
    }
}
