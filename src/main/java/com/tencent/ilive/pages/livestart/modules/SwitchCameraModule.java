/*
 * Handles the camera-switch button on the live-start page. Each accepted click is throttled and
 * reported with the anchor, room and program ids. It then swaps the preview camera and flips
 * frontCamera, which starts as true. The id readers fall back to empty strings when login or room
 * info is unavailable, so the report is still sent.
 */
package com.tencent.ilive.pages.livestart.modules;

import android.app.Activity;
import android.view.View;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.falco.utils.KeyboardUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.livestart.LivePreviewLogic;
import com.tencent.ilive.pages.livestart.LiveStartLogic;
import com.tencent.livesdk.accountengine.UserEngine;

public class SwitchCameraModule {
    public static final String KEY_ANCHOR = "anchor";
    public static final String KEY_ROOM_ID = "roomid";
    public static final String KEY_PROGRAM_ID = "program_id";
    public final LivePreviewLogic previewLogic;
    public final LiveStartLogic startLogic;
    /**
     * Time of the last accepted click in epoch milliseconds; it starts at 0, so the first click
     * always passes the throttle.
     */
    public long lastClickTime;
    public static final int CLICK_INTERVAL_MS = 2000;
    public boolean frontCamera = true;
    public SwitchCameraModule(LivePreviewLogic previewLogic, LiveStartLogic startLogic) {
        this.previewLogic = previewLogic;
        this.startLogic = startLogic;
    }

    public void bindView(View switchCameraView) {
        switchCameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click within 2000 ms of the last accepted one is dropped without updating
                // lastClickTime. For example, a click accepted at 10000 means one at 11500 is
                // ignored and one at 12001 is accepted.
                if ((System.currentTimeMillis()-lastClickTime) <= CLICK_INTERVAL_MS) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class).newTask()
                        .setPage("setting_page")
                        .setPageDesc("开播准备页面")
                        .setModule("camara")
                        .setModuleDesc("前后置摄像头")
                        .setActType("switch")
                        .setActTypeDesc("前后置摄像头iocn点击")
                        .addKeyValue(KEY_ANCHOR, readAnchorId())
                        .addKeyValue(KEY_ROOM_ID, readRoomId())
                        .addKeyValue(KEY_PROGRAM_ID, readProgramId())
                        .send();
                // The swap and the flag flip happen only when the view's context is an Activity;
                // otherwise the click is reported but the camera stays as it was.
                if (v.getContext() instanceof Activity) {
                    KeyboardUtil.hideSoftInput((Activity) v.getContext());
                    previewLogic.swapCameraId();
                    frontCamera = !frontCamera;
                }
            }
        });
    }

    private String readProgramId() {
        if (startLogic != null && startLogic.getApplyRoomInfo()!= null) {
            return startLogic.getApplyRoomInfo().programId;
        }
        return "";
    }

    private String readRoomId() {
        if (startLogic != null && startLogic.getApplyRoomInfo()!= null) {
            return String.valueOf(startLogic.getApplyRoomInfo().roomId);
        }
        return "";
    }

    /**
     * Returns the logged-in user id as text, or an empty string when the user engine, login
     * service or login info is null.
     */
    private String readAnchorId() {
        UserEngine userEngine = BizEngineMgr.getInstance().getUserEngine();
        if (userEngine != null
                && userEngine.getService(LoginServiceInterface.class) != null
                && userEngine.getService(LoginServiceInterface.class).getLoginInfo() != null) {
            return String.valueOf(userEngine.getService(LoginServiceInterface.class).getLoginInfo().userId);
        }
        return "";
    }
}
