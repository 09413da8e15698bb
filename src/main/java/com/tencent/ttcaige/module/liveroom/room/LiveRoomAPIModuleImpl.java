/*
 * Bridges Flutter method-channel calls for a live room onto the live SDK's services: applying for
 * and starting a broadcast, ending it, entering and leaving a room, and reading back anchor, room
 * and status data. Most calls look up a service from the user engine, or from the room engine that
 * obtainRoomEngine reuses or creates, send a request, and answer the MethodChannel.Result inside
 * the async callback, with a JSON string on success or an error whose code is the SDK code as a
 * string. Each successful step records a state in the shared LiveRoomMonitor, which getRoomState
 * reads back. The expected anchor flow is prepareLive, then startLive with the StartLiveInfo it
 * returned, then endLive, while enterRoom and exitRoom bracket time spent inside a room. The
 * static helpers copy fields between the SDK models and the JSON models sent to Flutter.
 */
package com.tencent.ttcaige.module.liveroom.room;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.utils.DeviceInfoUtil;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.liveoverservice_interface.LiveOverServiceInterface;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverReq;
import com.tencent.ilivesdk.liveoverservice_interface.model.LiveOverRsp;
import com.tencent.ilivesdk.roompushservice_interface.RoomPushServiceInterface;
import com.tencent.ilivesdk.roomservice.LiveInfoProvider;
import com.tencent.ilivesdk.roomservice_interface.EnterExitRoomCallback;
import com.tencent.ilivesdk.roomservice_interface.RoomServiceInterface;
import com.tencent.ilivesdk.roomservice_interface.model.EnterRoomInfo;
import com.tencent.ilivesdk.roomservice_interface.model.LiveInfo;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveApplyCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveCallback;
import com.tencent.ilivesdk.startliveservice_interface.StartLiveServiceInterface;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.LiveApplyRoomInfo;
import com.tencent.ilivesdk.startliveservice_interface.model.RoomTagElement;
import com.tencent.ilivesdk.userinfoservice_interface.UserInfoServiceInterface;
import com.tencent.ilivesdk.userinfoservice_interface.model.UserInfo;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.pridator.log.MLog;
import com.tencent.melonteam.util.app.Global;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.ttcaige.module.liveroom.gift.FullScreenGiftManager;
import com.tencent.ttcaige.module.liveroom.jsonmodel.EndLiveResultInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveRoomInfo;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveRoomTag;
import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;
import com.tencent.ttcaige.module.liveroom.jsonmodel.StartLiveInfo;
import com.tencent.ttcaige.module.liveroom.room.idl.LiveRoomAPIModule;
import com.tencent.ttcaige.module.liveroom.room.pb.pbQueryLiveStatus;
import com.tencent.ttcaige.module.liveroom.stage.StageManager;
import com.tencent.ttcaige.utils.JSONUtils;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LiveRoomAPIModuleImpl extends LiveRoomAPIModule {

    /**
     * Set to a new, shown manager on each successful room entry, then destroyed and set back to
     * null by exitRoom; it is null while no room has been entered through this object.
     */
    public FullScreenGiftManager giftManager;

    @Override
    public void verifyAnchorInfo(MethodChannel.Result methodResult) {
        //启动认证页面
        RoomUtil.openAuthPage();
        // Flutter is answered with null as soon as the page is launched, so this call never
        // carries the verification outcome.
        methodResult.success(null);
    }

    @Override
    public void prepareLive(int liveType, MethodChannel.Result result) {
        MLog.logDebug("flutter.LiveRoomAPIModule", "prepareLive");
        // The start-live service comes from the user engine, so prepareLive does not call
        // obtainRoomEngine; the room id used by later calls arrives in the apply reply.
        StartLiveServiceInterface liveService = BizEngineMgr.getInstance().getUserEngine()
                .getService(StartLiveServiceInterface.class);
        LiveApplyInfo applyInfo = new LiveApplyInfo();
        // liveType goes through unchanged as the apply type; its allowed values belong to the SDK.
        applyInfo.applyType = liveType;
        liveService.requestApply(applyInfo, new StartLiveApplyCallback() {
            @Override
            public void onSuccess(LiveApplyRoomInfo liveRoomInfo) {
                // The monitor moves to Prepare before the reply is built, so getRoomState reports
                // 1 by the time Flutter receives the room data.
                LiveRoomMonitor.getInstance().updateState(liveRoomInfo.roomId, LiveRoomMonitor.RoomState.Prepare);
                StartLiveInfo startLiveInfo = toStartLiveInfo(liveRoomInfo);
                // phoneModel is not part of the apply reply, so it is filled from the current
                // device. startLive later passes it on as machine.
                startLiveInfo.phoneModel = DeviceInfoUtil.getDeviceName(Global.getContext());
                result.success(JSONUtils.toJson(startLiveInfo, StartLiveInfo.class));
            }

            @Override
            public void onFail(int code, String msg) {
                // MethodChannel error codes are strings, so the numeric SDK code is sent as its
                // decimal text, for example -5 becomes "-5"; every callback in this class follows
                // the same convention.
                result.error(String.valueOf(code), msg, null);
            }
        });

    }

    @Override
    public void startLive(StartLiveInfo startLiveInfo, MethodChannel.Result result) {
        MLog.logDebug("flutter.LiveRoomAPIModule", "startLive");
        // Flutter is expected to send back the StartLiveInfo that prepareLive returned, possibly
        // edited; toServiceStartLiveInfo maps it onto the SDK model.
        StartLiveServiceInterface liveService = BizEngineMgr.getInstance().getUserEngine()
                .getService(StartLiveServiceInterface.class);

        //开始直播
        liveService.startLive(toServiceStartLiveInfo(startLiveInfo), new StartLiveCallback() {
            @Override
            public void onSuccess() {
                // The success callback carries no data, so the reply echoes the same StartLiveInfo
                // that Flutter sent in.
                LiveRoomMonitor.getInstance().updateState(startLiveInfo.roomId, LiveRoomMonitor.RoomState.StartLive);
                //开播成功返回result
                result.success(JSONUtils.toJson(startLiveInfo, StartLiveInfo.class));
            }

            @Override
            public void onFail(int code, String msg) {
                result.error(String.valueOf(code), msg, null);
            }
        });
    }

    @Override
    public void endLive(long roomId, MethodChannel.Result result) {
        MLog.logDebug("flutter.LiveRoomAPIModule", "endLive");
        // Ending a broadcast goes through the room engine; if none exists yet obtainRoomEngine
        // creates one, so this call does not depend on enterRoom having run.
        LiveOverServiceInterface liveOverService = obtainRoomEngine().getService(LiveOverServiceInterface.class);
        LiveOverReq liveOverReq = new LiveOverReq();
        // Always sent as the anchor, since this method is the anchor's way of ending the
        // broadcast.
        liveOverReq.isAnchor = true;
        liveOverReq.roomId = roomId;
        liveOverService.requestLiveOver(liveOverReq, new LiveOverServiceInterface.LiveOverRequestListener() {
                    @Override
                    public void onResult(LiveOverServiceInterface.RetCode code, String message, LiveOverRsp livenOverRsp) {
                        // livenOverRsp is read only for SUCCESS; any other RetCode is reported
                        // with String.valueOf of the enum as the error code and the response is
                        // not touched.
                        if (code == LiveOverServiceInterface.RetCode.SUCCESS) {
                            LiveRoomMonitor.getInstance().updateState(roomId, LiveRoomMonitor.RoomState.EndLive);
                            // 返回下播信息
                            EndLiveResultInfo resultInfo = new EndLiveResultInfo();
                            // The anchor uin is turned into text so it has the same form as
                            // sdkUserId in getAnchorInfo.
                            resultInfo.sdkUserId = String.valueOf(livenOverRsp.anchorUin);
                            resultInfo.nickname = livenOverRsp.anchorNickname;
                            resultInfo.avatar = livenOverRsp.headLogoUrl;
                            resultInfo.audienceCount = livenOverRsp.watchCount;
                            resultInfo.duration = livenOverRsp.liveTime;
                            result.success(JSONUtils.toJson(resultInfo, EndLiveResultInfo.class));
                        } else {
                            result.error(String.valueOf(code), message, null);
                        }
                    }
                });
    }

    @Override
    public void enterRoom(long roomId, String password, String roomInfo, boolean isAnchor, MethodChannel.Result result) {
        MLog.logDebug("flutter.LiveRoomAPIModule", "enterRoom");
        final RoomEngine roomEvngine = obtainRoomEngine();
        //创建观众和主播的RoomService
        final RoomServiceInterface roomService = roomEvngine.getService(RoomServiceInterface.class);
        //创建进入房间的参数
        EnterRoomInfo enterRoomInfo = new EnterRoomInfo();
        enterRoomInfo.roomId = roomId;
        enterRoomInfo.password = password;
        enterRoomInfo.extInfo = roomInfo;
        // The device id is read from the application context on each entry and sent with the other
        // entry parameters.
        enterRoomInfo.deviceId = DeviceInfoUtil.getDeviceId(Global.getContext());

        //创建进入房间的回调
        EnterExitRoomCallback enterExitRoomCallback = new EnterExitRoomCallback() {
            @Override
            public void onSuccess() {
                MLog.logDebug("flutter.LiveRoomAPIModule", "enterRoom success");
                //获取房间对象

                LiveRoomMonitor.getInstance().updateState(roomId, LiveRoomMonitor.RoomState.EnterRoom);
                // Snapshot read after entry succeeds. The runnable reads it later, so the
                // user-info query can fill the anchor's businessUid before the reply is built.
                LiveInfo liveInfo = LiveInfoProvider.getInstance().getLiveInfo();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        //进房成功, 调用PushService
                        roomEvngine.getService(RoomPushServiceInterface.class).init(liveInfo.roomInfo.appId, (int) roomId);

                        // 返回房间信息
                        LiveRoomInfo liveRoomInfo = toLiveRoomInfo(liveInfo.roomInfo);
                        result.success(JSONUtils.toJson(liveRoomInfo, LiveRoomInfo.class));
                    }
                };

                // With no anchor info the query is skipped and the reply is sent at once. The
                // query only runs for an empty businessUid.
                if (liveInfo.anchorInfo != null && TextUtils.isEmpty(liveInfo.anchorInfo.businessUid)) {
                    // 进房成功后business_user_id为空，那么需要调用Query接口去获取，更新本地数据！！！！
                    UserInfoServiceInterface userService = roomEvngine.getService(UserInfoServiceInterface.class);
                    // The query is keyed by the anchor's uid and this room id; the reply is sent
                    // only after it completes, from onSuccess or onFailure.
                    userService.queryUserInfo(liveInfo.anchorInfo.uid, roomId, new UserInfoServiceInterface.OnQueryUserInfoCallback() {

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            // businessUid is written only when the returned uid matches the
                            // anchor's, so a reply for another user leaves it empty; the runnable
                            // runs in both cases and still answers Flutter.
                            if(liveInfo.anchorInfo.uid == userInfo.uid){
                                liveInfo.anchorInfo.businessUid = userInfo.businessUid;
                            }
                            runnable.run();
                        }

                        @Override
                        public void onFailure(boolean isTimeout, int errCode, String errMsg) {
                            // Flutter gets an error here even though the room was entered: the
                            // monitor already says EnterRoom and the gift manager below is still
                            // created.
                            result.error(String.valueOf(errCode), errMsg, null);
                        }
                    });
                } else {
                    runnable.run();
                }

                // Created right after the reply path starts, without waiting for the user-info
                // query, so the gift manager exists even if that query later fails.
                giftManager = new FullScreenGiftManager();
                giftManager.show();

            }

            @Override
            public void onFail(int failCode, String errMsg) {
                MLog.logDebug("flutter.LiveRoomAPIModule", "enterRoom fail");
                result.error(String.valueOf(failCode), errMsg, null);
            }
        };
        // Anchors and audience enter the same way; the room service tells them apart itself.
        roomService.enterRoom(enterRoomInfo, enterExitRoomCallback);
    }

    @Override
    public void exitRoom(long roomId, MethodChannel.Result result) {
        MLog.logDebug("flutter.LiveRoomAPIModule", "exitRoom");
        // The same room engine is used for the exit request and the push reset below.
        RoomEngine engine = obtainRoomEngine();
        engine.getService(RoomServiceInterface.class)
                .exitRoom(new EnterExitRoomCallback() {
                    @Override
                    public void onSuccess() {
                        MLog.logDebug("flutter.LiveRoomAPIModule", "exitRoom success");
                        LiveRoomMonitor.getInstance().updateState(roomId, LiveRoomMonitor.RoomState.QuitRoom);
                        // The stage is torn down only once the exit succeeds; on failure it stays
                        // as it was.
                        StageManager.getInstance().destroy();
                        // Success carries an empty JSON object rather than room data.
                        result.success(new JSONObject());
                    }

                    @Override
                    public void onFail(int failCode, String errMsg) {
                        MLog.logDebug("flutter.LiveRoomAPIModule", "exitRoom fail");
                        result.error(String.valueOf(failCode), errMsg, null);
                    }
                });
        // The push service is reset with zeros as soon as the exit request is sent, without
        // waiting for its callback, so it is reset even if the exit later fails.
        engine.getService(RoomPushServiceInterface.class).init(0,0);

        // The gift manager is also released at once, whatever the exit outcome, and the null check
        // lets exitRoom run when no room was entered.
        if (giftManager != null) {
            giftManager.destroy();
            giftManager = null;
        }
    }

    @Override
    public void getAnchorInfo(MethodChannel.Result result) {
        LiveInfo liveInfo = LiveInfoProvider.getInstance().getLiveInfo();
        // A missing LiveInfo or anchor is answered with an empty JSON object, not an error, so
        // Flutter must check for absent fields.
        if (liveInfo == null || liveInfo.anchorInfo == null) {
            result.success(new JSONObject());
            return;
        }
        LiveUserId liveUserId = new LiveUserId();
        liveUserId.sdkUserId = String.valueOf(liveInfo.anchorInfo.uid);
        // bizUserId can be empty if the anchor had none and the query in enterRoom has not filled
        // it.
        liveUserId.bizUserId = liveInfo.anchorInfo.businessUid;
        result.success(JSONUtils.toJson(liveUserId, LiveUserId.class));
    }

    @Override
    public void getRoomInfo(MethodChannel.Result result) {
        LiveInfo liveInfo = LiveInfoProvider.getInstance().getLiveInfo();
        if (liveInfo == null || liveInfo.roomInfo == null) {
            result.success(new JSONObject());
            return;
        }
        LiveRoomInfo liveRoomInfo = toLiveRoomInfo(liveInfo.roomInfo);
        result.success(JSONUtils.toJson(liveRoomInfo, LiveRoomInfo.class));
    }

    @Override
    public void getRoomState(long roomId, MethodChannel.Result result) {
        // The monitor keeps one state for all rooms, so roomId does not change the answer; after a
        // successful enterRoom this returns 4, the int value of EnterRoom.
        result.success(LiveRoomMonitor.getInstance().getState(roomId).value);
    }

    @Override
    public void queryLiveStatus(long roomId, String pushStreamId, MethodChannel.Result methodResult) {
        pbQueryLiveStatus.QueryLiveStatusReq req = new pbQueryLiveStatus.QueryLiveStatusReq();
        List<Integer> roomIds = new ArrayList<>();
        // The room id is narrowed to int for the request, and the reply entries are matched
        // against the long roomId below, so only ids within int range can match.
        roomIds.add((int) roomId);
        req.room_id.set(roomIds);
        req.query_type.set(1);
        // The serialized request goes out through the channel service and the reply arrives as raw
        // bytes in onRecv, which parses it.
        obtainRoomEngine().getService(ChannelInterface.class).sendRequest(0x6001, 0x1, req.toByteArray(), new ChannelCallback() {
            @Override
            public void onRecv(byte[] data) {
                pbQueryLiveStatus.QueryLiveStatusRsp rsp = new pbQueryLiveStatus.QueryLiveStatusRsp();
                try {
                    rsp.mergeFrom(data);
                    // The first status entry whose room id equals the requested one answers
                    // Flutter with its stat value and returns, so later entries are ignored.
                    for (pbQueryLiveStatus.VideoChangeStatus status : rsp.video_status.get()) {
                        if (status.room_id.get() == roomId) {
                            methodResult.success(status.stat.get());
                            return;
                        }
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    MLog.logError("flutter.LiveRoomAPIModule", "queryLiveStatus", e);
                }

                // Reached when the bytes fail to parse or no entry matches the room; both cases
                // give Flutter the same error with code "-1".
                methodResult.error("-1", "网络异常，请重试", null);
            }

            @Override
            public void onError(boolean succ, int errCode, String errMsg) {
                methodResult.error(String.valueOf(errCode), errMsg, null);
            }
        });
    }

    /**
     * Reuses the engine BizEngineMgr already holds. Only when none exists is one created and
     * passed to BizEngineMgr.getInstance().setRoomEngine().
     */
    public static RoomEngine obtainRoomEngine() {
        RoomEngine roomEngine = BizEngineMgr.getInstance().getRoomEngine();
        if (roomEngine == null) {
            // Creating the engine needs a user engine from BizEngineMgr; storing it with
            // setRoomEngine lets every later call in this class reuse it.
            roomEngine = BizEngineMgr.getInstance().getUserEngine().createRoomEngine();
            BizEngineMgr.getInstance().setRoomEngine(roomEngine);
        }
        return roomEngine;
    }

    public static StartLiveInfo toStartLiveInfo(LiveApplyRoomInfo liveRoomInfo) {
        return buildStartLiveInfo(liveRoomInfo);
    }

    /**
     * Field-by-field copy into the SDK model. deviceInfo always comes from the current device,
     * while machine takes whatever phoneModel Flutter sent.
     */
    public static com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo toServiceStartLiveInfo(StartLiveInfo startLiveInfo) {
        com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo liveInfo = new com.tencent.ilivesdk.startliveservice_interface.model.StartLiveInfo();
        liveInfo.roomId = startLiveInfo.roomId;
        // Names differ between the two models: roomName becomes title, isOpenGift becomes enabled
        // and logoEdited becomes coverEdited.
        liveInfo.title = startLiveInfo.roomName;
        liveInfo.roomLogo = startLiveInfo.roomLogo;
        liveInfo.roomLogoTime = startLiveInfo.roomLogoTime;
        liveInfo.roomLogo34 = startLiveInfo.roomLogo_3_4;
        liveInfo.roomLogo34Time = startLiveInfo.roomLogo_3_4_Time;
        liveInfo.roomLogo169 = startLiveInfo.roomLogo_16_9;
        liveInfo.roomLogo169Time = startLiveInfo.roomLogo_16_9_Time;
        liveInfo.city = startLiveInfo.city;
        liveInfo.lat = startLiveInfo.lat;
        liveInfo.lng = startLiveInfo.lng;
        liveInfo.enabled = startLiveInfo.isOpenGift;
        liveInfo.source = startLiveInfo.source;
        liveInfo.machine = startLiveInfo.phoneModel;
        liveInfo.programId = startLiveInfo.programId;
        liveInfo.coverEdited = startLiveInfo.logoEdited;
        liveInfo.deviceInfo = DeviceInfoUtil.getDeviceInfo();
        return liveInfo;
    }

    /**
     * Copies the apply reply into the JSON model; only these fields are set, so phoneModel, city,
     * coordinates and the logo times keep their defaults until prepareLive or Flutter fills them,
     * and null tags become an empty list.
     */
    public static StartLiveInfo buildStartLiveInfo(LiveApplyRoomInfo roomInfo) {
        StartLiveInfo liveInfo = new StartLiveInfo();
        liveInfo.roomId = roomInfo.roomId;
        liveInfo.roomName = roomInfo.roomName;
        liveInfo.roomLogo = roomInfo.roomLogo;
        liveInfo.programId = roomInfo.programId;
        liveInfo.isOpenGift = roomInfo.isOpenGift;
        liveInfo.tags = toLiveRoomTags(roomInfo.tags);
        liveInfo.roomLogo_16_9 = roomInfo.roomLogo169;
        liveInfo.roomLogo_3_4 = roomInfo.roomLogo34;
        return liveInfo;
    }

    public static LiveRoomInfo toLiveRoomInfo(com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo liveRoomInfo) {
        return buildLiveRoomInfo(liveRoomInfo);
    }

    /**
     * Only five fields are copied, with roomCover becoming roomLogo; enterRoom and getRoomInfo
     * both use it, so the two replies have the same shape.
     */
    public static LiveRoomInfo buildLiveRoomInfo(com.tencent.ilivesdk.roomservice_interface.model.LiveRoomInfo liveRoomInfo) {
        LiveRoomInfo liveInfo = new LiveRoomInfo();
        liveInfo.roomId = liveRoomInfo.roomId;
        liveInfo.roomName = liveRoomInfo.roomName;
        liveInfo.roomLogo = liveRoomInfo.roomCover;
        liveInfo.programId = liveRoomInfo.programId;
        liveInfo.isOpenGift = liveRoomInfo.isOpenGift;
        return liveInfo;
    }

    /**
     * Maps tagGroup to type, tagName to text and tagVal to url; toRoomTagElement does the reverse,
     * so a round trip keeps all three fields.
     */
    public static LiveRoomTag toLiveRoomTag(RoomTagElement tag) {
        LiveRoomTag tagInfo = new LiveRoomTag();
        tagInfo.type = tag.tagGroup;
        tagInfo.text = tag.tagName;
        tagInfo.url = tag.tagVal;

        return tagInfo;
    }

    public static RoomTagElement toRoomTagElement(LiveRoomTag tag) {
        RoomTagElement tagElement = new RoomTagElement();
        tagElement.tagGroup = tag.type;
        tagElement.tagName = tag.text;
        tagElement.tagVal = tag.url;

        return tagElement;
    }

    /**
     * A null list gives an empty list, never null, and order is kept; each element must be
     * non-null because toLiveRoomTag reads its fields.
     */
    public static List<LiveRoomTag> toLiveRoomTags(List<RoomTagElement> tags) {
        List<LiveRoomTag> tagInfos = new ArrayList<>();
        if (tags != null) {
            for (RoomTagElement tag : tags) {
                tagInfos.add(toLiveRoomTag(tag));
            }
        }

        return tagInfos;
    }

    /**
     * Mirrors toLiveRoomTags: null gives an empty list, order is kept and each element must be
     * non-null.
     */
    public static List<RoomTagElement> toRoomTagElements(List<LiveRoomTag> tagInfos) {
        List<RoomTagElement> tagElements = new ArrayList<>();
        if (tagInfos != null) {
            for (LiveRoomTag tagInfo : tagInfos) {
                tagElements.add(toRoomTagElement(tagInfo));
            }
        }

        return tagElements;
    }

}
