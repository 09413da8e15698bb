/*
 * Audience-side link-mic handler for game rooms, built on AudienceLinkMic. applyRequestParam turns
 * off auto-accept and picks the role from requestParam.audioOnly. setEventCallback starts audio,
 * requests the remote view named by requestParam.extraInfo and arms a two-second no-stream timer.
 * For video instances it also calls changeAuthAndRole, which switches auth and role only when the
 * sig differs from the last one used. Room events reach onLinkMicEvent, and clearEventCallback
 * undoes link-mic state, views, the capture source and the beauty renderer.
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

/**
 * 连麦逻辑类（观众/游戏）
 */
public class AudienceGameLinkMic extends AudienceLinkMic {

    public static final String LOG_TAG5 = "MediaPESdk|AudienceGameLinkMic";

    // 预览是否已经开启
    public boolean previewStarted = false;

    /**
     * Role last passed to changeAuthAndRoleEx; set to audience when an auto-accepted link is torn
     * down.
     */
    public String lastRole = "";

    // 上一次使用的连麦sig
    public String lastLinkMicSigHexes = "";

    /**
     * Posted by setEventCallback with a 2000 ms delay and removed by event 4 or
     * clearEventCallback. When it fires, event 9 with the requested identifier is reported only if
     * the room manager is no longer requesting that view.
     */
    public Runnable noStreamTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (requestParam != null && AVRoomManager.getInstance() !=null&&!(AVRoomManager.getInstance().isRequestingView(requestParam.extraInfo))) {
                LogUtils.getInstance().info(LOG_TAG5, " setEventCallback RECV_NOSTREAM_EVENT" + "  mRequestViewUin=" + requestParam.extraInfo);
                if (eventCallback != null) {
                    eventCallback.onLinkMicEvent(9, 0, requestParam.extraInfo);
                }
            }

        }
    };

    @Override
    public int applyRequestParam(RequestLinkMicParam aParam){
        super.applyRequestParam(aParam);
        // Forced off after the base class applies the param, so clearEventCallback takes the
        // stopLinkMic branch for video instances unless autoAccept is set again later.
        requestParam.autoAccept = false;
        // Audio-only instances take the audience role; all others take gamelianmai, which
        // changeAuthAndRole later passes to the room manager.
        if(requestParam.audioOnly){
            strRole = "audience";
        }else{
            strRole = "gamelianmai";
        }
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic init mRole=" +strRole);
        return 0;
    }

    @Override
    public void onRenderRectChanged(Rect aRect) {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic setLinkMicDrawRect aRect="+aRect + " mRole="+strRole);
        super.onRenderRectChanged(aRect);
    }

    @Override
    public void onMuteChanged(boolean aIsVisibility) {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic setLinkMicViewVisibility" + " aIsVisibility=" + aIsVisibility + " mRole="+strRole);
        if(VideoViewHelper.getInstance()!=null){
            // Audio-only instances act on the requested remote identifier; video instances act on
            // the local user's own id.
            String strViewIdentifier=null;
            if(requestParam!=null&&requestParam.audioOnly){
                strViewIdentifier = requestParam.extraInfo;
            }else {
                strViewIdentifier = VideoViewHelper.getInstance().getSelfId();
            }
            if(AVRoomManager.getInstance()!=null) {
                VideoViewHelper.getInstance().checkRemoteView(strViewIdentifier);
                // The anchor's uin is compared as a string, ignoring case. Main-view rendering
                // follows the flag only when that identifier is the anchor.
                if (String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(strViewIdentifier)) {
                    VideoViewHelper.getInstance().setMainViewNeedRenderVideo(aIsVisibility); // 主流更新渲染状态
                }
            }
        }
        super.onMuteChanged(aIsVisibility);
    }

    @Override
    public void resumeStream() {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic resumeLinkMicStream"
                +" mIsPauseCamera=" + paused
                +" mRole=" + strRole+ " mIsReceiveLinkMic="+requestParam.audioOnly );
        super.resumeStream();
        // After the base resume, audio-only instances also restart room audio; pauseStream stops
        // it symmetrically.
        if(requestParam.audioOnly){
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().startAudio();
            }
        }
    }


    @Override
    public void enableStream() {
        // Only flags change here; no room call is made, because joining goes through
        // changeAuthAndRole.
        isPreviewRunning = false;
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic start " + " mRole=" + strRole);
        streamEnabled = true;
    }

    @Override
    public void onStop() {
        // Marks preview as started, which unlocks pauseCamera and resumeCamera. Unless timeout is
        // 2, it starts video and mic with a plain completion callback before the base onStop.
        previewStarted = true;
        streamEnabled = false;
        AVMediaFoundation.sharedState.useLastSPts = false;
        if (requestParam != null && requestParam.timeout != 2) {
            startVideo();
            startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback());
        }

        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic startPreview" + " mRole=" + strRole);
        super.onStop();
    }

    @Override
    public void clearEventCallback() {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic stop " + " mRole=" + strRole);
        // The timer is cancelled first so it cannot report event 9 after teardown.
        ThreadCenter.removeUITask(noStreamTimeoutTask);
        if (!requestParam.audioOnly) {
            // 观众模式，自动接收时，不做角色切换和断流
            if (requestParam.autoAccept) {
                // With auto-accept, only an active link is undone. Auth and role are reset, and
                // event 8 is reported with the own id, or an empty string without a view helper.
                // The sig cache is cleared so a later changeAuthAndRole switches again.
                if (isLinkMicStarted) {
                    if (AVRoomManager.getInstance() != null) {
                        AVRoomManager.getInstance().resetAuthAndRole();
                    }
                    if (eventCallback != null) {
                        if(VideoViewHelper.getInstance()!=null) {
                            eventCallback.onLinkMicEvent(8, 0, VideoViewHelper.getInstance().getSelfId());
                        }else{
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
        // Audio-only teardown resets the remote view and the received uin. It stops main-view
        // rendering only when the room is not receiving link-mic and the requested identifier is
        // the anchor's uin.
        if(requestParam.audioOnly) {
            if(VideoViewHelper.getInstance()!=null) {
                VideoViewHelper.getInstance().resetRemoteView();
            }
            if(AVRoomManager.getInstance()!=null) {
                AVRoomManager.getInstance().resetRecvLinkMicUin();
            }
            if (AVRoomManager.getInstance() != null && !AVRoomManager.getInstance().isReceiveLinkMic() &&
                    String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(requestParam.extraInfo)) {
                if (VideoViewHelper.getInstance() != null) {
                    VideoViewHelper.getInstance().setMainViewNeedRenderVideo(false);
                }
            }
        }else{
            // Video instances stop main-view rendering only while the room is receiving link-mic.
            if (AVRoomManager.getInstance() != null&&AVRoomManager.getInstance().isReceiveLinkMic()) {
                if (VideoViewHelper.getInstance() != null) {
                    VideoViewHelper.getInstance().setMainViewNeedRenderVideo(false);
                }
            }
        }
        isPreviewRunning = false;
        streamEnabled = false;
        if (requestParam != null) {
            requestParam.bitmap = null;
        }
        frameStreamPacket = null;
        // The source is detached from its packet before stopping and destroying it. It is then
        // nulled, so a repeated call skips this block.
        if (videoSource != null) {
            beautyStreamPacket = null;
            videoSource.setStreamPacket((IStreamPacket) null);
            videoSource.stopCapture(stopCompleteCallback);
            videoSource.destroy();
            videoSource = null;
        }
        if (beautyRender != null) {
            beautyRender = null;
            LogUtils.getInstance().info(LOG_TAG5, "stop   beautyRender= " + beautyRender);
        }
        // The callback is dropped last, so the event 8 report above can still reach it.
        eventCallback = null;
    }

    @Override
    public void pauseCamera() {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic   pauseCamera " + "  mRole=" + strRole);
        // Pausing reaches the base class only when timeout is 0 or onStop has already set
        // previewStarted; resumeCamera uses the same gate.
        if ((requestParam != null && requestParam.timeout == 0) || previewStarted) {
            super.pauseCamera();
        }
    }

    @Override
    public void resumeCamera() {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic   resumeCamera " + " mRole=" + strRole);
        if ((requestParam != null && requestParam.timeout == 0) || previewStarted) {
            super.resumeCamera();
        }
    }

    @Override
    public void onLinkMicEvent(int aEventType, int aErrCode, String aEventInfo) {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic=============== " +"eventType ="+aEventType
                +" eventInfo="+aEventInfo+" mRole=" + strRole+" mCallBack="+eventCallback);
        // Event 7 goes only to this object's callback; the base class never sees it.
        if (aEventType == 7) {
            if (eventCallback != null) {
                eventCallback.onLinkMicEvent(aEventType, aErrCode, aEventInfo);
            }
            return;
        }else if (aEventType == 2) {
            // Event 2 is forwarded first, and a zero error code marks the stream enabled. Timeout
            // 1 then starts the mic, and its completion reports event 7; any other timeout reports
            // event 7 at once with the local identifier. Event 2 never reaches the base class.
            if (eventCallback != null) {
                eventCallback.onLinkMicEvent(2, aErrCode, aEventInfo);
            }
            if (aErrCode == 0) {
                streamEnabled = true;
                isPreviewRunning = false;
            }
            LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic===============" + " mUploadMicType=" + requestParam.timeout);
            if(requestParam.timeout==1){
                startMicAudioAndCallBack();
            }else{
                if(eventCallback!=null){
                    eventCallback.onLinkMicEvent(7,  0, AVContextModel.getInstance().getStartParam().identifier);
                }
            }
            return;
        }else if(aEventType == 4){
            LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic===============" + " FIRST_FRAME_EVENT" + " removeDefaultUITask mNoStreamTimeout");
            // Event 4 cancels the no-stream timer and still falls through to the base class.
            ThreadCenter.removeUITask(noStreamTimeoutTask);
        }
        super.onLinkMicEvent(aEventType, aErrCode, aEventInfo);
    }

    public void enableMicForUploadType(){
        // Timeout 1 starts the mic only and timeout 0 starts mic and video; any other value starts
        // nothing.
        if(requestParam.timeout==1
                ||requestParam.timeout==0){
            startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback());
            if(requestParam.timeout==0) {
                startVideo();
            }
        }
    }

    /*************************************************** 游戏直播连麦 ***********************************************/

    public void changeAuthAndRole(){
        // Requires requestParam.data as the sig bytes, and link-mic status is set before the sig
        // is checked. An empty hex string reports event 7 with code 1. A sig equal, ignoring case,
        // to lastLinkMicSigHexes skips the switch and goes to the same mic-or-event-7 step as
        // event 2. A new sig calls changeAuthAndRoleEx with this object as listener, then caches
        // the sig and role, so repeated calls with the same bytes switch only once.
        if (requestParam != null && requestParam.data != null) {
            if(AVRoomManager.getInstance()!=null){
                AVRoomManager.getInstance().setLinkMicStatus(true);
            }
            String nCurrSig = StringUtils.bytesToHexes(requestParam.data);
            if (TextUtils.isEmpty(nCurrSig) || nCurrSig.equalsIgnoreCase(lastLinkMicSigHexes)) {
                LogUtils.getInstance().info(LOG_TAG5, " nCurrSig= " + maskSig(nCurrSig) + " mLastLinkMicSigHexes=" + maskSig(lastLinkMicSigHexes) + " mParam.mLinkMicSig=" + requestParam.data);
                if (TextUtils.isEmpty(nCurrSig)) {
                    if (eventCallback != null) {
                        eventCallback.onLinkMicEvent(7, 1, "sig is null");
                    }
                    return;
                }
                if (requestParam.timeout == 1) {
                    startMicAudioAndCallBack();
                }else{
                    if (eventCallback != null) {
                        eventCallback.onLinkMicEvent(7,  0, AVContextModel.getInstance().getStartParam().identifier);
                    }
                }
            } else {
                isLinkMicStarted = true;
                LogUtils.getInstance().verbose(LOG_TAG5, "AudienceGameLinkMic start  nCurrSig " + maskSig(nCurrSig) + " mLastLinkMicSigHexes=" + maskSig(lastLinkMicSigHexes)+" changeAuthAndRoleEx mRole=" + strRole);
                AVRoomManager.getInstance().changeAuthAndRoleEx(requestParam.data, strRole,false,this);
                lastLinkMicSigHexes = StringUtils.bytesToHexes(requestParam.data);
                lastRole = strRole;
            }
        }
    }

    // 日志中不输出sig内容
    private static String maskSig(String aSig) {
        // Null or empty input gives an empty string; any other value gives the fixed mask, so logs
        // show only whether a sig exists.
        return TextUtils.isEmpty(aSig) ? "" : "***";
    }

    public void onReset() {
        LogUtils.getInstance().info(LOG_TAG5, " onReset " + " mLastLinkMicSigHexes empty " + " mRole=" + strRole);
        // Clearing the cache makes the next changeAuthAndRole call changeAuthAndRoleEx even for an
        // unchanged sig.
        lastLinkMicSigHexes = "";
    }

    public void startMicAudioAndCallBack(){
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic startMicAudioAndCallBack");
        // The completion callback reports event 7 carrying the mic's retcode and the local
        // identifier. A false return from startMicAudio reports event 7 with code 1001 at once.
        boolean nIsSuccess = startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback(){
            @Override
            public void onComplete(boolean result, int retcode) {
                super.onComplete(result, retcode);
                if(retcode==0){
                    LogUtils.getInstance().info(LOG_TAG5, "startMicAudio enablemic= "+result+" retcode="+retcode);
                }else {
                    LogUtils.getInstance().verbose(LOG_TAG5, "startMicAudio enablemic= "+result+" retcode="+retcode);
                }
                if(eventCallback!=null){
                    eventCallback.onLinkMicEvent(7, retcode, AVContextModel.getInstance().getStartParam().identifier);
                }
            }
        });

        if(!nIsSuccess){
            LogUtils.getInstance().verbose(LOG_TAG5, "startMicAudio nIsSuccess= "+nIsSuccess+" mCallBack="+eventCallback);
            if(eventCallback!=null){
                eventCallback.onLinkMicEvent(7, 1001, "startMicAudio not Success");
            }
        }else{
            LogUtils.getInstance().verbose(LOG_TAG5, "startMicAudio nIsSuccess= "+nIsSuccess+" mCallBack="+eventCallback);
        }
    }

    @Override
    public void onRemoteStatus(final String aUin, boolean aIsVisibility){
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic setLinkMicViewVisibility"+ " aUin"+aUin+"aIsVisibility=" + aIsVisibility
                + "mParam.mUploadMicType="+requestParam.timeout+" mRole="+strRole);
        // 游戏直播，主播存在副流，当作两帐号处理
        if(AVRoomManager.getInstance()!=null&&String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(aUin)){
            // For the anchor's uin, the main view is refreshed and its rendering follows the flag.
            // That uin still gets its own remote view below, so its secondary stream is treated as
            // another participant.
            VideoViewHelper.getInstance().refreshMainView();
            VideoViewHelper.getInstance().setMainViewNeedRenderVideo(aIsVisibility); // 主流更新渲染状态
        }
        if(VideoViewHelper.getInstance()!=null) {
            VideoViewHelper.getInstance().checkRemoteView(aUin);
            VideoViewHelper.getInstance().setViewVisibilityById(aUin, aIsVisibility);    // 远端画面Visibility
        }
    }

    @Override
    public boolean isRemoteReady() {
        // Both this and isVideoEnabled report true whatever audioOnly holds.
        return true;
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    @Override
    public void setEventCallback(ILinkMicEventCallback aCallBack) {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic setEventCallback callback=" + aCallBack + " mRole=" + strRole);
        // The field is assigned directly, without the base setter.
        eventCallback = aCallBack;
        if (AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().startAudio();
        }
        if (requestParam != null) {
            LogUtils.getInstance().info(LOG_TAG5, " setEventCallback " + "Param mRequestViewUin= " + requestParam.extraInfo + " AVRoomManager.getInstance()=" + AVRoomManager.getInstance());
            // With a target identifier, the view is requested and event 7 is reported at once. The
            // 2000 ms no-stream timer is armed only if the manager is not already requesting that
            // view.
            if(!TextUtils.isEmpty(requestParam.extraInfo)){
                if (AVRoomManager.getInstance() != null) {
                    LogUtils.getInstance().info(LOG_TAG5, " setEventCallback RequestViewByUin  mRequestViewUin=" + requestParam.extraInfo);
                    AVRoomManager.getInstance().requestViewByUin(requestParam.extraInfo);
                    if(eventCallback!=null) {
                        eventCallback.onLinkMicEvent(7, 0, requestParam.extraInfo);
                    }
                }
                // 2秒后仍未收到画面则回调无流事件
                if (AVRoomManager.getInstance() !=null&&!(AVRoomManager.getInstance().isRequestingView(requestParam.extraInfo))) {
                    ThreadCenter.postDelayedUITask(noStreamTimeoutTask, 2000L);
                }
            }
            // Only video instances switch auth and role; audio-only instances just receive.
            if (!requestParam.audioOnly) {
                changeAuthAndRole();
            }
        }
    }

    @Override
    public void pauseStream(boolean aCloseCamera) {
        LogUtils.getInstance().info(LOG_TAG5, "AudienceGameLinkMic pauseLinkMicStream " + "aCloseCamera=" + aCloseCamera +" mRole=" + strRole);
        super.pauseStream(aCloseCamera);
        // Audio-only instances also stop room audio after the base pause.
        if(requestParam.audioOnly){
            if(AVRoomManager.getInstance()!=null) {
                AVRoomManager.getInstance().stopAudio();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h) {
        // Frame size is passed to the beauty renderer as its filter value; before a renderer
        // exists, the call is ignored.
        if (beautyRender != null) {
            beautyRender.setFilterValue(w, h);
        }
    }

    @Override
    public void onAudioLevel(String aUin, float aAudioLevel) {
        if (beautyRender != null) {
            // The level is truncated toward zero, for example 3.7 becomes 3.
            beautyRender.setFilterIntensity(aUin, (int)aAudioLevel);
        }
    }

    @Override
    public void onModeChanged(int aMode) {
        mode = aMode;
    }
}
