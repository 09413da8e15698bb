/*
 * Specializes AudienceLinkMic for one of two modes chosen by requestParam.audioOnly. With
 * audioOnly set, it works on a remote identifier and starts or stops room audio around stream
 * pause and resume. Otherwise it works on the local view and asks AVRoomManager for an auth and
 * role change with the signature in requestParam.data. applyRequestParam has to run before most
 * other methods, because they read requestParam fields directly. The rect from onRenderRectChanged
 * is kept in renderRect and reapplied through setDrawRect on stop, on remote status changes and on
 * event 4. setEventCallback starts the session, and clearEventCallback cancels the no-stream check
 * and releases the capture source, beauty render and callback.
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
import com.tencent.mediasdk.opensdk.VideoSource.VideoSourceWrapper;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.qt.framework.util.StringUtils;
import com.tencent.thread.ThreadCenter;

public class AudienceOfficeRoomLinkMic extends AudienceLinkMic {
    public static final String LOG_TAG6 = "MediaPESdk|AudienceOfficeRoomLinkMic";
    /**
     * Set true by onStop; nothing here resets it, so from then on pauseCamera and resumeCamera
     * pass through to the base class whatever requestParam.timeout is.
     */
    public boolean previewStarted = false;
    /**
     * Hex form of the last signature passed to changeAuthAndRoleEx; an empty value lets the next
     * non-empty signature trigger a role change even if it equals an earlier one.
     */
    public String lastLinkMicSigHexes = "";
    /**
     * Written by requestAuthAndRoleChange and clearEventCallback; nothing in this class reads it.
     */
    public String lastRole = "";

    /**
     * Lays out the view for the current mode at aRect; a null rect is only logged. In audioOnly
     * mode the identifier is taken from extraInfo, then the first remote identifier, then
     * AVRoomManager's remote identifier, and nothing is laid out if all three are empty. Otherwise
     * the self id is laid out without an empty check.
     */
    private void setDrawRect(Rect aRect) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic AudienceLinkMic setDrawRect aRect=" + aRect + " mRole=" + this.strRole);
        if (aRect == null) {
            LogUtils.getInstance().verbose(LOG_TAG6, "AudienceLinkMic setDrawRect aRect=" + aRect + " mRole=" + this.strRole);
        } else {
            LogUtils.getInstance().info(LOG_TAG6, "AudienceLinkMic setDrawRect aRect=" + aRect + " mRole=" + this.strRole);
            if (VideoViewHelper.getInstance() != null) {
                if (this.requestParam.audioOnly) {
                    String nIdentifier = null;
                    if (!TextUtils.isEmpty(this.requestParam.extraInfo)) {
                        nIdentifier = this.requestParam.extraInfo;
                    } else {
                        nIdentifier = VideoViewHelper.getInstance().getFirstRemoteIdentifier();
                    }
                    if (TextUtils.isEmpty(nIdentifier) && AVRoomManager.getInstance() != null) {
                        nIdentifier = AVRoomManager.getInstance().getRemoteIdentifier();
                    }
                    if (!TextUtils.isEmpty(nIdentifier)) {
                        LogUtils.getInstance().info(LOG_TAG6, "AudienceLinkMic setDrawRect aRect=" + aRect + " mRole=" + this.strRole + " nIdentifier=" + nIdentifier);
                        VideoViewHelper.getInstance().layoutVideoViewById(nIdentifier, aRect);
                    }
                } else {
                    String nIdentifier = VideoViewHelper.getInstance().getSelfId();
                    LogUtils.getInstance().info(LOG_TAG6, "AudienceLinkMic setDrawRect aRect=" + aRect + " mRole=" + this.strRole + " self nIdentifier=" + nIdentifier);
                    VideoViewHelper.getInstance().layoutVideoViewById(nIdentifier, aRect);
                }
            } else {
                LogUtils.getInstance().info(LOG_TAG6, "AudienceLinkMic setDrawRect aRect=" + aRect + " VideoViewHelper.getInstance()!=null");
            }
        }
    }


    @Override
    public int applyRequestParam(RequestLinkMicParam param) {
        super.applyRequestParam(param);
        this.requestParam.autoAccept = false;
        this.streamEnabled = false;
        if (this.requestParam.audioOnly) {
            this.strRole = "audience";
        } else {
            this.strRole = "officeRoomlianmain";
        }

        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic init mRole=" + this.strRole);
        return 0;
    }

    @Override
    public void onRenderRectChanged(Rect aRect) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic setLinkMicDrawRect aRect=" + aRect + " mRole=" + this.strRole);
        if (aRect == null) {
            LogUtils.getInstance().verbose(LOG_TAG6, "setLinkMicDrawRect aRect=" + aRect + " mRole=" + this.strRole);
        } else {
            LogUtils.getInstance().verbose(LOG_TAG6, "setLinkMicDrawRect aRect=" + aRect + " mRole=" + this.strRole);
            // Stores a copy so that later changes to the caller's Rect do not move the stored
            // layout.
            renderRect = new Rect(aRect);
            setDrawRect(renderRect);
            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().checkListZorder();
            }
        }
    }

    @Override
    public void onMuteChanged(boolean aIsVisibility) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic setLinkMicViewVisibility aIsVisibility=" + aIsVisibility + " mRole=" + this.strRole);
        if (VideoViewHelper.getInstance() != null) {
            String nSelfIdentifier;
            if (this.requestParam != null && this.requestParam.audioOnly) {
                if (!TextUtils.isEmpty(this.requestParam.extraInfo)) {
                    nSelfIdentifier = this.requestParam.extraInfo;
                } else {
                    nSelfIdentifier = VideoViewHelper.getInstance().getFirstRemoteIdentifier();
                }
                if (TextUtils.isEmpty(nSelfIdentifier) && AVRoomManager.getInstance() != null) {
                    nSelfIdentifier = AVRoomManager.getInstance().getRemoteIdentifier();
                }
            } else {
                nSelfIdentifier = VideoViewHelper.getInstance().getSelfId();
            }
            if (!TextUtils.isEmpty(nSelfIdentifier)) {
                onRemoteStatus(nSelfIdentifier, aIsVisibility);
            }
        }
    }

    @Override
    public void resumeStream() {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic resumeLinkMicStream mIsPauseCamera=" + this.paused + " mRole=" + this.strRole + " mIsReceiveLinkMic=" + this.requestParam.audioOnly);
        super.resumeStream();
        if (this.requestParam.audioOnly && AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().startAudio();
        }
    }

    @Override
    public void start() {
        this.isPreviewRunning = false;
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic start  mRole=" + this.strRole);
        this.streamEnabled = true;
        if (!this.requestParam.audioOnly) {
            startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback());
        }
    }

    @Override
    public void onStop() {
        this.previewStarted = true;
        this.streamEnabled = false;
        pauseStream(true);
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic startPreview mRole=" + this.strRole);
        AVMediaFoundation.cameraState.paused = false;
        super.onStop();
        setDrawRect(this.renderRect);
    }

    @Override
    public void clearEventCallback() {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic stop  mRole=" + this.strRole);
        // Cancels a no-stream check posted by setEventCallback so it cannot run after teardown.
        ThreadCenter.cancelTask(this.noStreamCheckTask);
        this.renderRect = null;
        if (!this.requestParam.audioOnly) {
            if (this.requestParam.autoAccept) {
                // The autoAccept path only acts once a role change was issued. It resets auth and
                // role, reports event 8 with the self id (or "" without a view helper) and clears
                // the stored signature so the next request resends it.
                if (this.isLinkMicStarted) {
                    if (AVRoomManager.getInstance() != null) {
                        AVRoomManager.getInstance().resetAuthAndRole();
                    }
                    if (this.eventCallback != null) {
                        if (VideoViewHelper.getInstance() != null) {
                            this.eventCallback.onLinkMicEvent(8, 0, VideoViewHelper.getInstance().getSelfId());
                        } else {
                            this.eventCallback.onLinkMicEvent(8, 0, "");
                        }
                    }
                    this.isLinkMicStarted = false;
                    this.lastLinkMicSigHexes = "";
                    this.lastRole = "audience";
                }
            } else {
                stopLinkMic();
            }
        }
        if (this.requestParam.audioOnly) {
            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().resetRemoteView();
            }
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().resetRecvLinkMicUin();
            }
        } else if (VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().resetSelfView();
        }
        this.isPreviewRunning = false;
        this.streamEnabled = false;
        if (this.requestParam != null) {
            this.requestParam.bitmap = null;
        }
        this.beautyStreamPacket = null;
        // The capture source is detached from its packet sink before stopCapture and destroy, and
        // the field is then nulled so a second teardown skips this block.
        if (this.videoSource != null) {
            this.frameStreamPacket = null;
            this.videoSource.setStreamPacket((IStreamPacket) null);
            this.videoSource.stopCapture(this.stopCompleteCallback);
            this.videoSource.destroy();
            this.videoSource = null;
        }
        if (this.beautyRender != null) {
            this.beautyRender = null;
            LogUtils.getInstance().info(LOG_TAG6, "stop   beautyRender= " + this.beautyRender);
        }
        this.eventCallback = null;
    }

    @Override
    public boolean isRemoteReady() {
        return true;
    }

    @Override
    public boolean isVideoEnabled() {
        return true;
    }

    @Override
    public void pauseCamera() {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic   pauseCamera   mRole=" + this.strRole);
        if ((this.requestParam != null && this.requestParam.timeout == 0) || this.previewStarted) {
            super.pauseCamera();
        }
    }

    @Override
    public void resumeCamera() {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic   resumeCamera  mRole=" + this.strRole);
        if ((this.requestParam != null && this.requestParam.timeout == 0) || this.previewStarted) {
            AVMediaFoundation.cameraState.paused = false;
            super.resumeCamera();
        }
    }

    @Override
    public void onLinkMicEvent(int eventType, int errCode, String eventInfo) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic=============== eventType =" + eventType + " eventInfo=" + eventInfo + " mRole=" + this.strRole + " mCallBack=" + this.eventCallback);
        if (eventType == 7) {
            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().checkListZorder();
            }
            if (this.eventCallback != null) {
                this.eventCallback.onLinkMicEvent(eventType, errCode, eventInfo);
            }
        } else if (eventType == 2) {
            if (this.eventCallback != null) {
                this.eventCallback.onLinkMicEvent(2, errCode, eventInfo);
            }
            LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic=============== mUploadMicType=" + this.requestParam.timeout);
            if (this.requestParam.timeout == 1) {
                startMicAudioAndCallBack();
            } else if (this.eventCallback != null) {
                this.eventCallback.onLinkMicEvent(7, 0, AVContextModel.getInstance().getStartParam().identifier);
            }
        } else {
            // For event 4 with a requested uin, the remote view is checked before the base class
            // handles the event.
            if (!(eventType != 4 || VideoViewHelper.getInstance() == null || TextUtils.isEmpty(this.requestParam.extraInfo))) {
                VideoViewHelper.getInstance().checkRemoteView(this.requestParam.extraInfo);
            }
            super.onLinkMicEvent(eventType, errCode, eventInfo);
            // After event 4 the view is re-laid out and z-ordered, and the pending no-stream check
            // is cancelled so event 9 is not raised.
            if (eventType == 4) {
                setDrawRect(this.renderRect);
                if (VideoViewHelper.getInstance() != null) {
                    VideoViewHelper.getInstance().checkListZorder();
                }
                ThreadCenter.cancelTask(this.noStreamCheckTask);
            }
        }
    }

    /**
     * Timeout 0 or 1 enables the mic, and timeout 0 also pauses the stream with the camera closed.
     * Any other timeout value does nothing.
     */
    public void enableMicForUploadType() {
        if (this.requestParam.timeout == 1 || this.requestParam.timeout == 0) {
            startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback());
            if (this.requestParam.timeout == 0) {
                pauseStream(true);
            }
        }
    }

    /**
     * Link mic status is set before the signature check, so it is set even on the empty-signature
     * path. For example, with data giving "0A1B" and an empty last value, changeAuthAndRoleEx is
     * called with strRole and "0A1B" is stored. A repeat call with the same data skips the role
     * change: with timeout 1 it enables the mic and reports event 7 from the mic result, otherwise
     * it reports event 7 right away. An empty hex reports event 7 with code 1 and returns.
     */
    public void requestAuthAndRoleChange() {
        if (this.requestParam != null && this.requestParam.data != null) {
            if (AVRoomManager.getInstance() != null) {
                AVRoomManager.getInstance().setLinkMicStatus(true);
            }
            String nCurrSig = StringUtils.bytesToHexes(this.requestParam.data);
            // The comparison ignores case, so the same bytes written in upper or lower case hex
            // count as a repeat.
            if (TextUtils.isEmpty(nCurrSig) || nCurrSig.equalsIgnoreCase(this.lastLinkMicSigHexes)) {
                LogUtils.getInstance().info(LOG_TAG6, " nCurrSig= " + nCurrSig + " mLastLinkMicSigHexes=" + this.lastLinkMicSigHexes + " mParam.mLinkMicSig=" + this.requestParam.data);
                if (TextUtils.isEmpty(nCurrSig)) {
                    if (this.eventCallback != null) {
                        this.eventCallback.onLinkMicEvent(7, 1, "sig is null");
                        return;
                    }
                    return;
                } else if (this.requestParam.timeout == 1) {
                    startMicAudioAndCallBack();
                } else if (this.eventCallback != null) {
                    this.eventCallback.onLinkMicEvent(7, 0, AVContextModel.getInstance().getStartParam().identifier);
                }
            } else {
                this.isLinkMicStarted = true;
                LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic start  nCurrSig " + nCurrSig + " mLastLinkMicSigHexes=" + this.lastLinkMicSigHexes + " changeAuthAndRoleEx mRole=" + this.strRole);
                AVRoomManager.getInstance().changeAuthAndRoleEx(this.requestParam.data, this.strRole, false, this);
                // Stored only after the call is issued, so later identical requests take the
                // repeat branch above.
                this.lastLinkMicSigHexes = StringUtils.bytesToHexes(this.requestParam.data);
                this.lastRole = this.strRole;
            }
        }
    }

    /**
     * After this, the next requestAuthAndRoleChange issues changeAuthAndRoleEx even for an
     * unchanged signature.
     */
    public void resetLastSigHexes() {
        LogUtils.getInstance().info(LOG_TAG6, " onReset  mLastLinkMicSigHexes empty  mRole=" + this.strRole);
        this.lastLinkMicSigHexes = "";
    }

    /**
     * Event 7 normally comes from the mic completion, carrying the mic error code and the self
     * identifier. If startMicAudio returns false, event 7 with code 1001 is reported at once
     * instead.
     */
    public void startMicAudioAndCallBack() {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic startMicAudioAndCallBack");
        boolean nIsSuccess = startMicAudio(new AVAudioCtrl.EnableMicCompleteCallback() {
            @Override
            public void onComplete(boolean aIsEnable, int aErrCode) {
                // Runs the base completion handling before reporting.
                super.onComplete(aIsEnable, aErrCode);
                if (aErrCode == 0) {
                    LogUtils.getInstance().info(AudienceOfficeRoomLinkMic.LOG_TAG6, "startMicAudio enablemic= " + aIsEnable + " retcode=" + aErrCode);
                } else {
                    LogUtils.getInstance().verbose(AudienceOfficeRoomLinkMic.LOG_TAG6, "startMicAudio enablemic= " + aIsEnable + " retcode=" + aErrCode);
                }
                if (AudienceOfficeRoomLinkMic.this.eventCallback != null) {
                    AudienceOfficeRoomLinkMic.this.eventCallback.onLinkMicEvent(7, aErrCode, AVContextModel.getInstance().getStartParam().identifier);
                }
            }
        });
        if (!nIsSuccess) {
            LogUtils.getInstance().verbose(LOG_TAG6, "startMicAudio nIsSuccess= " + nIsSuccess + " mCallBack=" + this.eventCallback);
            if (this.eventCallback != null) {
                this.eventCallback.onLinkMicEvent(7, 1001, "startMicAudio not Success");
                return;
            }
            return;
        }
        LogUtils.getInstance().info(LOG_TAG6, "startMicAudio nIsSuccess= " + nIsSuccess + " mCallBack=" + this.eventCallback);
    }

    // Reports event 9 when the requested uin still has no view after the delay.
    public Runnable noStreamCheckTask = new Runnable() {
        @Override
        public void run() {
            // Fires only while a requestParam and room manager exist and the room manager reports
            // no view request for extraInfo. setEventCallback posts it, and clearEventCallback or
            // event 4 cancels it.
            if (AudienceOfficeRoomLinkMic.this.requestParam != null && AVRoomManager.getInstance() != null && !AVRoomManager.getInstance().isRequestingView(AudienceOfficeRoomLinkMic.this.requestParam.extraInfo)) {
                LogUtils.getInstance().info(AudienceOfficeRoomLinkMic.LOG_TAG6, " setEventCallback RECV_NOSTREAM_EVENT  mRequestViewUin=" + AudienceOfficeRoomLinkMic.this.requestParam.extraInfo);
                if (AudienceOfficeRoomLinkMic.this.eventCallback != null) {
                    AudienceOfficeRoomLinkMic.this.eventCallback.onLinkMicEvent(9, 0, AudienceOfficeRoomLinkMic.this.requestParam.extraInfo);
                }
            }
        }
    };

    @Override
    public void setEventCallback(BaseLinkMic.ILinkMicEventCallback callback) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic setEventCallback callback=" + callback + " mRole=" + this.strRole);
        this.eventCallback = callback;
        if (AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().startAudio();
        }
        if (this.requestParam != null) {
            LogUtils.getInstance().info(LOG_TAG6, " setEventCallback Param mRequestViewUin= " + this.requestParam.extraInfo + " AVRoomManager.getInstance()=" + AVRoomManager.getInstance());
            if (!TextUtils.isEmpty(this.requestParam.extraInfo)) {
                if (AVRoomManager.getInstance() != null) {
                    LogUtils.getInstance().info(LOG_TAG6, " setEventCallback RequestViewByUin  mRequestViewUin=" + this.requestParam.extraInfo);
                    AVRoomManager.getInstance().requestViewByUin(this.requestParam.extraInfo);
                    if (this.eventCallback != null) {
                        this.eventCallback.onLinkMicEvent(7, 0, this.requestParam.extraInfo);
                    }
                }
                if (AVRoomManager.getInstance() != null && !AVRoomManager.getInstance().isRequestingView(this.requestParam.extraInfo)) {
                    ThreadCenter.postDelayedTask(this.noStreamCheckTask, 2000L);
                }
            }
            if (!this.requestParam.audioOnly) {
                requestAuthAndRoleChange();
            }
        }
    }

    @Override
    public void onRemoteStatus(String aUin, boolean aIsVisibility) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic setLinkMicViewVisibility aUin" + aUin + " aIsVisibility=" + aIsVisibility + "mParam.mUploadMicType=" + this.requestParam.timeout + " mRole=" + this.strRole);
        if (AVRoomManager.getInstance() != null && String.valueOf(AVRoomManager.getInstance().getAnchorUin()).equalsIgnoreCase(aUin)) {
            VideoViewHelper.getInstance().refreshMainView();
            VideoViewHelper.getInstance().setMainViewNeedRenderVideo(aIsVisibility);
        }
        if (!TextUtils.isEmpty(aUin)) {
            setDrawRect(this.renderRect);
        }
        if (VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().checkRemoteView(aUin);
            VideoViewHelper.getInstance().setViewVisibilityById(aUin, aIsVisibility);
        }
    }

    @Override
    public void pauseStream(boolean aCloseCamera) {
        LogUtils.getInstance().info(LOG_TAG6, "AudienceOfficeRoomLinkMic pauseLinkMicStream aCloseCamera=" + aCloseCamera + " mRole=" + this.strRole);
        super.pauseStream(aCloseCamera);
        if (this.requestParam.audioOnly && AVRoomManager.getInstance() != null) {
            AVRoomManager.getInstance().stopAudio();
        }
    }

    @Override
    public void onSizeChanged(int aWidth, int aHeight) {
        BeautyWrapper beautyRender = this.beautyRender;
        if (beautyRender != null) {
            beautyRender.setFilterValue(aWidth, aHeight);
        }
    }

    @Override
    public void onAudioLevel(String aIdentifier, float aLevel) {
        BeautyWrapper beautyRender = this.beautyRender;
        if (beautyRender != null) {
            beautyRender.setFilterIntensity(aIdentifier, (int) aLevel);
        }
    }

    @Override
    public void onModeChanged(int aMode) {
        this.mode = aMode;
    }
}
