/*
 * Portrait room fragment. In onCreate it picks the portrait module set for the config type in its
 * arguments and attaches it to this fragment and its module events. It then gives the modules a
 * new RoomBizContext holding entry data from the activity intent, and calls init only after all of
 * this is in place. The modules' root view becomes the fragment view, and back presses and
 * onDestroy are delegated to them. This means bootModules exists only from onCreate onward.
 */
package com.tencent.ilive.pages.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilive.base.PortraitFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;

public class RoomPortraitFragment extends PortraitFragment {
    public RoomBootBizModules bootModules;

    /**
     * Builds the EnterRoomInfo from intent extras. An absent or non-long "roomid" gives 0, and an
     * absent source or program_id gives null.
     */
    private void fillEnterRoomInfo(RoomBizContext bizContext) {
        StartLiveServiceInterface startLiveServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(StartLiveServiceInterface.class);
        EnterRoomInfo en = new EnterRoomInfo();
        en.roomId = getActivity().getIntent().getLongExtra("roomid", 0L);
        en.source = getActivity().getIntent().getStringExtra("source");
        en.programId = getActivity().getIntent().getStringExtra("program_id");
        bizContext.setEnterRoomInfo(en);
    }

    @Override
    public boolean onBackPressed() {
        // The boolean comes from the modules, so they decide whether the back press was consumed.
        return bootModules.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Null for any type other than "e_commerce" or "entertainment", ignoring case; the next
        // line uses the result directly.
        bootModules = RoomConfigFactory.createPortraitModules(getArguments().getString(RoomConst.ROOM_CONFIG_TYPE));
        bootModules.setModuleEvent(getModuleEvent());
        bootModules.setFragment(this);

        RoomBizContext bizContext = new RoomBizContext();
        fillEnterRoomInfo(bizContext);
        // Replaces the default context created inside RoomBootBizModules, so the modules see this
        // entry data.
        bootModules.setBizContext(bizContext);

        // Must follow the wiring above, so the modules have their event source, fragment and
        // context when they start.
        bootModules.init((Context) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view the modules built; nothing is inflated here.
        return bootModules.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Module cleanup runs after the fragment's base onDestroy.
        bootModules.onDestroy();
    }
}
