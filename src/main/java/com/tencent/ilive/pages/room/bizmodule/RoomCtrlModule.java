/*
 * Drives the room's enter and exit flow. onCreate captures the room engine, the room service and
 * the enter-room info, enters the room and observes close and play-over events. When entry
 * succeeds, the live info goes into the room biz context, the push service starts with the room
 * type and id, and EnterRoomEvent is posted. When entry fails, showDialogAndExit is called and the
 * return code is reported. Back press and RoomCloseEvent both open the close confirmation, whose
 * "yes" button calls exitLive. A play-over event and a successful exit both end in
 * openLiveOverActivity. The context must be a FragmentActivity.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.ilive.dialog.CustomizedDialog;
import com.tencent.ilive.dialog.DialogUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.pages.liveover.LiveOverActivity;
import com.tencent.ilive.pages.room.events.EnterRoomEvent;
import com.tencent.ilive.pages.room.events.ExitRoomtEvent;
import com.tencent.ilive.pages.room.events.PlayOverEvent;
import com.tencent.ilive.pages.room.events.RoomCloseEvent;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.livesdk.roomengine.RoomEngine;

/**
 * Enters the room on create and asks for confirmation before closing. On exit it stops the push
 * service, leaves the room, destroys the room services, unregisters the room engine from BizEngineMgr
 * and opens the live-over page. exited makes sure destroyServices runs only once, from either
 * exitLive or onDestroy.
 */
public class RoomCtrlModule extends BaseBizModule {

    public final String TAG = "RoomCtrlModule";
    /**
     * Becomes true once the room services have been destroyed, by either exitLive or onDestroy,
     * and is cleared again in onCreate.
     */
    public boolean exited = false;
    public EnterRoomInfo enterRoomInfo;
    public RoomEngine roomEngine;
    public RoomServiceInterface roomService;

    @Override
    public boolean onBackPressed() {
        showCloseConfirmDialog();
        return super.onBackPressed();
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        getLogger().info(TAG, "onCreate--");
        exited = false;

        roomEngine = BizEngineMgr.getInstance().getRoomEngine();
        roomService = roomEngine.getService(RoomServiceInterface.class);
        // Fetched before enterRoom, which writes the device id into this same object before
        // sending it.
        enterRoomInfo = getRoomBizContext().getEnterRoomInfo();
        enterRoom();

        getEvent().observe(RoomCloseEvent.class, new Observer<RoomCloseEvent>() {
            @Override
            public void onChanged(@Nullable RoomCloseEvent roomCloseEvent) {
                showCloseConfirmDialog();
            }
        });

        getEvent().observe(PlayOverEvent.class, new Observer<PlayOverEvent>() {
            @Override
            public void onChanged(@Nullable PlayOverEvent message) {
                // The event's message becomes the "notify" extra of the live-over page.
                openLiveOverActivity(message.message);
            }
        });
    }

    /**
     * "No" only dismisses the dialog. "Yes" calls exitLive without dismissing it, and the activity
     * is finished later once exitRoom succeeds.
     */
    private void showCloseConfirmDialog() {
        DialogUtil.createDialog(context, "", "是否确认关播？", "否", "是", new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                dialog.dismiss();
            }
        }, new CustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                exitLive();
            }
        }).show(((FragmentActivity)context).getSupportFragmentManager(), "liveover");
    }

    private void enterRoom() {
        roomEngine.getService(DataReportInterface.class).newQualityTask().setName("enterRoom").send();
        enterRoomInfo.deviceId = DeviceInfoUtil.getDeviceId(context);

        roomService.enterRoom(enterRoomInfo, new EnterExitRoomCallback() {
            @Override
            public void onFail(int retCode, String errMsg) {
                getLogger().verbose(TAG, "enterRoom--onFail--failCode=" + retCode + ";errMsg=" + errMsg);
                // 进房失败
                showDialogAndExit("进房失败：" + errMsg);

                // 上报进房失败
                roomEngine.getService(DataReportInterface.class).newQualityTask().setName("enterRoomFailed").addKeyValue("zt_int1", retCode)
                        .send();
            }

            @Override
            public void onSuccess() {
                // Stored before the push-service init and the EnterRoomEvent post, both of which
                // read room info from the context.
                getRoomBizContext().liveInfo = roomService.getLiveInfo();
                getLogger().info(TAG, "onEnterRoom--roomid=" + getRoomBizContext().getLiveRoomInfo().roomId);
                roomEngine.getService(RoomPushServiceInterface.class).init(getRoomBizContext().getLiveRoomInfo().roomType,
                        (int) getRoomBizContext().getLiveRoomInfo().roomId);
                getEvent().post(new EnterRoomEvent());
                // 上报进房成功
                roomEngine.getService(DataReportInterface.class).newQualityTask().setName("enterRoomSuc").send();

            }
        });
    }

    /**
     * Runs synchronously in this order: stop the push service, send the exit request, post
     * ExitRoomtEvent, destroy the room services and clear the engine from BizEngineMgr. The exit
     * callback may arrive after all of this.
     */
    private void exitLive() {
        // A second call, or a call after onDestroy has already torn down the services, does
        // nothing.
        if (exited) {
            return;
        }
        roomEngine.getService(RoomPushServiceInterface.class).onDestroy();

        roomService.exitRoom(new EnterExitRoomCallback() {
            @Override
            public void onFail(int failCode, String errMsg) {
                getLogger().info(TAG, "exitLive--onFail-failCode=" + failCode + ";errMsg=" + errMsg);
            }

            @Override
            public void onSuccess() {
                getLogger().info(TAG, "exitLive--onSuccess");
                openLiveOverActivity("");
            }
        });
        // Posted straight after the exit request, without waiting for its result.
        getEvent().post(new ExitRoomtEvent());
        // Acts on the engine BizEngineMgr currently holds, not on the roomEngine field.
        BizEngineMgr.getInstance().getRoomEngine().destroyServices();
        BizEngineMgr.getInstance().setRoomEngine(null);
        exited = true;
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Does the teardown only if exitLive has not already done it, so destroyServices runs at
        // most once per creation.
        if (!exited) {
            BizEngineMgr.getInstance().getRoomEngine().destroyServices();
            BizEngineMgr.getInstance().setRoomEngine(null);
            exited = true;
        }
    }

    /**
     * Builds the live-over extras from the room service's current live info. The anchor uid and
     * the app id are sent as strings (uid 1001 becomes "1001"), and room_mode is always 0. It
     * starts the page with NEW_TASK and CLEAR_TOP, then finishes this activity, so the context
     * must be an Activity.
     */
    private void openLiveOverActivity(String message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        LiveInfo liveInfo = roomService.getLiveInfo();
        long roomid = liveInfo.roomInfo.roomId;
        String anchor = String.valueOf(liveInfo.anchorInfo.uid);

        String roomcover = liveInfo.roomInfo.coverUrl;
        String avatarurl = liveInfo.anchorInfo.headUrl;
        String nickname = liveInfo.anchorInfo.nickName;
        String programId = liveInfo.roomInfo.programId;
        // The app id comes from the live engine, not the room engine.
        String appid_anchor = String.valueOf(BizEngineMgr.getInstance().getLiveEngine()
                .getService(AppGeneralInfoService.class).getAppId());
        int roomType = liveInfo.roomInfo.roomType;

        bundle.putLong("roomid", roomid);
        bundle.putString("anchor", anchor);
        bundle.putString("program_id", programId);
        bundle.putString("roomcover", roomcover);
        bundle.putString("avatarurl", avatarurl);
        bundle.putString("nickname", nickname);
        bundle.putString("notify", message);
        bundle.putString("appid_anchor", appid_anchor);
        bundle.putInt("room_type", roomType);
        bundle.putInt("room_mode", 0);
        intent.putExtras(bundle);
        intent.setClass(context,  LiveOverActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        ((Activity) context).finish();
    }
}
