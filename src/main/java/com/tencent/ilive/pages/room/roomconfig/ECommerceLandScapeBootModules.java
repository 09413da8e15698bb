/*
 * Sets up a landscape e-commerce live room by overriding the hooks of RoomBootBizModules. The
 * hooks supply the AV-layer modules, the room-layer modules, the gift-player modules and three
 * inflated layout roots (AV, room and top). The module lists match
 * EntertainmentLandScapeBootModules exactly, and only the layout resources differ. The class keeps
 * no state of its own, and every inflation method reads the inherited context field.
 */
package com.tencent.ilive.pages.room.roomconfig;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.ilive.R;
import com.tencent.ilive.pages.room.RoomBizContext;
import com.tencent.ilive.pages.room.RoomBootBizModules;
import com.tencent.ilive.pages.room.bizmodule.AVMediaModule;
import com.tencent.ilive.pages.room.bizmodule.AnchorInfoModule;
import com.tencent.ilive.pages.room.bizmodule.ChatModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
import com.tencent.ilive.pages.room.bizmodule.FaceFilterModule;
import com.tencent.ilive.pages.room.bizmodule.FloatHeartModule;
import com.tencent.ilive.pages.room.bizmodule.FocusModule;
import com.tencent.ilive.pages.room.bizmodule.InputModule;
import com.tencent.ilive.pages.room.bizmodule.MiniCardModule;
import com.tencent.ilive.pages.room.bizmodule.OperateMoreModule;
import com.tencent.ilive.pages.room.bizmodule.PunishNoticeModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAdminModule;
import com.tencent.ilive.pages.room.bizmodule.RoomAudienceModule;
import com.tencent.ilive.pages.room.bizmodule.RoomCtrlModule;
import com.tencent.ilive.pages.room.bizmodule.ShareModule;
import com.tencent.ilive.pages.room.bizmodule.SupervisionHistoryModule;
import com.tencent.ilive.pages.room.bizmodule.WholeUIModule;

public class ECommerceLandScapeBootModules extends RoomBootBizModules {


    @Override
    public void setBizContext(RoomBizContext roomBizContext) {
        super.setBizContext(roomBizContext);
    }

    /**
     * Media plus focus: the same two AV modules that every other boot configuration here
     * registers.
     */
    @Override
    public void setupAvModules() {
        addAvBizModule(new AVMediaModule());
        addAvBizModule(new FocusModule());
    }

    /**
     * Inflating with a null root returns a detached tree, and the layout_* attributes of its root
     * element produce no LayoutParams. The cast throws ClassCastException if that root element is
     * not a ViewGroup.
     */
    @Override
    public ViewGroup createAvLayout() {
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.landscape_ecommerce_layout, null);
    }

    /**
     * Fifteen room modules, each a new instance, added in the order written. Compared with
     * ECommercePortraitBootModules, this list leaves out ComboGiftModule, ECommerceModule and
     * LuxuryGiftModule.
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
        addRoomBizModule(new FaceFilterModule());
        addRoomBizModule(new FloatHeartModule());
        addRoomBizModule(new MiniCardModule());
        addRoomBizModule(new CountDownModule());
        addRoomBizModule(new RoomAdminModule());
        addRoomBizModule(new SupervisionHistoryModule());
        addRoomBizModule(new PunishNoticeModule());
    }

    @Override
    public ViewGroup createRoomLayout() {
        // Same null-root inflation and ViewGroup cast as createAvLayout, using the landscape
        // e-commerce room resource.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.landscape_ecommerce_room_layout, null);
    }

    @Override
    public ViewGroup createTopLayout() {
        // Supplies the top layer from its own landscape e-commerce resource, inflated detached
        // like the other two layers.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.landscape_ecommerce_top_layout, null);
    }

    @Override
    public int getLayoutType() {
        // 0 for landscape layouts
        return 0;
    }

    /**
     * Adds nothing, so this room has no GiftPlayerModule, in line with the gift modules missing
     * from its room list.
     */
    @Override
    public void addGiftPlayerModules() {
    }
}
