/*
 * Adapter for the demo component that answers getText() by sending a live-over request to the room
 * engine's LiveOverServiceInterface and passing the anchor nickname from the response to the
 * caller's callback; release() does nothing.
 */
package com.tencent.ilive.uifactory.democomponent;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.DemoComponent;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverReq;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverRsp;

public class DemoAdapterImpl implements DemoComponent.DemoAdapter {

    @Override
    public void getText(final DemoComponent.DemoAdapter.GetTextRsp callback) {
        LiveOverReq liveOverReq = new LiveOverReq();
        // The request is fixed: it always asks as anchor for room 10000, whatever room is open.
        liveOverReq.isAnchor = true;
        liveOverReq.roomId = 10000;
        BizEngineMgr.getInstance().getRoomEngine().getService(LiveOverServiceInterface.class).requestLiveOver(liveOverReq, new LiveOverServiceInterface.LiveOverRequestListener() {
            @Override
            public void onResult(LiveOverServiceInterface.RetCode retCode, String msg, LiveOverRsp rsp) {
                // Only a SUCCESS result passes text on to the callback; msg is not used on any
                // path.
                if (retCode == LiveOverServiceInterface.RetCode.SUCCESS) {
                    String text = rsp.anchorNickname;
                    callback.onTextReady(text);
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
