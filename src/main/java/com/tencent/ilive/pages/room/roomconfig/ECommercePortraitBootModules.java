/*
 * Sets up a portrait e-commerce live room by overriding the module and layout hooks of
 * RoomBootBizModules. It registers the two AV modules, eighteen room modules and a gift player
 * module, and it inflates portrait e-commerce resources for the AV, room and top layers. Its
 * module lists are the same as the entertainment portrait set, minus AccompanyModule and
 * DevPageModule. The class keeps no state of its own, and its inflation methods use the inherited
 * context field.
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
import com.tencent.ilive.pages.room.bizmodule.ComboGiftModule;
import com.tencent.ilive.pages.room.bizmodule.CountDownModule;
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

public class ECommercePortraitBootModules extends RoomBootBizModules {


    @Override
    public void setBizContext(RoomBizContext roomBizContext) {
        super.setBizContext(roomBizContext);
    }

    @Override
    public void setupAvModules() {
        // Same AV pair as the landscape configurations; the portrait difference lies only in the
        // AV layout resource.
        addAvBizModule(new AVMediaModule());
        addAvBizModule(new FocusModule());
    }

    @Override
    public ViewGroup createAvLayout() {
        // A null root means the inflated tree is returned unattached, with no LayoutParams built
        // for its root. A root element that is not a ViewGroup makes the cast throw
        // ClassCastException.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.portrait_ecommerce_av_layout, null);
    }

    /**
     * Eighteen modules added in the order written. These are the fifteen landscape ones plus
     * ComboGiftModule, ECommerceModule and LuxuryGiftModule, which are slotted after ShareModule,
     * FaceFilterModule and FloatHeartModule respectively.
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
        addRoomBizModule(new PunishNoticeModule());
    }

    @Override
    public ViewGroup createRoomLayout() {
        // Inflated detached and cast like createAvLayout, using the portrait e-commerce room
        // resource.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.portrait_ecommerce_room_layout, null);
    }

    @Override
    public void addGiftPlayerModules() {
        // The only gift-player module; the two landscape configurations leave this hook empty.
        addGiftPlayerBizModule(new GiftPlayerModule());
    }


    @Override
    public ViewGroup createTopLayout() {
        // Top layer from the portrait e-commerce top resource, inflated with the same null root
        // and cast.
        return (ViewGroup)LayoutInflater.from(context).inflate(R.layout.portrait_ecommerce_top_layout, null);
    }

    @Override
    public int getLayoutType() {
        // 1 for portrait layouts
        return 1;
    }
}
