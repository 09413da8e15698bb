/*
 * Landscape room fragment. It builds its module set from the config type in its arguments,
 * connects that set to this fragment's module events, and fills a fresh RoomBizContext from the
 * activity's launch intent. It installs that context before init, so it is already in place when
 * the modules start. After onCreate the modules own the UI: the view is their root view, and back
 * presses and destruction are passed on to them. onCreate must therefore finish before any other
 * callback uses bootModules.
 */
package com.tencent.ilive.pages.room;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.ilive.base.LandScapeFragment;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;

public class RoomLandScapeFragment extends LandScapeFragment {

    public RoomBootBizModules bootModules;

    /**
     * Copies the room id, source and program id from the activity intent into a new EnterRoomInfo.
     * A missing roomid becomes 0, and missing strings become null.
     */
    private void fillEnterRoomInfo(RoomBizContext bizContext) {
        StartLiveServiceInterface startLiveServiceInterface = BizEngineMgr.getInstance().getRoomEngine().getService(StartLiveServiceInterface.class);
        EnterRoomInfo en = new EnterRoomInfo();
        // getLongExtra also returns the 0 default when "roomid" was stored as another type, such
        // as a String.
        en.roomId = getActivity().getIntent().getLongExtra("roomid", 0L);
        en.source = getActivity().getIntent().getStringExtra("source");
        en.programId = getActivity().getIntent().getStringExtra("program_id");
        bizContext.setEnterRoomInfo(en);
    }

    @Override
    public boolean onBackPressed() {
        return bootModules.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns null unless the argument holds one of RoomConfigFactory's two types, and the
        // calls below assume a non-null result.
        bootModules = RoomConfigFactory.createLandScapeModules(getArguments().
                getString(RoomConst.ROOM_CONFIG_TYPE));

        bootModules.setModuleEvent(getModuleEvent());
        bootModules.setFragment(this);
        RoomBizContext bizContext = new RoomBizContext();
        fillEnterRoomInfo(bizContext);
        bootModules.setBizContext(bizContext);

        // Runs last, after the module event, fragment and context have all been set on the module
        // set.
        bootModules.init((Context) getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater and container are not used; the modules build their own view tree during
        // init.
        return bootModules.getRootView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The modules are torn down after the fragment's own onDestroy has finished.
        bootModules.onDestroy();
    }
}
