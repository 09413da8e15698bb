/*
 * Implements an audience-side link mic for KTV rooms on top of AudienceLinkMic. applyRequestParam
 * picks the role string from requestParam.audioOnly. setEventCallback then starts room audio and
 * requests the view of requestParam.extraInfo. It also arms a two-second check that reports event
 * 9 if that view is still not being requested. For instances that are not audioOnly, it applies
 * the link-mic signature through handleLinkMicSig. Events 2 and 7 are handled here and every other
 * event goes to the superclass. clearEventCallback cancels the pending check, undoes role-specific
 * state, releases the video source and finally drops the callback.
 */
package com.tencent.mediasdk.opensdk.linkMic;

import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.RequestLinkMicParam;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.qt.framework.util.StringUtils;
import com.tencent.thread.ThreadCenter;

public class AudienceKTVLinkMic extends AudienceLinkMic {
    public static final String LOG_TAG = "MediaPESdk|AudienceKTVLinkMic";

    /**
     * Set true only by onStop and never reset in this class. Once true, pauseCamera and
     * resumeCamera reach the superclass whatever requestParam.timeout holds.
     */
    public boolean previewStarted = false;
    /**
     * Hex form of the last signature passed to changeAuthAndRoleEx, used by handleLinkMicSig to
     * skip a repeat. Cleared by resetLinkMicSig and by the auto-accept teardown in
     * clearEventCallback, so the next call applies the signature again.
     */
    public String lastLinkMicSigHexes = "";
    public String lastRole = "";

    /**
     * Posted with a 2000 ms delay by setEventCallback and removed by clearEventCallback. It checks
     * the room again when it runs and raises event 9 with extraInfo only if that uin is still not
     * being requested then.
     */
    public Runnable noStreamCheckTask = new Runnable() {
        @Override
        public void run() {
            if (requestParam != null && AVRoomManager.getInstance() != null && !AVRoomManager.getInstance().isRequestingView(requestParam.extraInfo)) {
                LogUtils.getInstance().info(LOG_TAG, " setEventCallback RECV_NOSTREAM_EVENT  mRequestViewUin="+requestParam.extraInfo);
                if (eventCallback != null) {
                    eventCallback.onLinkMicEvent(9,0,requestParam.extraInfo);
                }
            }
        }
    };

    @Override
    public int applyRequestParam(RequestLinkMicParam param) {
        // The superclass call comes first so requestParam is set before it is changed. autoAccept
        // is then forced false, so the non-audioOnly branch of clearEventCallback calls
        // stopLinkMic unless autoAccept is set true later.
        super.applyRequestParam(param);
        requestParam.autoAccept = false;
        streamEnabled = false;
        if(requestParam.audioOnly) {
            strRole = "audience";
        }
        else {
            strRole = "ktvlianmain";
        }
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic init mRole="+strRole);
        return 0;
    }

    @Override
    public void onRenderRectChanged(Rect aRect) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic setLinkMicDrawRect aRect="+aRect+" mRole="+strRole);
        super.onRenderRectChanged(aRect);
    }

    @Override
    public void onMuteChanged(boolean aIsVisibility) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic setLinkMicViewVisibility aIsVisibility="+aIsVisibility+" mRole="+strRole);
        if (VideoViewHelper.getInstance() != null) {
            String uin;
            // For audioOnly the uin is the requested remote view, otherwise it is the own id. The
            // main view's render flag follows visibility only when that uin matches the anchor
            // uin, compared as text ignoring case.
            if (requestParam != null && requestParam.audioOnly) {
                uin = requestParam.extraInfo;
            }
            else {
                uin = VideoViewHelper.getInstance().getSelfId();
            }
            if (AVRoomManager.getInstance() != null) {
                VideoViewHelper.getInstance().checkRemoteView(uin);
                if (String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(uin)) {
                    VideoViewHelper.getInstance().setMainViewNeedRenderVideo(aIsVisibility);
                }
            }
        }
        super.onMuteChanged(aIsVisibility);
    }

    @Override
    public void resumeStream() {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic resumeLinkMicStream mIsPauseCamera=" + paused
                +" mRole="+strRole+" mIsReceiveLinkMic="+requestParam.audioOnly);
        super.resumeStream();
        // audioOnly instances also restart room audio after the superclass resumes. This pairs
        // with pauseStream, which stops it.
        if(requestParam.audioOnly) {
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().startAudio();
            }
        }
    }

    @Override
    public void enableStream() {
        // Only flags change here. Nothing is captured or sent.
        isPreviewRunning = false;
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic start  mRole="+strRole);
        streamEnabled = true;
    }

    @Override
    public void onStop() {
        // Marks the preview as started so later camera pause and resume pass their gate. It starts
        // video and the mic with a plain completion callback and clears the shared camera paused
        // flag before the superclass runs.
        previewStarted = true;
        streamEnabled = false;
        startVideo();
        startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback());
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic startPreview mRole="+strRole);
        AVMediaFoundation.cameraState.paused = false;
        super.onStop();
    }


    @Override
    public void clearEventCallback() {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic stop  mRole="+strRole);
        // The pending check is removed first so it cannot raise event 9 after the teardown below.
        ThreadCenter.removeTask(noStreamCheckTask);
        // Not audioOnly: with autoAccept true and a link mic started, auth and role are reset and
        // event 8 reports the own id, or an empty string without a VideoViewHelper. The flag,
        // signature and role are then reset. With autoAccept false, stopLinkMic runs instead.
        if(!requestParam.audioOnly) {
            if (requestParam.autoAccept) {
                if (isLinkMicStarted == true) {
                    if (AVRoomManager.getInstance() != null) {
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
                    lastLinkMicSigHexes = "";
                    lastRole = "audience";
                }
            } else {
                stopLinkMic();
            }
        }

        // audioOnly: the remote view and receive uin are reset. If the room then no longer
        // receives a link mic and the requested uin is the anchor's, the main view stops rendering
        // video.
        if (requestParam.audioOnly) {
            if(VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().resetRemoteView();
            }
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().resetRecvLinkMicUin();
            }
            if (AVRoomManager.getInstance() != null && !AVRoomManager.getInstance().isReceiveLinkMic()) {
                if (String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(requestParam.extraInfo)) {
                    if(VideoViewHelper.getInstance() != null) {
                        VideoViewHelper.getInstance().setMainViewNeedRenderVideo(false);
                    }
                }
            }
        }
        else {
            // Not audioOnly: main-view rendering is turned off only while the room still reports
            // receiving a link mic.
            if (AVRoomManager.getInstance() != null && AVRoomManager.getInstance().isReceiveLinkMic()) {
                if(VideoViewHelper.getInstance() != null) {
                    VideoViewHelper.getInstance().setMainViewNeedRenderVideo(false);
                }
            }
        }
        // This cleanup runs for both roles. The stream packet is detached before stopCapture and
        // destroy, and videoSource is nulled so a second call skips this block.
        streamEnabled = false;
        if(requestParam != null) {
            requestParam.bitmap = null;
        }
        frameStreamPacket = null;
        if (videoSource != null) {
            beautyStreamPacket = null;
            videoSource.setStreamPacket((IStreamPacket) null);
            videoSource.stopCapture(stopCompleteCallback);
            videoSource.destroy();
            videoSource = null;
        }
        if(beautyRender!=null)
        {
            beautyRender = null;
            LogUtils.getInstance().info(LOG_TAG, "stop   beautyRender= "+beautyRender);
        }
        // The callback is cleared last so events raised earlier in this method still reach it.
        eventCallback = null;
    }

    @Override
    public void pauseCamera() {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic   pauseCamera   mRole="+strRole);
        // The superclass runs only when timeout is 0 or the preview has started. For example, with
        // timeout 1 before onStop the call only logs.
        if((requestParam != null && requestParam.timeout == 0) ||  previewStarted == true){
            super.pauseCamera();
        }
    }

    @Override
    public void resumeCamera() {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic   resumeCamera  mRole="+strRole);
        if((requestParam != null && requestParam.timeout == 0) || previewStarted == true){
            // The shared paused flag is cleared before the superclass resumes, under the same gate
            // as pauseCamera.
            AVMediaFoundation.cameraState.paused = false;
            super.resumeCamera();
        }
    }

    @Override
    public void onLinkMicEvent(int aEventId, int aErrCode, String aEventInfo) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic=============== eventType =" + aEventId
                + " eventInfo=" + aEventInfo + " mRole="+strRole+" mCallBack="+eventCallback);
        // Event 7 is passed on unchanged.
        if(aEventId == 7) {
            if (eventCallback != null) {
                eventCallback.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
            }
        } else if( aEventId == 2) {

            if(eventCallback != null) {
                eventCallback.onLinkMicEvent(2, aErrCode, aEventInfo);
            }

            // Event 2 is first passed on, then errCode 0 enables the stream. With timeout 1 the
            // mic is started and event 7 comes from its completion. Any other timeout reports
            // event 7 with the own identifier at once, whatever errCode was.
            if (aErrCode == 0) {
                streamEnabled = true;
                isPreviewRunning = false;
            }

            LogUtils.getInstance().info(LOG_TAG,"AudienceKTVLinkMic=============== mUploadMicType=" + requestParam.timeout);
            if (requestParam.timeout == 1) {
                startMicAudioAndCallBack();
            } else {
                if (eventCallback != null) {
                    eventCallback.onLinkMicEvent(7, 0,
                            AVContextModel.getInstance().getStartParam().identifier);
                }
            }
        }
        else{
            super.onLinkMicEvent(aEventId, aErrCode, aEventInfo);
        }
    }

    /**
     * timeout 1 starts the mic only, timeout 0 starts the mic and video, and any other value
     * starts nothing.
     */
    public void startMicByUploadType(){
        if (requestParam.timeout == 1 || requestParam.timeout == 0) {
            startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback());
            if (requestParam.timeout == 0) {
                startVideo();
            }
        }
    }

    /**
     * Does nothing without requestParam or its data. It otherwise marks room link-mic status true.
     * A non-empty signature that differs from the last one changes auth and role with this object
     * as the callback and is then recorded. Example: the same bytes passed twice give equal hex,
     * so the second call skips the role change.
     */
    public void handleLinkMicSig() {
        if (requestParam != null && requestParam.data != null) {
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().setLinkMicStatus(true);
            }
            String nCurrSig = StringUtils.bytesToHexes(requestParam.data);
            if (!TextUtils.isEmpty(nCurrSig) && !nCurrSig.equalsIgnoreCase(lastLinkMicSigHexes)) {
                isLinkMicStarted = true;
                LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic start  nCurrSig "+nCurrSig+ " mLastLinkMicSigHexes="+lastLinkMicSigHexes + " changeAuthAndRoleEx mRole="+strRole);
                AVRoomManager.getInstance().changeAuthAndRoleEx(requestParam.data, strRole, false, this);

                // Recomputed from the same data, so it equals nCurrSig.
                lastLinkMicSigHexes = StringUtils.bytesToHexes(requestParam.data);
                lastRole = strRole;
            }
            else {
                // Repeated signature: auth and role are not changed again, and the mic start or
                // event 7 path after event 2 is followed directly. An empty signature instead
                // reports event 7 with errCode 1.
                LogUtils.getInstance().info(LOG_TAG, " nCurrSig= " + nCurrSig + " mLastLinkMicSigHexes=" + lastLinkMicSigHexes + " mParam.mLinkMicSig=" + requestParam.data);
                if (!TextUtils.isEmpty(nCurrSig)) {
                    if (requestParam.timeout == 1) {
                        startMicAudioAndCallBack();
                    } else {
                        if (eventCallback != null) {
                            eventCallback.onLinkMicEvent(7, 0,
                                    AVContextModel.getInstance().getStartParam().identifier);
                        }
                    }

                }else {
                    if(eventCallback != null) {
                        eventCallback.onLinkMicEvent(7, 1, "sig is null");
                    }
                }
            }
        }
    }

    /**
     * Clearing the stored hex makes the next handleLinkMicSig call changeAuthAndRoleEx even for an
     * unchanged signature.
     */
    public void resetLinkMicSig()
    {
        LogUtils.getInstance().info(LOG_TAG, " onReset  mLastLinkMicSigHexes empty  mRole="+strRole);
        lastLinkMicSigHexes = "";
    }

    public void startMicAudioAndCallBack() {
        LogUtils.getInstance().info(LOG_TAG,"AudienceKTVLinkMic startMicAudioAndCallBack");
        // On completion, event 7 carries the mic result code and the own identifier, with the same
        // log on either branch.
        boolean nIsSuccess = startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback() {
            @Override
            public void onComplete(boolean result, int errorCode) {
                super.onComplete(result, errorCode);
                if(errorCode == 0) {
                    LogUtils.getInstance().info(LOG_TAG,"startMicAudio enablemic= "+result+" retcode="+errorCode);
                }
                else{
                    LogUtils.getInstance().info(LOG_TAG,"startMicAudio enablemic= "+result+" retcode="+errorCode);
                }

                if (eventCallback != null) {
                    eventCallback.onLinkMicEvent(7, errorCode,
                            AVContextModel.getInstance().getStartParam().identifier);
                }
            }
        });
        // When startMicAudio returns false, event 7 is reported right away with errCode 1001.
        if (!nIsSuccess){
            LogUtils.getInstance().info(LOG_TAG,"startMicAudio nIsSuccess= "+nIsSuccess+" mCallBack="+eventCallback);
            //调用麦克风失败
            if (eventCallback != null) {
                eventCallback.onLinkMicEvent(7, 1001,
                        "startMicAudio not Success" );
            }
        }
        else {
            LogUtils.getInstance().info(LOG_TAG,"startMicAudio nIsSuccess= "+nIsSuccess+" mCallBack="+eventCallback);
        }
    }

    @Override
    public void onRemoteStatus(String aUin, boolean aIsVisibility) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic setLinkMicViewVisibility aUin" + aUin + "aIsVisibility="
                + aIsVisibility + "mParam.mUploadMicType=" + requestParam.timeout + " mRole=" + strRole);
        // A status for the anchor also refreshes the main view and sets its render flag. Any uin's
        // remote view is then checked and its visibility set.
        if (AVRoomManager.getInstance() != null && String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(aUin))
        {
            VideoViewHelper.getInstance().refreshMainView();
            VideoViewHelper.getInstance().setMainViewNeedRenderVideo(aIsVisibility);
        }
        if (VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().checkRemoteView(aUin);
            VideoViewHelper.getInstance().setViewVisibilityById(aUin, aIsVisibility);
        }
    }

    @Override
    public void setEventCallback(ILinkMicEventCallback aCallBack) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic setEventCallback callback=" + aCallBack+" mRole="+strRole);
        // The callback is stored before the calls below so events raised during them reach it.
        eventCallback = aCallBack;
        if (AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().startAudio();
        }
        if (requestParam != null) {
            LogUtils.getInstance().info(LOG_TAG, " setEventCallback Param mRequestViewUin= " + requestParam.extraInfo +" AVRoomManager.getInstance()="+AVRoomManager.getInstance());
            if (!TextUtils.isEmpty(requestParam.extraInfo)) {
                if (AVRoomManager.getInstance() != null) {
                    LogUtils.getInstance().info(LOG_TAG, " setEventCallback RequestViewByUin  mRequestViewUin="+requestParam.extraInfo);
                    AVRoomManager.getInstance().requestViewByUin(requestParam.extraInfo);
                    if (eventCallback != null) {
                        eventCallback.onLinkMicEvent(7, 0, requestParam.extraInfo);
                    }
                }
                // report a missing stream if the requested uin is still not being viewed after 2 seconds
                if (AVRoomManager.getInstance() != null && !AVRoomManager.getInstance().isRequestingView(requestParam.extraInfo)) {
                    ThreadCenter.postDelayedTask(noStreamCheckTask, 2000L);
                }
            }
            // Only the instance that is not audioOnly applies a link-mic signature.
            if (!requestParam.audioOnly) {
                handleLinkMicSig();
            }
        }
    }



    @Override
    public void pauseStream(boolean aCloseCamera) {
        LogUtils.getInstance().info(LOG_TAG, "AudienceKTVLinkMic pauseLinkMicStream aCloseCamera="
                + aCloseCamera+" mRole="+strRole);
        super.pauseStream(aCloseCamera);
        // audioOnly instances also stop room audio after the superclass pause.
        if(requestParam.audioOnly) {
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().stopAudio();
            }
        }
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    @Override
    public boolean isRemoteReady() {
        return true;
    }

    /**
     * The size goes to the beauty render's filter value and is ignored when there is no render.
     */
    @Override
    public void onSizeChanged(int aWidth, int aHeight) {
        if (beautyRender != null) {
            beautyRender.setFilterValue(aWidth, aHeight);
        }
    }
    @Override
    public void onAudioLevel(String uin, float audioLevel) {
        if(beautyRender != null) {
            // The level is truncated toward zero for the filter, for example 0.9f becomes 0.
            beautyRender.setFilterIntensity(uin, (int)audioLevel);
        }
    }

    @Override
    public void onModeChanged(int mode) {
        // The mode is only stored here.
        this.mode = mode;
    }
}
