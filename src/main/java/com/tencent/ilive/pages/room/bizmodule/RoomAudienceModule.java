/*
 * Sets up the room's audience list and routes clicks on it. On create it inflates the member-list
 * and head-panel stubs and wraps them in a RoomAudienceUI built by the UI factory. Taps on panel
 * items and on users go to event posts or toasts. Any exception during setup is caught and
 * printed, so audienceUI can stay null. onEnterRoom and onExitRoom both use audienceUI, so they
 * depend on onCreate having built it. On entering the room the UI receives the anchor and room ids
 * from the live info; on exit it is reset.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.R;
import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilive.pages.room.events.ClickUserHeadEvent;
import com.tencent.ilive.pages.room.events.RoomCloseEvent;
import com.tencent.ilive.uicomponent.minicardcomponent_interface.MiniCardClickFrom;
import com.tencent.ilive.uicomponent.roomaudienceui.RoomAudienceUI;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.AudienceClickAdapter;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.RoomAudienceUIInterface;
import com.tencent.ilive.uicomponent.roomaudienceui_interface.UserUI;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;

public class RoomAudienceModule extends BaseBizModule {
    /**
     * Both ids are filled in onEnterRoom from the room biz context's live info.
     */
    public long anchorId;
    public long roomId;
    public RoomAudienceUIInterface audienceUI;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        try {
            initAudienceList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initAudienceList() {
        // Inflating a ViewStub replaces it in the hierarchy, so this setup can succeed only once
        // per root view.
        ViewStub memberListSlot = getRootView().findViewById(R.id.member_list_slot);
        RelativeLayout memberView = (RelativeLayout) memberListSlot.inflate();
        audienceUI = (RoomAudienceUIInterface) getUiFactory().createBuilder(RoomAudienceUI.class).setRootView(memberView).build();
        ViewStub headListPanelStub = getRootView().findViewById(R.id.member_list_pan);
        final RelativeLayout headListPan = (RelativeLayout) headListPanelStub.inflate();
        audienceUI.bindView(headListPan);
        audienceUI.addClickListener(new AudienceClickAdapter() {
            @Override
            public void onItemClick(int itemType, View view) {
                // The soft keyboard is hidden only when the panel's context is an Activity.
                if (headListPan.getContext() instanceof Activity) {
                    KeyboardUtil.hideSoftInput(((Activity)headListPan.getContext()));
                }
                // Item type 1 posts RoomCloseEvent, which RoomCtrlModule answers with its close
                // confirmation. Item type 0 only shows a toast in landscape.
                if (itemType == 1) {
                    getEvent().post(new RoomCloseEvent());
                } else if (itemType == 0) {
                    if (isLandscape()) {
                        // 横屏下不展示弹窗列表
                        Toast.makeText(context, "横屏不展示弹框列表", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    audienceUI.removeClickListener(new AudienceClickAdapter() {
                        @Override
                        public void onUserClick(UserUI userUI, View sourceView, boolean isTop, boolean isCharm) {
                            if (isTop) {
                                Toast.makeText(context, "Userc click: " + userUI.userId, Toast.LENGTH_SHORT).show();
                            } else {
                                UidInfo uidInfo = new UidInfo();
                                uidInfo.uid = userUI.userId;
                                uidInfo.businessUid = userUI.businessUid;
                                uidInfo.clientType = userUI.clientType;
                                getEvent().post(new ClickUserHeadEvent(uidInfo, isCharm ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
                            }
                        }
                    });

                }
            }

            @Override
            public void onUserClick(UserUI userUI, View sourceView, boolean isTop, boolean isCharm) {
                UidInfo uidInfo = new UidInfo();
                uidInfo.uid = userUI.userId;
                uidInfo.businessUid = userUI.businessUid;
                uidInfo.clientType = userUI.clientType;
                getEvent().post(new ClickUserHeadEvent(uidInfo, isCharm ? MiniCardClickFrom.ROOM_AUDIENCE_BOTTOM : MiniCardClickFrom.ROOM_AUDIENCE_TOP));
            }
        });
    }

    @Override
    public void onEnterRoom() {
        super.onEnterRoom();
        // liveInfo is set by RoomCtrlModule when entering the room succeeds, and it must be
        // non-null here.
        LiveInfo liveInfo = getRoomBizContext().liveInfo;
        roomId = liveInfo.roomInfo.roomId;
        anchorId = liveInfo.anchorInfo.uid;
        audienceUI.setRoomInfo(anchorId, roomId, liveInfo.anchorInfo.explicitUid);
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        // Clears the UI's state so that it can be set up again on a later enter.
        audienceUI.reset();
    }

}
