/*
 * Drives the OpenSDK audio-video room for the generic MediaRoom API, mostly by forwarding to the
 * shared AVRoomManager. enterAVRoom chooses between explicit room fields and a request key, then
 * either switches to a room or enters one. exitAVRoom undoes that state. Control-role changes go
 * through a StateMachineChangeRole, with the caller's observer attached to each request. Volume,
 * quality text and descriptions are read from the AV context or this room's dictionaries, with
 * null-safe fallbacks.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;
import com.tencent.pe.config.PEConst;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaRoom;
import com.tencent.pe.core.MediaRoomInfo;
import com.tencent.pe.helper.MediaBusinessInfo;
import com.tencent.pe.impl.MediaRoomEnterInfo;

import java.util.HashMap;

public class MediaRoomOpenSDK extends MediaRoom {
    public static final String TAG = "MediaPESdk|MediaRoomOpenSDK";

    /**
     * Serializes control-role changes; exitAVRoom resets it.
     */
    public StateMachineChangeRole roleStateMachine;
    /**
     * Set by enterAVRoom only when it receives a MediaRoomEnterInfo. exitAVRoom releases its
     * resources and clears it.
     */
    public MediaRoomEnterInfo enterInfo;
    public MediaRoomOpenSDK() {
        roleStateMachine = new StateMachineChangeRole();

        enterInfo = null;


        // The speaker starts enabled, and setDescription only ever writes true for this key.
        mDescriptions.put("speaker_enable", true);
    }



    public MediaRoomEnterInfo getEnterInfo() {
        return enterInfo;
    }

    @Override // com.tencent.pe.core.MediaRoom
    public void updateDataReport() {
        // A positive user count calls startHeartbeatReport, which only logs. Otherwise
        // stopDataReport runs, which is empty.
        if (dataReportUserCount > 0) {
            startHeartbeatReport();
        } else {
            stopDataReport();
        }
    }

    public void stopDataReport() {
    }

    public void stopLinkRoom() {
        LogUtils.getInstance().info(TAG, "stoplinkRoom  ");
        AVRoomManager.getInstance().stopLinkMicToRoom(new BaseLinkMic.ILinkMicEventCallback() {
            @Override
            public void onLinkMicEvent(int eventType, int errCode, String eventInfo) {
                LogUtils.getInstance().info(MediaRoomOpenSDK.TAG, "stoplinkRoom  eventType{},errCode{},eventInfo{}.", Integer.valueOf(eventType), Integer.valueOf(errCode), eventInfo);
            }
        });
    }

    public void startHeartbeatReport() {
        LogUtils.getInstance().info(TAG, "createHeartbeatReport ");
    }

    @Override // com.tencent.pe.core.MediaRoom
    public boolean enterAVRoom(MediaRoomInfo mCurInfo) {
        if (mCurInfo == null) {
            LogUtils.getInstance().verbose(TAG, "->enterAVRoom(MediaRoomInfo info) info isnull");
            return false;
        }
        if (mCurInfo instanceof MediaRoomEnterInfo) {
            this.enterInfo = (MediaRoomEnterInfo) mCurInfo;
            // Without a request key, the room parameters come from the enter info's own fields.
            // With a key, applyRequestKey supplies them instead.
            if (this.enterInfo.getRequestKey() == null) {
                LogUtils.getInstance().info(TAG, "->enterAVRoom info instanceof MediaRoomEnterInfo info.RoomId:{},AnchorUin:{},SelfUin{},SubRoomId{},FreeSig{},FreeFlow{},Role{}", Long.valueOf(this.enterInfo.roomId), Long.valueOf(this.enterInfo.getStartTime()), Long.valueOf(this.enterInfo.getTimestamp()), Long.valueOf(this.enterInfo.getDuration()), this.enterInfo.getExtraData(), Boolean.valueOf(this.enterInfo.isAudioOnly()), this.enterInfo.controlRole);
                // The eighth argument is true only when timestamp equals start time. For example,
                // 1000 and 1000 gives true, while 1000 and 900 gives false.
                AVRoomManager.getInstance().setRoomInfo(this.enterInfo.getTimestamp(), this.enterInfo.getStartTime(), Long.valueOf(this.enterInfo.roomId), this.enterInfo.getDuration(), this.enterInfo.authBuffer, this.enterInfo.getExtraData(), this.enterInfo.isAudioOnly(), this.enterInfo.getTimestamp() == this.enterInfo.getStartTime(), this.enterInfo.controlRole, this.enterInfo.getEventCallback());
                // Video-only entries switch to the given room with its auth buffer instead of
                // calling enterRoom.
                if (this.enterInfo.isVideoOnly()) {
                    AVRoomManager.getInstance().switchRoom(Integer.valueOf(this.enterInfo.roomId), this.enterInfo.authBuffer);
                } else {
                    AVRoomManager.getInstance().enterRoom();
                }
            } else {
                LogUtils.getInstance().info(TAG, "->enterAVRoom info don't instanceof MediaRoomEnterInfo info.RoomId{},SubRoomId{},AnchorUin{},SelfUin{},FreeSig{},FreeFlow{},Role{}", this.enterInfo.getRequestKey().getRoomId(), this.enterInfo.getRequestKey().getEndTime(), this.enterInfo.getRequestKey().getCreateTime(), this.enterInfo.getRequestKey().getRoomId(), this.enterInfo.getRequestKey().getSignature(), this.enterInfo.getRequestKey().isAutoPlay(), this.enterInfo.controlRole);
                AVRoomManager.getInstance().applyRequestKey(this.enterInfo.getRequestKey(), this.enterInfo.getEventCallback());
                if (this.enterInfo.getRequestKey().isVideoEnabled()) {
                    AVRoomManager.getInstance().switchRoom((int) this.enterInfo.getRequestKey().getRoomId(), this.enterInfo.getRequestKey().getPayload());
                } else {
                    AVRoomManager.getInstance().enterRoom();
                }
            }
        }
        // Stored even when the info is not a MediaRoomEnterInfo, in which case no room call is
        // made at all. Every path through this method returns false.
        this.mCurInfo = mCurInfo;
        return false;
    }

    @Override // com.tencent.pe.core.MediaRoom
    public boolean exitAVRoom(Boolean bFastSwitch) {
        LogUtils.getInstance().info(TAG, "exitAVRoom bFastSwitch={}", bFastSwitch);

        // The role machine is reset before exitRoom. Afterwards, both cached infos are dropped and
        // enterInfo's resources released, and the method returns true on every path.
        if (this.roleStateMachine != null) {
            this.roleStateMachine.resetState(null);
        }
        AVRoomManager.getInstance().exitRoom();
        this.mCurInfo = null;
        this.mNextInfo = null;
        if (this.enterInfo != null) {
            this.enterInfo.releaseResources();
            this.enterInfo = null;
        }
        return true;
    }

    public void linkRoom(int relationID, String identifier, String authBuff) {
        LogUtils.getInstance().info(TAG, "linkRoom relationID={}, identifier={}, authBuff={}", Integer.valueOf(relationID), identifier, authBuff);
        AVRoomManager.getInstance().startLinkMicToRoom(relationID, identifier, authBuff, new BaseLinkMic.ILinkMicEventCallback() {
            @Override
            public void onLinkMicEvent(int eventType, int errCode, String info) {
                // Only event type 7 is forwarded, as a startLinkmic event carrying the error code
                // and text under the keys errocode and errortext. All other events are dropped.
                if (eventType == 7) {
                    MediaDictionary tempDict = new MediaDictionary();
                    tempDict.put("errocode", Integer.valueOf(errCode));
                    tempDict.put("errortext", info);
                    MediaRoomOpenSDK.this.postEvent(PEConst.EVENTS.startLinkmic, tempDict);
                }
            }
        });
    }

    public void changeAVControlRole(MediaBusinessInfo aRole, IMediaEventDelegate observe) {
        LogUtils.getInstance().verbose(TAG, "changeAVControlRole changeRole aRole=" + aRole);
        // aRole must be non-null. The observer travels on it so that the state machine's timeout
        // and completion handlers can report back.
        aRole.eventObserver = observe;
        this.roleStateMachine.requestState(aRole);
    }

    @Override // com.tencent.pe.core.MediaRoom
    public MediaDictionary getData() {
        // Returns null rather than an empty dictionary when the room has no users.
        if (this.mUsers.size() <= 0) {
            return null;
        }
        return super.getData();
    }


    public long getSpeakerVolume(long identifier, boolean isRoomVolume) {
        // A room-volume request, or a missing context or audio control, falls back to
        // AVRoomManager's send-side volume.
        if (isRoomVolume || AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            return AVRoomManager.getInstance().getSendDynamicVolume();
        }
        // Scales the per-user dynamic volume by 100/32768. For example, 16384 gives 1638400 /
        // 32768 = 50.
        return (AVContextModel.getInstance().getAVContext().getAudioCtrl().getDynamicVolumeById(String.valueOf(identifier)) * 100) / 32768;
    }

    @Override // com.tencent.pe.core.MediaRoom
    public String getQualityTips() {
        String result;
        AVContextModel model = AVContextModel.getInstance();
        // Any link in the chain may be null; a missing link or a null parameter yields an empty
        // string, never null.
        AVContext avContext = model != null ? model.getAVContext() : null;
        AVRoomMulti info = avContext != null ? avContext.getRoom() : null;
        if (info != null) {
            result = info.getQualityParam();
        } else {
            result = null;
        }
        if (result == null) {
            return "";
        }
        return result;
    }

    @Override // com.tencent.pe.core.MediaRoom
    public boolean setDescription(MediaDictionary description) {
        // A non-Boolean value here throws ClassCastException. Only true is copied into
        // mDescriptions, though the whole dictionary still goes to super.
        Object flag = description.get("speaker_enable");
        if (flag != null) {
            boolean fl = ((Boolean) flag).booleanValue();
            if (fl) {
                this.mDescriptions.put("speaker_enable", Boolean.valueOf(fl));
            }
        }
        return super.setDescription(description);
    }

    @Override // com.tencent.pe.core.MediaRoom
    public void setBuildAndPipelineJson(HashMap<String, Object> buildDict, HashMap<String, Object> pipelineDict) {
        String sdkTypeString = (String) buildDict.get("sdkType");
        // A case-insensitive mismatch is only logged, and a missing sdkType logs nothing. The
        // dictionaries are forwarded either way, and buildDict must be non-null.
        if (sdkTypeString != null && !sdkTypeString.equalsIgnoreCase("opensdk")) {
            LogUtils.getInstance().verbose(TAG, "setBuildAndPipelineJson sdk type not OpenSdk!!!! sdkTypeString={}", sdkTypeString);
        }
        super.setBuildAndPipelineJson(buildDict, pipelineDict);
    }

    @Override // com.tencent.pe.core.MediaRoom
    public void setAvCtrlConfigWithConfigDictionary(Object config) {
        super.setAvCtrlConfigWithConfigDictionary(config);
    }

    /**
     * Returns null; no heartbeat data is built here.
     */
    public HeartBeatData getHeartBeatData() {
        return null;
    }
}
