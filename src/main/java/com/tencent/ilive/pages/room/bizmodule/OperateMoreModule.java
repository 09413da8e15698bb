/*
 * Builds the room's "more" operations component in the operate_more_slot view, and when the room
 * is entered, maps each operation button either to showing the panel or to posting a room event
 * that other modules handle. onCreate must run before onEnterRoom, because the click listener is
 * attached to the component built in onCreate.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.R;
import com.tencent.ilive.operatemorecomponent.OnOperateClick;
import com.tencent.ilive.operatemorecomponent.OperateMoreComponent;
import com.tencent.ilive.pages.room.events.CameraMirrorEvent;
import com.tencent.ilive.pages.room.events.FaceFilterPanelShowEvent;
import com.tencent.ilive.pages.room.events.ShowRoomAdminListEvent;
import com.tencent.ilive.pages.room.events.ShowSupervisionHistoryEvent;
import com.tencent.ilive.pages.room.events.SwitchCameraEvent;

/**
 * 直播间更多弹窗
 */
public class OperateMoreModule extends BaseBizModule {
    public OperateMoreComponent operateMoreComponent;

    @Override
    public void onCreate(Context activity) {
        super.onCreate(activity);
        operateMoreComponent = (OperateMoreComponent) getUiFactory()
                .getComponent(OperateMoreComponent.class)
                .setRootView(getRootView().findViewById(R.id.operate_more_slot))
                .build();
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        // The listener is attached on each room entry rather than at creation.
        operateMoreComponent.setOnOperateClickListener(new OnOperateClick() {
            @Override
            public void onClick(OnOperateClick.OperateType type) {
                // Any operation type without a case here is ignored.
                switch (type) {
                    case MORE:
                        // The panel takes the page orientation.
                        operateMoreComponent.show((FragmentActivity) context, isLandscape());
                        break;
                    case BEAUTY:
                        // BEAUTY and FILTER post the same event type and differ only in the int
                        // passed, 1 or 2.
                        getEvent().post(new FaceFilterPanelShowEvent(1));
                        break;
                    case FILTER:
                        getEvent().post(new FaceFilterPanelShowEvent(2));
                        break;
                    case CAMERA:
                        getEvent().post(new SwitchCameraEvent());
                        break;
                    case MIRROR:
                        getEvent().post(new CameraMirrorEvent());
                        break;
                    case ADMIN:
                        // MiniCardModule posts this same event from its admin-limit dialog.
                        getEvent().post(new ShowRoomAdminListEvent());
                        break;
                    case ADMIN_HISTORY:
                        getEvent().post(new ShowSupervisionHistoryEvent());
                        break;
                }
            }
        });
    }
}
