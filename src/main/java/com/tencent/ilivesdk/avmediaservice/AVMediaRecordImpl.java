/*
 * Drives a live broadcast recording by wrapping a RecordPlayerInterface and reacting to its
 * events. init hands the player eventCallback and then builds the heartbeat, reporter, push and
 * network managers, so init must run before startRecord, pause, resume or close. startRecord
 * stores the request and starts the player. When the player reports onAVStart, the class marks
 * itself as broadcasting and sends a start request to MediaDataServer; on success it starts the
 * heartbeat. onAVStop and close send the matching close request, and close also tears down the
 * player and the managers. Errors and network events are posted to the UI thread and passed to
 * playerStatusNotify. videoStatus and videoQuality are shared with the push manager through its
 * adapter.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.data.SystemDictionary;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataReporter;
import com.tencent.ilivesdk.avmediaservice.logic.MediaDataServer;
import com.tencent.ilivesdk.avmediaservice.logic.MediaHeartController;
import com.tencent.ilivesdk.avmediaservice.logic.NetworkStateMgr;
import com.tencent.ilivesdk.avmediaservice.logic.VideoQuality;
import com.tencent.ilivesdk.avmediaservice.logic.VideoStatus;
import com.tencent.ilivesdk.avmediaservice.proxy.MediaCoreEventCallback;
import com.tencent.ilivesdk.avmediaservice.proxy.RecordPlayerInterface;
import com.tencent.ilivesdk.avmediaservice.push.AVMediaPushMgr;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaRecordInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.IRender;

/**
 * Implements HandlerKeyable so the first-frame task can be posted with this instance as its key.
 */
public class AVMediaRecordImpl implements AVMediaRecordInterface, ThreadCenter.HandlerKeyable {

    public final String logTag = "AVMediaRecordImpl";
    /**
     * videoQuality and videoStatus start as OK and STOP; network notices in onAVEvent need
     * videoStatus to be PLAY, and in this class only the push manager's adapter writes it.
     */
    public VideoQuality videoQuality = VideoQuality.OK;
    public VideoStatus videoStatus = VideoStatus.STOP;
    public Context context;
    public AVMediaRequestInfo requestInfo;
    /**
     * Stays -1 until startRecord copies requestInfo.sdkType; only the value 1 lets the start and
     * close server requests go out.
     */
    public int avSdkType = -1;
    public MediaBaseInterface.IPlayerStatusNotify playerStatusNotify;
    public AVMediaServiceAdapter serviceAdapter;
    public NetworkStateMgr networkStateMgr;
    public MediaHeartController heartController;
    public MediaDataReporter dataReporter;
    public AVMediaPushMgr pushMgr;
    public IRender render;

    public RecordPlayerInterface recordPlayer;
    /**
     * Handed to the player in init; every callback that notifies playerStatusNotify does so from a
     * task posted through ThreadCenter.
     */
    public MediaCoreEventCallback eventCallback = new MediaCoreEventCallback() {

        @Override
        public void onAVStart() {
            serviceAdapter.getDataReport().newTask().setAction("AVEnterRoomSuc").send();
            //通知Plateform sdk开播类型
            SystemDictionary.getInstance().setLong("preroomtype", SystemDictionary.getInstance().getLong("roomtype", -1L));
            SystemDictionary.getInstance().setInt("roomtype", requestInfo.roomType);

            serviceAdapter.getLogger().i(logTag, "eventCallback,onAVStart:");
            // This flag is what later lets requestCloseLive2 send its close request.
            mIsBroadcasting = true;
            isSigException = false;
            requestStartLive2();
        }

        @Override
        public void onAVStop() {
            serviceAdapter.getLogger().i(logTag, "eventCallback,onAVStop:");
            requestCloseLive2();
        }

        @Override
        public void onVideoUploadSuccess() {
            serviceAdapter.getDataReport().newTask().setAction("videoUploadSuc").send();
            // Posted with this instance as key; playerStatusNotify is checked inside the task
            // because close may have cleared it by the time the task runs.
            ThreadCenter.postUITask(AVMediaRecordImpl.this, new Runnable() {
                @Override
                public void run() {
                    serviceAdapter.getLogger().i(logTag, "triggerFirstFrame,mIsFirstFrame:" + mIsFirstFrame);
                    if (playerStatusNotify != null) {
                        playerStatusNotify.onFirstFrame();
                    }
                }
            });
        }

        @Override
        public void onVideoInfo(IAVMediaInfo.IVideoInfo videoInfo) {

        }

        @Override
        public void onAVTerminated(final Object src, final int errCode) {
            serviceAdapter.getLogger().i(logTag, "eventCallback,onAVTerminated:" + src + "," + errCode);
            serviceAdapter.getDataReport().newTask().setAction("AVEnterRoomFailed").addKeyValue("zt_int1",errCode).send();
            //sdk遇到致命错误
            if (errCode == 4) {
                serviceAdapter.getLogger().e(logTag, "onAVTerminated----Sig Excetion to AV EnterRoom Failed");
                // Code 4 always notifies, whatever avSdkType is, and the return stops the general
                // handler below from also being posted.
                isSigException = true;
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        if (playerStatusNotify != null) {
                            String hasFeedback = "mOpenSdkTypeExcep";
                            String errorText = "开播失败，请重试:" + errCode;
                            playerStatusNotify.onPushEvent(
                                    0
                                    , "", errorText, "video break, errorCode=" + errCode, false);
                            playerStatusNotify.onError(errCode, "开播失败，请重试");
                            dataReporter.report(hasFeedback, errorText);
                            serviceAdapter.getLogger().e(logTag, errorText);
                        }
                    }
                });
                return;
            }
            // For other codes, avSdkType 1 reports any code; any other type reports only 1002006,
            // and only while the network is available, and just logs a warning otherwise.
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    if (avSdkType == 1) {
                        //错误通过状态提示给用户
                        if (playerStatusNotify != null) {
                            String hasFeedback = "mOpenSdkTypeExcep";
                            String errorText = "开播失败，请重试:" + errCode;
                            playerStatusNotify.onPushEvent(
                                    0
                                    , "", errorText, "video break, errorCode=" + errCode, false);
                            playerStatusNotify.onError(errCode, "开播失败，请重试");
                            dataReporter.report(hasFeedback, errorText);
                            serviceAdapter.getLogger().e(logTag, errorText);
                        }
                    } else {
                        if (errCode == 1002006 && NetworkUtil.isNetworkAvailable(context)) {
                            if (playerStatusNotify != null) {
                                //开播错误
                                String errorText = "开播失败，请重试:" + errCode;
                                playerStatusNotify.onPushEvent(
                                        0
                                        , "", errorText, "video break, errorCode=" + errCode, false);
                                playerStatusNotify.onError(errCode, "开播失败，请重试");
                                dataReporter.report("AVERR_VIDEO_ENTER_FAILED", errorText);
                                serviceAdapter.getLogger().e(logTag, errorText);
                            }
                        } else {
                            serviceAdapter.getLogger().w(logTag, "onAVTerminated unknown errCode");
                        }
                    }
                }
            });
        }

        @Override
        public void onAVEvent(final int id, final int subId) {
            serviceAdapter.getLogger().i(logTag, "onAVEvent id=" + id + ", subEventId=" + subId);
            ThreadCenter.postDefaultUITask(new Runnable() {
                @Override
                public void run() {
                    if (id == 2 && subId == 2) {//caton
                        // Comparing videoQuality makes this fire once per change: events (2,2),
                        // (2,2), (2,3) give one weak-network notice (quality becomes CATON) and
                        // then one recovery notice (quality back to OK).
                        if (isNetworkConnected && videoQuality != VideoQuality.CATON && videoStatus ==
                                VideoStatus.PLAY && playerStatusNotify != null) {
                            int errorCode = 1001026;
                            videoQuality = VideoQuality.CATON;
                            playerStatusNotify.onPushEvent(
                                    errorCode, "", "你的网络不稳定",
                                    "network weak, errorCode=" + errorCode, true);

                            dataReporter.report("Re:EVENT_CHECK_NETWORK_INSTABILITY", "你的网络不稳定");
                            serviceAdapter.getLogger().w(logTag, "->onAVEvent(eventId,subEventid)." + "你的网络不稳定");
                        }
                    }
                    if (id == 2 && subId == 3) { //recovery
                        if (isNetworkConnected && videoQuality != VideoQuality.OK && videoStatus == VideoStatus.PLAY
                                && playerStatusNotify != null) {
                            int errorCode = 1001027;
                            videoQuality = VideoQuality.OK;
                            playerStatusNotify.onPushEvent(errorCode, "",
                                    "你的网络已恢复",
                                    "network recover, Code=" + errorCode, true);

                            dataReporter.report("Re:EVENT_CHECK_NETWORK_RESTORE", "你的网络已恢复");
                            serviceAdapter.getLogger().w(logTag, "->onAVEvent(eventId,subEventid)." +
                                    "你的网络已恢复");
                        }
                    }

                }
            });

        }

        @Override
        public void onAVActionEvent(final int eventId, final int subEventId, String errorText) {

        }

        @Override
        public void onAVTimeEvent(final int id, final int subId, String errorText) {

        }

        @Override
        public boolean handleEvent(final int eventType, String eventParam) {
            // Every event type is reported as handled, and the parameter is not used.
            return true;
        }
    };

    public AVMediaRecordImpl(AVMediaServiceAdapter adapter, RecordPlayerInterface recordPlayerInterface) {
        serviceAdapter = adapter;
        recordPlayer = recordPlayerInterface;
    }

    @Override
    public void init(Context context, View previewLayout, MediaBaseInterface.IPlayerStatusNotify playerStatusNotify,
                  int cameraId) {
        this.context = context;
        this.playerStatusNotify = playerStatusNotify;
        // context and playerStatusNotify are stored first because initialize passes them to the
        // managers it builds.
        recordPlayer.initRecord(context, previewLayout, eventCallback);

        initialize();
    }

    @Override
    public void startRecord(AVMediaRequestInfo requestInfo) {
        serviceAdapter.getDataReport().newTask().setAction("AVEnterRoom").send();
        this.requestInfo = requestInfo;
        // The request is stored before the player starts, so callbacks that follow can read
        // requestInfo and avSdkType.
        avSdkType = requestInfo.sdkType;

        recordPlayer.startRecord(requestInfo);
    }

    @Override
    public void setPreviewLayout(ViewGroup previewLayout) {

    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return recordPlayer.getBeautyInterface();
    }

    @Override
    public void setRestart(boolean restart) {
        recordPlayer.setAutoMode(restart);
    }

    /**
     * Resume path: restarts the heartbeat from the stored request, stops the data reporter and
     * sets the player's frame rate from the room id. It does nothing but log if no request has
     * been recorded.
     */
    private void startVideoAndAudio2() {
        serviceAdapter.getLogger().i(logTag, "->startVideoAndAudio().");
        if (requestInfo == null) {
            String hasFeedback = "->startVideoAndAudio().mMediaRequestInfo.isnull.";
            serviceAdapter.getLogger().e(logTag, hasFeedback);
            return;
        }
        heartController.startHeartbeat(requestInfo);
        dataReporter.stop();
        recordPlayer.setFrameRate(requestInfo.roomId);
    }


    /**
     * Pause path, the mirror of startVideoAndAudio2: stops both heartbeat timers, resets and
     * restarts the data reporter and sets the resolution from the room id.
     */
    private void stopVideoAndAudio2() {
        serviceAdapter.getLogger().i(logTag, "->stopVideoAndAudio().");
        if (requestInfo == null) {
            String hasFeedback = "->stopVideoAndAudio().mMediaRequestInfo.isnull.";
            serviceAdapter.getLogger().e(logTag, hasFeedback);
            return;
        }
        heartController.stopTimer();
        heartController.stopStateHeartbeat();
        dataReporter.reset();
        recordPlayer.setResolution(requestInfo.roomId);
        dataReporter.start();
    }

    @Override
    public void close() {
        // Must come before playerStatusNotify is cleared, because the close request reads
        // getExtraInfo from it.
        requestCloseLive2();
        recordPlayer.close();
        // Clearing the listener keeps any UI tasks that are already posted from notifying after
        // close, since each of them checks for null.
        playerStatusNotify = null;

        // heartController and dataReporter are used without null checks, so close expects init to
        // have run.
        heartController.stopTimer();
        heartController.stopStateHeartbeat();
        dataReporter.reset();
        dataReporter.start();

        releaseManagers();
    }

    @Override
    public void setParam(Object param) {

    }

    @Override
    public int getAvSdkType() {
        // Returns -1 until startRecord has run.
        return avSdkType;
    }

    @Override
    public void pause() {
        // The heartbeat and reporter are switched before the player is paused; resume does the
        // reverse order.
        stopVideoAndAudio2();
        recordPlayer.pause();
    }

    @Override
    public Bitmap getCurrentFrame() {
        return recordPlayer.captureBitmap();
    }

    @Override
    public void resume() {
        startVideoAndAudio2();
        recordPlayer.resume();
    }

    @Override
    public Bundle getExtraBundle() {
        // The record side supplies no extra bundle and no player info; both getters return null.
        return null;
    }

    @Override
    public String getPlayerInfo() {
        return null;
    }

    @Override
    public void setPendant(int drawBufSpec, Bitmap pendent) {
        recordPlayer.setRotatedBitmap(drawBufSpec, pendent);
    }

    @Override
    public void drawWatermark(Bitmap image, Rect position) {
    }

    /**
     * Set when termination code 4 arrives and cleared again on onAVStart.
     */
    public boolean isSigException;

    /**
     * Written by the network manager through its adapter; while false, onAVEvent sends no weak or
     * recovered notices.
     */
    public boolean isNetworkConnected = true;

    /**
     * Written by the network adapter's setReconnecting; in this class it is only logged in the
     * first-frame task.
     */
    public boolean mIsFirstFrame = true;

    public boolean mIsBroadcasting = false;
    public boolean isPaused = false;

    /**
     * Called from onAVStart. With avSdkType 1 it sends request 19 with the listener's extra info;
     * success starts the heartbeat and stops the reporter, and failure notifies the listener and
     * reports the code. Any other type is only logged.
     */
    private void requestStartLive2() {
        if (requestInfo == null) {
            String hasFeedback = "requestStartLive erro mMediaRequestInfo is NULL";
            serviceAdapter.getLogger().e(logTag, hasFeedback);
            return;
        }

        serviceAdapter.getDataReport().newTask().setAction("videoStart").send();
        serviceAdapter.getLogger().i(logTag, "requestStartLive,mAVSDKType:" + avSdkType);
        if (avSdkType == 1) {
            MediaDataServer.requestStartOrCloseLive(context, serviceAdapter, 19, requestInfo, playerStatusNotify.getExtraInfo(),
                    new MediaDataServer.RequestCallback() {
                        @Override
                        public void onError(int code, String error) {
                            if (playerStatusNotify != null) {
                                //开播错误
                                playerStatusNotify.onPushEvent(
                                        code
                                        , "", "开播失败，请重试：" + error, "video break, errorCode=" + code, false);
                                playerStatusNotify.onError(code, "开播失败，请重试");
                            }
                            serviceAdapter.getDataReport().newTask().setAction("videoStartSucFailed").addKeyValue("zt_int1",code).send();
                        }

                        @Override
                        public void onSuccess() {
                            heartController.startHeartbeat(requestInfo);
                            dataReporter.stop();
                            serviceAdapter.getDataReport().newTask().setAction("videoStartSuc").send();
                        }
                    });
        } else {
            String hasFeedback = "->requestStartLive().mAVSDKType=%d error." + avSdkType;
            serviceAdapter.getLogger().e(logTag, hasFeedback);
        }
    }

    /**
     * Sends request 20 at most once per broadcast: the flag is cleared before the request, so when
     * onAVStop and then close both call this, only the first sends and the second logs and
     * returns. No callback is passed, so the result is not observed.
     */
    private void requestCloseLive2() {
        if (requestInfo == null) {
            String hasFeedback = "requestCloseLive erro mMediaRequestInfo is NULL";
            serviceAdapter.getLogger().e(logTag, hasFeedback);
            return;
        }

        if (!mIsBroadcasting) {
            String errorText = "->requestCloseLive().mIsBroadcasting=" + mIsBroadcasting;
            serviceAdapter.getLogger().e(logTag, errorText);
            return;
        }

        mIsBroadcasting = false;
        serviceAdapter.getLogger().i(logTag, "requestCloseLive,mAVSDKType:" + avSdkType);
        if (avSdkType == 1) {
            MediaDataServer.requestStartOrCloseLive(context, serviceAdapter, 20, requestInfo, playerStatusNotify.getExtraInfo(), null);
        } else {
            String errorText = "->requestCloseLive().mAVSDKType=%d error." + avSdkType;
            serviceAdapter.getLogger().e(logTag, errorText);
        }
    }

    /**
     * Builds new managers on each init. The network listener registered at the end is removed in
     * releaseManagers.
     */
    private void initialize() {
        mIsBroadcasting = false;
        heartController = new MediaHeartController(serviceAdapter, recordPlayer.getMediaInfoInterface());
        dataReporter = new MediaDataReporter();
        //推流设置
        pushMgr = new AVMediaPushMgr(serviceAdapter, new AVMediaPushMgr.VideoStateAdapter() {
            @Override
            public VideoStatus getVideoStatus() {
                return AVMediaRecordImpl.this.videoStatus;
            }

            @Override
            public VideoQuality getVideoQuality() {
                return AVMediaRecordImpl.this.videoQuality;
            }

            @Override
            public void setVideoStatus(VideoStatus status) {
                AVMediaRecordImpl.this.videoStatus = status;
            }

            @Override
            public void setVideoQuality(VideoQuality quality) {
                AVMediaRecordImpl.this.videoQuality = quality;
            }

            @Override
            public long getSubRoomId() {
                return AVMediaRecordImpl.this.requestInfo != null ? AVMediaRecordImpl.this.requestInfo.roomId : 0;
            }

            @Override
            public long getHostUin() {
                return AVMediaRecordImpl.this.requestInfo != null ? AVMediaRecordImpl.this.requestInfo.userId : 0;
            }

            @Override
            public int getRoomType() {
                return AVMediaRecordImpl.this.requestInfo != null ? AVMediaRecordImpl.this.requestInfo.roomType : 0;
            }

            @Override
            public void updateBeauty(int beauty, int whiteing) {
                recordPlayer.getBeautyInterface().setBeautyLevel(beauty);
                recordPlayer.getBeautyInterface().setBrightness(whiteing);
            }

            @Override
            public void reportEvent(String event) {
                // The event string is ignored. onForceClose is called before close() because close
                // clears playerStatusNotify.
                if (playerStatusNotify != null) {
                    playerStatusNotify.onForceClose();
                }

                AVMediaRecordImpl.this.close();
            }
        }, playerStatusNotify, dataReporter);
        // The adapter's background getter and setter actually hold the network-connected flag, and
        // stopReconnect closes the whole recording.
        networkStateMgr = new NetworkStateMgr(context, serviceAdapter, playerStatusNotify, new NetworkStateMgr.NetworkStateAdapter() {
            @Override
            public void setBackground(boolean isConnected) {
                isNetworkConnected = isConnected;
            }

            @Override
            public boolean isBackground() {
                return isNetworkConnected;
            }

            @Override
            public void setReconnecting(boolean isReconnecting) {
                mIsFirstFrame = isReconnecting;
            }

            @Override
            public void setReconnectState(int state) {
            }

            @Override
            public void stopReconnect() {
                AVMediaRecordImpl.this.close();
            }
        }, dataReporter);
        networkStateMgr.registerListener();
    }

    /**
     * Only the push and network managers are released here; the heartbeat and reporter are stopped
     * earlier in close.
     */
    private void releaseManagers() {
        if (pushMgr != null) {
            pushMgr.release();
        }

        if (networkStateMgr != null) {
            networkStateMgr.unregisterListener();
        }
    }
}
