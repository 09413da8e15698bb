/*
 * Sets up a portrait entertainment live room, the largest of these configurations, through the
 * hooks of RoomBootBizModules. It registers the two AV modules, twenty room modules and a gift
 * player module, and it inflates the portrait entertainment AV, room and top layouts. Its room
 * list is the portrait e-commerce list with AccompanyModule and DevPageModule added. The class
 * keeps no state of its own; its inflation methods read the inherited context field.
 */
package com.tencent.ilive.pages.room.roomconfig;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.R;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.RoomBootBizModules;
import com.tencent.ilive.pages.room.bizmodule.AVMediaModule;
import com.tencent.ilive.pages.room.bizmodule.AccompanyModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorInfoModule;
import com.tencent.ilive.pages.room.bizmodule.ChatModule;
import com.tencent.ilive.pages.room.bizmodule.ComboGiftModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
import com.tencent.ilive.pages.room.bizmodule.DevPageModule;
import com.tencent.ilive.pages.room.bizmodule.ECommerceModule;
import com.tencent.ilive.pages.room.bizmodule.FaceFilterModule;
import com.tencent.ilive.pages.room.bizmodule.FloatHeartModule;
import com.tencent.ilive.pages.room.bizmodule.FocusModule;
import com.tencent.ilive.pages.room.bizmodule.GiftPlayerModule;
import com.tencent.ilive.pages.room.bizmodule.InputModule;
import com.tencent.ilive.pages.room.bizmodule.LuxuryGiftModule;
import com.tencent.ilive.pages.room.bizmodule.MiniCardModule;
import com.tencent.ilive.pages.room.bizmodule.OperateMoreModule;
import com.tencent.ilive.pages.room.bizmodule.PunishNoticeModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAdminModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAudienceModule;
import com.tencent.ilive.pages.room.bizmodule.RoomCtrlModule;
import com.tencent.ilive.pages.room.bizmodule.ShareModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionHistoryModule;
import com.tencent.ilive.pages.room.bizmodule.WholeUIModule;

public class EntertainmentPortraitBootModules extends RoomBootBizModules {


    @Override
    public void setBizContext(RoomBizContext roomBizContext) {
        super.setBizContext(roomBizContext);
    }

    @Override
    public void setupAvModules() {
        // Same two AV modules as every other configuration here; only the AV layout resource is
        // specific to this room.
        addAvBizModule(new AVMediaModule());
        addAvBizModule(new FocusModule());
    }

    @Override
    public ViewGroup createAvLayout() {
        // A null root leaves the inflated tree unattached and builds no LayoutParams for its root
        // element. The cast throws ClassCastException if that root is not a ViewGroup.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.portrait_entertainment_av_layout, null);
    }

    /**
     * Twenty modules in the written order, the largest room set. AccompanyModule and DevPageModule
     * come after SupervisionHistoryModule, which keeps PunishNoticeModule last, as in the other
     * three lists.
     */
    @Override
    public void addRoomModules() {
        addRoomBizModule(new AnchorInfoModule());
        addRoomBizModule(new RoomAudienceModule());
        addRoomBizModule(new ChatModule());
        addRoomBizModule(new WholeUIModule());
        addRoomBizModule(new RoomCtrlModule());
        addRoomBizModule(new OperateMoreModule());
        addRoomBizModule(new InputModule());
        addRoomBizModule(new ShareModule());
        addRoomBizModule(new ComboGiftModule());
        addRoomBizModule(new FaceFilterModule());
        addRoomBizModule(new ECommerceModule());
        addRoomBizModule(new FloatHeartModule());
        addRoomBizModule(new LuxuryGiftModule());
        addRoomBizModule(new MiniCardModule());
        addRoomBizModule(new CountDownModule());
        addRoomBizModule(new RoomAdminModule());
        addRoomBizModule(new SupervisionHistoryModule());
        addRoomBizModule(new AccompanyModule());
        addRoomBizModule(new DevPageModule());
        addRoomBizModule(new PunishNoticeModule());
    }

    @Override
    public ViewGroup createRoomLayout() {
        // Inflated detached and cast like createAvLayout, using the portrait entertainment room
        // resource.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.portrait_entertainment_room_layout, null);
    }

    @Override
    public void addGiftPlayerModules() {
        // Registers the gift player module, which the portrait e-commerce room also adds and both
        // landscape rooms omit.
        addGiftPlayerBizModule(new GiftPlayerModule());
    }


    @Override
    public ViewGroup createTopLayout() {
        // Top layer from the portrait entertainment top resource, inflated with a null root like
        // the other layers.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.portrait_entertainment_top_layout, null);
    }

    @Override
    public int getLayoutType() {
        // 1 for portrait layouts
        return 1;
    }
}
