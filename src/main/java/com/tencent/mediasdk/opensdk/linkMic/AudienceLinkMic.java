/*
 * Runs the audience side of a link-mic session. It chooses a role string from the request and
 * opens a video source whose frames pass through the beauty renderer into fillAndDrawFrame, which
 * feeds them to the AV SDK's external capture and draws them locally. Role and authority changes
 * go through AVRoomManager, while mic, speaker and external-capture switches go straight to the AV
 * context's audio and video controls. Room events come back through onLinkMicEvent, which may
 * change the room role before forwarding them to eventCallback. The flags isPreviewRunning,
 * streamEnabled, isLinkMicStarted and paused decide which steps run, and clearEventCallback tears
 * capture and role down in one place.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.config.AVConfig;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.RequestLinkMicParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.Roles;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.VideoRender;
import com.tencent.mediasdk.opensdk.VideoSource.VideoSourceWrapper;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;
import com.tencent.mediasdk.opensdk.videoRender.RequestView;
import com.tencent.mediasdk.opensdk.videoRender.RequestViewModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;

/**
 * Implements the event callback so that it can pass itself to changeAuthority and VideoViewHelper
 * and route their events through onLinkMicEvent.
 */
public class AudienceLinkMic extends BaseLinkMic implements BaseLinkMic.ILinkMicEventCallback  {

    public static final String logTag = "MediaPESdk|AudienceLinkMic";

    /**
     * Null while no capture is open. openCaptureAndRender creates it, and clearEventCallback and
     * pauseCamera destroy it and set it back to null, so every user checks it for null first.
     */
    public VideoSourceWrapper videoSource = null;
    /**
     * Holds the instance returned by BeautyWrapper.getInstance(). It is null until
     * openCaptureAndRender runs and is dropped again on teardown.
     */
    public BeautyWrapper beautyRender = null;

    /**
     * While true, fillAndDrawFrame draws frames locally but does not send them. onStop sets it,
     * and clearEventCallback or a successful event 2 clears it.
     */
    public boolean isPreviewRunning = false;
    /**
     * Set by enableStream. On teardown it decides whether authority and role are reset and whether
     * an event 8 is reported.
     */
    public boolean isLinkMicStarted = false;
    /**
     * First stage of the frame chain (video source to beauty renderer). It is kept in a field so
     * teardown can clear it.
     */
    public IStreamPacket beautyStreamPacket;
    /**
     * Second stage of the frame chain (beauty renderer to fillAndDrawFrame).
     */
    public IStreamPacket frameStreamPacket;

    /**
     * Role chosen in applyRequestParam. It is used for changeAuthority, for the capture-parameter
     * lookup and for the video source parameters.
     */
    public String strRole = "";

    @Override
    public int applyRequestParam(RequestLinkMicParam aRequestParm) {
        // The base call stores the request in requestParam, which the checks below read.
        super.applyRequestParam(aRequestParm);
        // audioOnly is checked before bitmap. For example, audioOnly=true with a bitmap still
        // gives "audience", audioOnly=false with a bitmap gives "voicelianmai", and neither gives
        // "lianmai".
        if (requestParam.audioOnly) {
            strRole = "audience";
        } else if (requestParam.bitmap != null) {
            strRole = "voicelianmai";
        } else {
            strRole = "lianmai";
        }

        LogUtils.getInstance().info(logTag, "AudienceLinkMic init mRole=" + strRole);
        return 0;
    }

    @Override
    public void onRenderRectChanged(Rect aRect) {
        // A null rect is only logged, and the earlier renderRect stays in place.
        if (aRect == null) {
            LogUtils.getInstance().verbose(logTag, "setLinkMicDrawRect aRect=" + aRect + " mRole=" + strRole);
            return;
        } else {
            LogUtils.getInstance().info(logTag, "setLinkMicDrawRect aRect=" + aRect + " mRole=" + strRole);
        }

        // A copy is stored, so later changes the caller makes to aRect do not alter renderRect.
        renderRect = new Rect(aRect);
        LogUtils.getInstance().info(logTag, "setLinkMicDrawRect newRect =" + renderRect + " mRole=" + strRole);

        if (VideoViewHelper.getInstance() != null) {
            // In audio-only mode the layout goes to the first remote user's view, or to the
            // current remote view when no remote identifier exists yet. Otherwise it goes to the
            // local user's own view.
            if (requestParam.audioOnly) {
                String uin = VideoViewHelper.getInstance().getFirstRemoteIdentifier();
                if(TextUtils.isEmpty(uin)) {
                    VideoViewHelper.getInstance().setCurrRemoteVideoViewDrawRect(aRect);
                } else {
                    VideoViewHelper.getInstance().setRemoteViewLayout(uin, aRect);
                }
            } else {
                String uin = VideoViewHelper.getInstance().getSelfId();
                VideoViewHelper.getInstance().setRemoteViewLayout(uin, aRect);
            }
        } else {
            LogUtils.getInstance().info(logTag, "setLinkMicDrawRect aRect=" + aRect + " VideoViewHelper.getInstance()!=null");
        }
    }

    @Override
    public void onRectChanged(Rect aRect) {
        // The rect reaches the source only while capture is open. Otherwise it is not kept.
        if (videoSource!=null){
            videoSource.setPreviewRect(aRect);
        }
    }

    @Override
    public void onMuteChanged(boolean aIsVisibility) {
        LogUtils.getInstance().info(logTag, "setLinkMicViewVisibility aIsVisibility=" + aIsVisibility + " mRole=" + strRole);

        if (VideoViewHelper.getInstance() != null) {
            // In audio-only mode the view is identified by requestParam.extraInfo, and
            // checkRemoteView runs only when the view is being made visible. Otherwise the self
            // view is used, and an empty self id makes the call do nothing.
            if (requestParam != null && requestParam.audioOnly) {
                if (aIsVisibility) {
                    VideoViewHelper.getInstance().checkRemoteView(requestParam.extraInfo);
                }
                VideoViewHelper.getInstance().setDownloadMicViewVisibility(requestParam.extraInfo, aIsVisibility);
            } else {
                String identifier = VideoViewHelper.getInstance().getSelfId();
                if (TextUtils.isEmpty(identifier)) {
                    return;
                }
                VideoViewHelper.getInstance().setViewVisibilityById(identifier, aIsVisibility);
            }
        } else {
            LogUtils.getInstance().info(logTag, "setLinkMicViewVisibility aIsVisibility=" + aIsVisibility + " VideoViewHelper.getInstance()=null");
        }
    }

    @Override
    public void start() {
        // Keeps no local state here and only asks the room manager to re-enter the room.
        AVRoomManager.getInstance().reEnterRoom();
    }

    /**
     * 恢复上麦
     */
    @Override
    public void resumeStream() {
        LogUtils.getInstance().info(logTag, "AudienceLinkMic resumeLinkMicStream mIsPauseCamera=" + paused + " mRole=" + strRole + " mIsReceiveLinkMic=" + requestParam.audioOnly);
        if (AVRoomManager.getInstance() == null) {
            return;
        }

        // Audio-only requests return before the base resume, so no camera or mic step runs for
        // them.
        if (requestParam.audioOnly) {
            return;
        }

        super.resumeStream();

        // The step runs only after pauseStream marked the stream paused. paused is then cleared,
        // so a second resume skips it.
        if (paused) {
            resumeCamera();
            paused = false;
        }
        // This callback only logs the result of enabling the mic.
        AVAudioCtrl.EnableMicCompleteCallback enbaleComplete = new AVAudioCtrl.EnableMicCompleteCallback() {
            @Override
            public void onComplete(boolean bEnable, int result) {
                super.onComplete(bEnable, result);
                LogUtils.getInstance().info(logTag, "1111 startMicAudio enablemic b=" + bEnable + " i=" + result);
            }
        };
        // The result is false only when there is no audio control. It is true without enabling
        // anything when the mic state is already 1.
        boolean nIsSuccess = startMicAudio(enbaleComplete);
        LogUtils.getInstance().info(logTag, "resumeLinkMicStream startMicAudio nIsSuccess=" + nIsSuccess);
    }

    /**
     * 开始发送视频流
     */
    @Override
    public void enableStream() {
        // streamEnabled lets fillAndDrawFrame send frames once isPreviewRunning is false. Passing
        // this to changeAuthority makes its result arrive through onLinkMicEvent.
        streamEnabled = true;
        LogUtils.getInstance().info(logTag, "AudienceLinkMic start   mRole=" + strRole);
        isLinkMicStarted = true;
        AVRoomManager.getInstance().changeAuthority(requestParam.data, strRole, this);
    }

    @Override
    public void onStop() {
        LogUtils.getInstance().info(logTag, "AudienceLinkMic startPreview  mRole=" + strRole);
        // Frames are only drawn, not sent, from here until a successful event 2 clears this flag.
        // The render target is reset to self before capture opens, so the first frames draw there.
        isPreviewRunning = true;

        AVRoomManager.getInstance().resetRenderToSelf();
        openCaptureAndRender();
    }

    @Override
    public void clearEventCallback() {
        // Audio-only requests also reset the remote view and the receiving uin kept by the room
        // manager.
        if (requestParam.audioOnly) {
            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().resetRemoteView();
            }

            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().resetRecvLinkMicUin();
            }
        }

        LogUtils.getInstance().info(logTag, "AudienceLinkMic stop  mRole=" + strRole);
        isPreviewRunning = false;

        if (requestParam != null) {
            // Releases the bitmap held by the request, so the next capture does not reuse it
            // unless a new one is set.
            requestParam.bitmap = null;
        }

        // Runs only after enableStream. It resets authority and role and reports event 8 with the
        // self id, or with an empty string when no view helper exists. Clearing the flag means a
        // repeated teardown reports nothing more.
        if (isLinkMicStarted) {
            if(AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().resetAuthAndRole();
            }

            if (eventCallback != null) {
                if (VideoViewHelper.getInstance() != null) {
                    eventCallback.onLinkMicEvent(8, 0, VideoViewHelper.getInstance().getSelfId());
                } else {
                    eventCallback.onLinkMicEvent(8, 0, "");
                }
            }
            isLinkMicStarted = false;
        }

        // In receive-link-mic mode the role goes back to the one held in AVConfig.
        if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().isReceiveLinkMic()) {
            String strAnchorRoleInformation = AVConfig.getRole();
            LogUtils.getInstance().info(logTag, "AudienceLinkMic stop  changeRole strAnchorRoleInformation =" + strAnchorRoleInformation + "!!!");
            AVRoomManager.getInstance().changeRole(strAnchorRoleInformation);
        }

        // The packet is detached before stopCapture and destroy, so no further frame enters the
        // chain being discarded. beautyRender is then unhooked and its reference dropped.
        frameStreamPacket = null;
        if (videoSource != null) {
            beautyStreamPacket = null;
            videoSource.setStreamPacket(null);
            videoSource.stopCapture(stopCompleteCallback);
            videoSource.destroy();
            videoSource = null;
        }
        if (beautyRender != null) {
            beautyRender.setStreamPacket(null);
            beautyRender = null;
            LogUtils.getInstance().info(logTag, "stop   beautyRender= " + beautyRender);
        }
        // Base teardown runs last, after the local state has been cleared.
        super.clearEventCallback();
    }

    @Override
    public void onDestroy() {
        if (videoSource != null) {
            // Calls switchCamera on the open source. switchCompleteCallback only logs the result.
            videoSource.switchCamera(switchCompleteCallback);
        }

        // The mirror flag is set to the opposite of the config value. For example, canMirror=true
        // gives setEnabled(false).
        if (AVMediaFoundation.config.canMirror) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    /**
     * Builds the frame chain source → beauty → fillAndDrawFrame and starts capture. The capture
     * parameters come from the role and the default config. When the lookup returns null, the
     * source is not created, but mirror, parameters and start are still applied to it.
     */
    public void openCaptureAndRender() {
        CommonParam.CaptureParameter info = Roles.getCaptureParameter(strRole, AVConfig.getDefaultConfig().toString());
        LogUtils.getInstance().info(logTag, "AudienceLinkMic openCaptureAndRender  captureParameter=" + info);

        videoSource = new VideoSourceWrapper();
        CommonParam.BmpVideoSourceParameter nVideoSourceParms = new CommonParam.BmpVideoSourceParameter();
        nVideoSourceParms.bitmap = requestParam.bitmap;
        nVideoSourceParms.role = strRole;
        if (info != null) {
            if (requestParam.bitmap != null) {
                LogUtils.getInstance().info(logTag, "AudienceLinkMic openCaptureAndRender  nVideoSourceParms.mBmp=" + nVideoSourceParms.bitmap.getWidth() + "X" + nVideoSourceParms.bitmap.getHeight() + " captureParameter " + info.width + "X" + info.height);
            }
            // The destination size comes from the capture parameters, so the source's output
            // matches the looked-up width and height.
            nVideoSourceParms.dstHeight = info.height;
            nVideoSourceParms.dstWidth = info.width;
            videoSource.create(nVideoSourceParms, null);
        }
        // Uses the `enabled` value that setEnabled stored while no source existed.
        videoSource.setMirror(enabled);
        videoSource.setCaptureParameter(info);
        beautyRender = BeautyWrapper.getInstance();
        LogUtils.getInstance().info(logTag, "openCaptureAndRender   beautyRender= " + beautyRender);

        // Each captured frame goes to beauty processing when a renderer is present, and the stage
        // always returns true.
        beautyStreamPacket = new IStreamPacket() {
            @Override
            public boolean onPacket(IAVFrame aFrame) {
                if (beautyRender != null){
                    beautyRender.processFrame(aFrame);
                }
                return true;
            }
        };
        videoSource.setStreamPacket(beautyStreamPacket);

        // Beauty output goes on to fillAndDrawFrame, which both sends and draws it.
        frameStreamPacket = new IStreamPacket() {
            @Override
            public boolean onPacket(IAVFrame aFrame) {
                fillAndDrawFrame(aFrame);
                return true;
            }
        };
        beautyRender.setStreamPacket(frameStreamPacket);

        Integer.valueOf(SystemDictionary.getInstance().getString("VideoCaptureSwitch")).intValue();
        // The start result arrives in startCompleteCallback, which turns it into event 3.
        videoSource.startCapture(startCompleteCallback);
    }

    /**
     * Uses the same detach, stop and destroy order as teardown, but keeps beautyRender and
     * frameStreamPacket. Capture returns only through another openCaptureAndRender call.
     */
    public void pauseCamera() {
        LogUtils.getInstance().info(logTag, "AudienceLinkMic   pauseCamera  ");
        if (videoSource != null) {
            beautyStreamPacket = null;
            videoSource.setStreamPacket(null);
            videoSource.stopCapture(stopCompleteCallback);
            videoSource.destroy();
            videoSource = null;
        }
    }

    /**
     * Only logs, and only when a source exists.
     */
    public void resumeCamera() {
        if (videoSource != null) {
            LogUtils.getInstance().info(logTag, "AudienceLinkMic   resumeCamera videoCapture!=null ");
        }
    }

    /**
     * Shared by pauseCamera and clearEventCallback. It only logs.
     */
    public ICameraCapture.CaptureCallback stopCompleteCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int reason) {
            LogUtils.getInstance().info(logTag, "mStopCompleteCallback");
        }
    };

    /**
     * The mirror value it logs is the opposite of canMirror, the same value onDestroy applies.
     */
    public ICameraCapture.CaptureCallback switchCompleteCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int reason) {
            LogUtils.getInstance().info(logTag, "mSwitchCompleteCallback");
            if (VideoViewHelper.getInstance() != null) {

                LogUtils.getInstance().verbose(logTag, "setLocalView setMirror=" + !AVMediaFoundation.config.canMirror);
            }
        }
    };

    // 摄像头是否启动成功的回调
    public ICameraCapture.CaptureCallback startCompleteCallback = new ICameraCapture.CaptureCallback() {
        @Override
        public void onComplete(int cameraId, int reason) {
            LogUtils.getInstance().info(logTag,"mStartCompleteCallback,onComplete(int cameraId, int result):" + cameraId + "," + reason);
            // The camera start reason becomes the error of event 3. It is sent through this
            // class's own onLinkMicEvent, so it follows the normal routing to eventCallback.
            AudienceLinkMic.this.onLinkMicEvent(3,reason,"open camera ");
        }
    };

    /**
     * The link-mic status is set before the context check, so it changes even when there is no
     * room. It then turns on the mic, selects audio category 1, turns on the speaker and enables
     * external capture.
     */
    public void startAudienceLinkMic() {
        if (AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().setLinkMicStatus(true);
        }

        LogUtils.getInstance().info(logTag, " starLinkMic");
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            return;
        }

        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(true, new AVAudioCtrl.EnableMicCompleteCallback());

            AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(1);

            AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                @Override
                public void onComplete(boolean bEnable, int result) {
                    super.onComplete(bEnable, result);
                    LogUtils.getInstance().info(logTag, "11 enableSpeaker b=" + bEnable + " i=" + result);
                }
            });
        }

        if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
            // Makes the same external-capture call as startVideo.
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
        }
    }

    /**
     * Runs only the video part of startAudienceLinkMic, with the same room guard.
     */
    public void startVideo() {
        LogUtils.getInstance().info(logTag, " startVideo");
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            return;
        }

        if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
        }
    }

    @Override
    public void onLinkMicEvent(int eventId, int error, String uin) {
        LogUtils.getInstance().info(logTag, "AudienceLinkMic=============== eventType =" + eventId + " eventInfo=" + uin + " mRole=" + strRole);

        // With no callback registered, only event 7 is handled: in receive mode, a valid type-1
        // request view for uin switches the role to "linkroomanchor". The method then returns
        // without forwarding.
        if (eventCallback == null && eventId == 7) {
            LogUtils.getInstance().info(logTag, "AudienceLinkMic START_LINKMIC_EVENT====mCallBack==null  IsAnchor=" + AVRoomManager.getInstance().isReceiveLinkMic() + " getCurrRoleEnableAEC=" + AVRoomManager.getInstance().getCurrRoleEnableAEC() + " mCurrRole=" + AVRoomManager.getInstance().getCurrRole());
            if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().isReceiveLinkMic()) {
                RequestView requestView = RequestViewModel.getInstance().findView(uin, 1);
                if (requestView != null && requestView.valid) {
                    AVRoomManager.getInstance().changeRole("linkroomanchor");
                }
            }
            return;
        }

        // Event 2 is forwarded first. On error 0, sending is enabled and preview ends. Event 7 is
        // then reported for the local identifier with the same error, straight to eventCallback,
        // so the role logic below does not run for it. The early return stops a second forward.
        if (eventId == 2) {
            if (eventCallback != null) {
                eventCallback.onLinkMicEvent(2, error, uin);
            }
            if (error == 0) {
                streamEnabled = true;
                isPreviewRunning = false;
            }
            if (eventCallback != null) {
                eventCallback.onLinkMicEvent(7, error, AVContextModel.getInstance().getStartParam().identifier);
            }
            return;
        } else if (eventId == 7) {
            LogUtils.getInstance().info(logTag, "AudienceLinkMic START_LINKMIC_EVENT==== IsAnchor=" + AVRoomManager.getInstance().isReceiveLinkMic() + " getCurrRoleEnableAEC=" + AVRoomManager.getInstance().getCurrRoleEnableAEC() + " mCurrRole=" + AVRoomManager.getInstance().getCurrRole());
            // In receive mode, a valid request view for uin selects "linkroomanchor". Otherwise
            // the role becomes "lianmaianchor" only when the current role's AEC flag is false.
            if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().isReceiveLinkMic()) {
                RequestView requestView = RequestViewModel.getInstance().findView(uin, 1);
                if (requestView != null && requestView.valid) {
                    AVRoomManager.getInstance().changeRole("linkroomanchor");
                } else {
                    if (AVRoomManager.getInstance().getCurrRoleEnableAEC() == false) {
                        LogUtils.getInstance().info(logTag, "AudienceLinkMic changeRole aRole=lianmaianchor");
                        AVRoomManager.getInstance().changeRole("lianmaianchor");
                    }
                }
            }
        } else if (eventId == 8) {
            LogUtils.getInstance().info(logTag, "AudienceLinkMic STOP_LINKMIC_EVENT##### IsAnchor=" + AVRoomManager.getInstance().isReceiveLinkMic() + " getCurrRoleEnableAEC=" + AVRoomManager.getInstance().getCurrRoleEnableAEC() + " mCurrRole=" + AVRoomManager.getInstance().getCurrRole());

            // The configured role is restored only in receive mode and only when the current role
            // has AEC enabled.
            if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().isReceiveLinkMic() && AVRoomManager.getInstance().getCurrRoleEnableAEC()) {
                String strAnchorRoleInformation = AVConfig.getRole();
                AVRoomManager.getInstance().changeRole(strAnchorRoleInformation);
                LogUtils.getInstance().info(logTag, "AudienceLinkMic stop  BaseLinkMic.STOP_LINKMIC_EVENT.changeRole strAnchorRoleInformation =" + strAnchorRoleInformation + "!!!");
            }
        }

        // Other events, and events 7 and 8 after their role handling, are forwarded unchanged.
        if (eventCallback != null) {
            eventCallback.onLinkMicEvent(eventId, error, uin);
        }
    }

    /**
     * Undoes startAudienceLinkMic. The status reset and the hiding of the local view happen before
     * the room check, so they run even without a room. After that the mic goes off, audio category
     * 2 is selected, the speaker stays on and external capture is disabled.
     */
    public void stopLinkMic() {
        if (AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().setLinkMicStatus(false);
        }

        if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
            ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender()).hideLocateView(AVContextModel.getInstance().getStartParam().identifier);
        }

        LogUtils.getInstance().info(logTag, " stopLinkMic");
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            LogUtils.getInstance().verbose(logTag, "Error getRoom()==null");
            return;
        }

        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            boolean nSuccess = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(false, new AVAudioCtrl.EnableMicCompleteCallback());
            LogUtils.getInstance().info(logTag, " enableMic false nSuccess=" + nSuccess);
            AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(2);
            nSuccess = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                @Override
                public void onComplete(boolean bEnable, int result) {
                    super.onComplete(bEnable, result);
                    LogUtils.getInstance().info(logTag, "22 enableSpeaker b=" + bEnable + " i=" + result);
                }
            });

            LogUtils.getInstance().info(logTag, " enableSpeaker true nSuccess=" + nSuccess);
        }

        if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
            int nRet = AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(
                    false,false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
            LogUtils.getInstance().info(logTag, " enableExternalCapture false nRet=" + nRet);
        }
    }

    /**
     * Selects audio category 2, keeps the speaker on and turns off the mic. Unlike stopLinkMic it
     * leaves video and link-mic status alone, and pauseStream uses it this way.
     */
    public void stopMicAudio() {
        LogUtils.getInstance().info(logTag, "stopMicAudio");
        if (AVContextModel.getInstance() == null || AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            return;
        }

        AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(2);
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            public void onComplete(boolean bEnable, int result) {
                super.onComplete(bEnable, result);
                LogUtils.getInstance().info(logTag, "33 enableSpeaker b=" + bEnable + " i=" + result);
            }
        });
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(false, new AVAudioCtrl.EnableMicCompleteCallback());
    }

    /**
     * Runs only the video part of stopLinkMic. Here the local view is hidden only when a room
     * exists.
     */
    public void stopVideo() {
        LogUtils.getInstance().info(logTag, " stopVideo");
        if (AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getRoom() == null) {
            return;
        }

        if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
            ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender()).hideLocateView(AVContextModel.getInstance().getStartParam().identifier);
        }

        if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
        }
    }

    /**
     * Sends a frame only when streamEnabled is true and preview is not running, and always draws
     * it. For example, after onStop frames are only drawn, and after event 2 with error 0 they are
     * both sent and drawn.
     */
    public void fillAndDrawFrame(IAVFrame data) {
        if (isPreviewRunning || !streamEnabled) {
            LogUtils.getInstance().info(logTag, "fillAVFrameAndDraw   mIsPreviewRunning= " + isPreviewRunning + " mIsSendVideoStream=" + streamEnabled);
        } else {
            // data must be a VFrame. The cast is outside the try, while exceptions from the SDK
            // call are printed and swallowed so drawing still happens.
            VFrame frame = (VFrame) data;
            if (frame != null && frame.data != null) {
                try {
                    if (AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                        AVContextModel.getInstance().getAVContext().getVideoCtrl().fillExternalCaptureFrame(frame.data, frame.data.length, frame.width, frame.width, frame.height, frame.rotate, frame.format, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        VideoRender.drawAvFrame(data);
    }

    /**
     * Selects audio category 1 and turns on the speaker. If the mic state is 2, it waits for that
     * state to change. It then enables the mic unless the state is already 1, in which case it
     * returns true. It returns false only when no audio control exists, and otherwise returns
     * enableMic's result.
     */
    public boolean startMicAudio(AVAudioCtrl.EnableMicCompleteCallback micCompleteCallback) {
        LogUtils.getInstance().info(logTag, "startMicAudio");
        if (AVContextModel.getInstance() == null || AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext() == null || AVContextModel.getInstance().getAVContext().getAudioCtrl() == null) {
            return false;
        }

        AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(1);
        AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
            @Override
            public void onComplete(boolean bEnable, int result) {
                super.onComplete(bEnable, result);
                LogUtils.getInstance().info(logTag, "44 enableSpeaker b=" + bEnable + " i=" + result);
            }
        });
        int state = AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState();
        // Thread.sleep blocks the calling thread for the whole wait.
        if (state == 2) {
            try {
                long t1 = System.currentTimeMillis();
                // 等待麦克风状态变化，最多约 500ms
                while (AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState() == 2 && System.currentTimeMillis() - t1 <= 500) {
                    Thread.sleep(50);
                }
                LogUtils.getInstance().info(logTag, " enablemic.getAudioCtrl() getMicState wait time=" + (System.currentTimeMillis() - t1) +"ms getMicState status=" + AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState());
            } catch (Exception e) {
                LogUtils.getInstance().info(logTag, " enablemic.getAudioCtrl() getMicState e=" + e.getMessage());
                e.printStackTrace();
            }
        }
        LogUtils.getInstance().info(logTag, "enablemic.getAudioCtrl() getMicState status=" + AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState());

        if (AVContextModel.getInstance().getAVContext().getAudioCtrl().getMicState() != 1) {
            boolean nSuccess = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(true, micCompleteCallback);
            return nSuccess;
        } else {
            return true;
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        if (beautyRender != null) {
            beautyRender.setFilterValue(width, height);
        }
    }

    @Override
    public void onAudioLevel(String identifier, float audioLevel) {
        if (beautyRender != null) {
            beautyRender.setFilterIntensity(identifier, (int) audioLevel);
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void pauseStream(boolean aCloseCamera) {
        LogUtils.getInstance().info(logTag, "AudienceLinkMic pauseLinkMicStream aCloseCamera=" + aCloseCamera + " mRole=" + strRole + " mIsReceiveLinkMic=" + requestParam.audioOnly);
        if (AVRoomManager.getInstance() == null) {
            return;
        }

        // Audio-only requests skip the pause entirely, matching resumeStream.
        if (requestParam.audioOnly) {
            return;
        }

        super.pauseStream(aCloseCamera);
        // The camera is closed only on request, but the mic is always stopped.
        if (aCloseCamera) {
            pauseCamera();
        }

        stopMicAudio();
    }

    @Override
    public void setEnabled(boolean aEnable){
        if (videoSource!=null){
            videoSource.setMirror(aEnable);
        } else {
            enabled = aEnable;
        }
    }

    @Override
    public void setEventCallback(ILinkMicEventCallback aTarget) {
        LogUtils.getInstance().info(logTag, "setEventCallback callback=" + aTarget + " mRole=" + strRole);
        super.setEventCallback(aTarget);

        // Registers this object with the view helper so view events reach onLinkMicEvent.
        VideoViewHelper.setLinkMicCallback(this);

        if (requestParam != null) {
            LogUtils.getInstance().info(logTag, " setEventCallback Param mRequestViewUin= " + requestParam.extraInfo + " AVRoomManager.getInstance()=" + AVRoomManager.getInstance());
            // When extraInfo holds a uin, the view for it is requested from the room manager.
            if (!TextUtils.isEmpty(requestParam.extraInfo)) {
                if (AVRoomManager.getInstance() != null) {
                    AVRoomManager.getInstance().requestViewByUin(requestParam.extraInfo);
                }
            }
        }
    }

}
