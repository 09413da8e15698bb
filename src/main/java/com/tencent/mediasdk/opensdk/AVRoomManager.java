/*
 * Keeps one shared session with a real-time audio/video room: starting the SDK context after
 * login, entering, leaving, switching and re-entering rooms, and moving between viewer and
 * link-mic roles. The usual order is init, then onIMLoginOK (which starts the context), then
 * applyRequestKey or setRoomInfo, then enterRoom. enterRoom either runs at once or is deferred
 * through flags that startContext and onExitRoomComplete consume. Once in a room, the SDK calls
 * mRoomEventListener and the audio/video frame callbacks. These send remote frames into two
 * DrawLists, record audio timestamps and volume, and forward stream and error events to
 * mEventCallback. Enter failures, disconnects and timeouts end in retryEnterRoom or
 * invokeEventCallbackError.
 */
package com.tencent.mediasdk.opensdk;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.internal.TimeConsumeInfo;
import com.tencent.av.logger.AVLoggerChooser;
import com.tencent.av.logger.IMLogger2;
import com.tencent.av.mediacodec.NativeCodec;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVCustomSpearEngineCtrl;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.sdk.AVView;
import com.tencent.base.Account;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.config.AVConfig;
import com.tencent.data.MediaSdkInitInfo;
import com.tencent.data.RequestKey;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.AVInternalEnterParam;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.decodeUtils.CheckImgExceptionUtils;
import com.tencent.mediasdk.opensdk.linkMic.AudienceGameLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.AudienceKTVLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.AudienceOfficeRoomLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.BaseLinkMic;
import com.tencent.mediasdk.opensdk.videoRender.RequestViewModel;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.mediasdk.tools.DrawList;
import com.tencent.mediasdk.tools.PrivateUtil;
import com.tencent.mediasdk.tools.VideoFrameMonitor;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;
import com.tencent.pe.impl.opensdk.AudioVideoRegisterCallbackManager;
import com.tencent.report.MediaQualityReportLogic;
import com.tencent.thread.ThreadCenter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Most state lives in public mutable fields that SDK callbacks, posted logic tasks and main-looper
 * tasks all read and write. Only mAudioTSMap is accessed inside synchronized blocks, because both
 * the audio data callback and endpoint events update it. The room mode comes from mRequestKey's
 * status through isKTVLinkMic, isGameLinkMic and isOfficeRoom. Many branches treat those three
 * modes differently from a plain room.
 */
public class AVRoomManager {

    /**
     * Registered by onRoomStarted with mVideoFrameMonitor. It forwards each monitor event as
     * onAVEvent(2, eventId), but only in a plain room, meaning not KTV, game or office. If no
     * event callback is set, the event is dropped silently.
     */
    public class VideoFrameListener implements VideoFrameMonitor.IVideoFrameListener {
        @Override
        public void onEvent(int eventId, int value) {
            if (!AVRoomManager.this.isKTVLinkMic() && !AVRoomManager.this.isGameLinkMic() && !AVRoomManager.this.isOfficeRoom()
                    && AVRoomManager.this.mEventCallback != null) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "VideoFrameListener onEvent eventId=" + eventId);
                AVRoomManager.this.mEventCallback.onAVEvent(2, eventId);
            }
        }
    }

    /**
     * onRoomStarted notifies every registered listener, in insertion order, after a successful
     * enter and after a successful room switch.
     */
    public interface IAVRoomListener {
        void onRoomReady();
    }

    /**
     * Filled lazily by getAppVersion from the package's versionName. It becomes "unknown" when the
     * lookup throws, and once set it is never reread.
     */
    public static String sAppVersion;
    public static final String TAG = "MediaPESdk|AVRoomManager";
    /**
     * Created on first use by getInstance, which checks for null twice around a class-level lock.
     */
    public static AVRoomManager sInstance;
    /**
     * A private copy made by applyRequestKey. Its status decides the room mode: 2 is KTV, 3 is
     * game, 4 is office, and 5 is office audio, which isOfficeRoom also counts as office. exitRoom
     * and applyRequestKey reset it and set it to null, so after exitRoom every mode check returns
     * false.
     */
    public RequestKey mRequestKey;
    public AudioManager mAudioManager;
    /**
     * Saved by onIMLoginOK so that mReInitContextRunnable can pass the same callback to
     * startContext when it rebuilds the context after a user change.
     */
    public AVStartContextCallback mStartContextCallback;
    /**
     * Set by setRoomInfo. applyRequestKey clears it before installing a new key, and exitRoom
     * clears it right after calling onRoomExited. So the callback only receives events for the
     * room it was set up with.
     */
    public IAVCoreEventCallback mEventCallback;
    public Context mContext = null;
    public boolean mIsAuthInit = false;
    public MediaQualityReportLogic mQualityReportLogic = new MediaQualityReportLogic();
    public Bundle mReportBundle = new Bundle();
    /**
     * onIMLoginOK sets this to false before restarting the context. The startContext completion
     * sets it to true whether the start succeeded or not. Together with mIsLoginOK it decides
     * whether enterRoom runs now or is deferred through mIsNeedEnterRoom.
     */
    public boolean mIsInitComplete = false;
    public boolean mIsLoginOK = false;
    /**
     * The hash of the last role configuration that addRoles pushed into the engine. An equal hash
     * skips the parse. -1 forces a reload, and mReInitContextRunnable sets it to -1 so the new
     * engine is given the roles again.
     */
    public int mRolesHashCode = -1;
    /**
     * The uin that last went through onIMLoginOK, or -1 before the first login. A different later
     * uin makes onIMLoginOK take the user-change path.
     */
    public long mLastUin = -1L;
    public boolean mChangeUserLogin = false;
    /**
     * mReInitContextRunnable counts its stop attempts here and gives up once the count reaches
     * mTryStopMaxCount. With the defaults that is at most 10 stopContext calls, 50 ms apart.
     * changeUserAVInit sets the count back to 0.
     */
    public int mTryStopCount = 0;
    public int mTryStopMaxCount = 10;
    /**
     * Incremented by each startAVContext call and set to 0 when the context is rebuilt after a
     * user change.
     */
    public long mStartContextCount = 0L;
    public int mIsEnv = 0;
    /**
     * init copies this and mSdkAccountType from MediaSdkInitInfo. startAVContext fails at once
     * with 6999 while either is zero, so init must run before any context start.
     */
    public int mSdkAppID = 0;
    public int mSdkAccountType = 0;
    /**
     * Set when enterRoom is called before both login and context start have completed. The
     * startContext completion clears it and calls enterRoom again.
     */
    public boolean mIsNeedEnterRoom = false;
    /**
     * Asks onExitRoomComplete to call enterRoom once the SDK reports the exit. It is set by
     * enterRoom while an exit is pending and by the enter timeout.
     */
    public boolean mIsNeedExitRoomAndEnterRoom = false;
    /**
     * True from a successful SDK exitRoom call (return value 0) until onExitRoomComplete or
     * onRoomDisconnect. While it is true, enterRoom only records a pending re-entry.
     */
    public boolean mIsExitingRoom = false;
    /**
     * Set to 5, the same limit that retryEnterRoom compares mRetryEnterRoomCount against.
     */
    public final int mMaxRetryCount;
    /**
     * Incremented by each scheduled retry in retryEnterRoom. A successful enter and exitRoom set
     * it back to 0.
     */
    public int mRetryEnterRoomCount;
    /**
     * True after a context start whose callback found a custom spear engine control.
     * innerEnterRoom then skips starting the context when AVContextModel also reports ready.
     */
    public boolean mIsStartContextOK;
    /**
     * Set by onRoomStarted. Cleared by onRoomStopped, exitRoom and switchRoom. The draw callbacks,
     * authority changes, resetAuthAndRole and retryEnterRoom all depend on it; retryEnterRoom only
     * schedules a retry while it is true, with one exception for result 1101.
     */
    public boolean mRoomRunning;
    /**
     * Set to true by a successful-state authority call and by setLinkMicStatus, and cleared by
     * exitRoom and resetAuthAndRole. When it is true after a successful enter, onEnterRoomComplete
     * requests the own view again and reapplies mCurrentSig and mLinkMicRole.
     */
    public boolean mLinkMicRunning;
    /**
     * True when the default role equals "LowDelayGuest", ignoring case. pauseAudioVideo then
     * resets only the anchor's remote view and keeps view requests enabled.
     */
    public boolean mIsLowDelay;
    public long mRoomID;
    public long mSubRoomID;
    public long mSelfUin;
    /**
     * Remote frames whose identifier equals the decimal string of this value can go to the main
     * draw list; all others go to the sub list.
     */
    public long mAnchorUin;
    /**
     * Starts true. It chooses the role, auth bits and receive mode in getEnterRoomParam, and
     * whether mic and external capture are turned on after entering. It also decides whether
     * errors report the uploader's video sender or the player's video receiver, and whether
     * switchRoom can use the SDK's switch.
     */
    public boolean mIsReceiveLinkMic;
    /**
     * mRoomSig is a clone of the auth key given to setRoomInfo, or an empty array when the key is
     * null. mCurrentSig is the signature last handed to changeAuthority, which onEnterRoomComplete
     * reuses to restore link mic after a re-entry.
     */
    public byte[] mRoomSig;
    public byte[] mCurrentSig;
    /**
     * Sent as the free-flow key only when mIsFreeFlow is set and the network type is not 2. A null
     * key passed to setRoomInfo leaves the previous value in place.
     */
    public byte[] mFreeFlowSig;
    public boolean mIsFreeFlow;
    public boolean mRoomStarted;
    /**
     * mEnterRoomStartTime is set by enterRoom and switchRoom, and the type-100 room event reports
     * now minus this value as "playduration". onRoomStarted records the end time.
     */
    public long mEnterRoomStartTime;
    public long mEnterRoomEndTime;
    public long mFirstFrameTime;
    public boolean mIsFirstFrameReported;
    public String mLinkMicRole;
    /**
     * The role chosen by the caller of setRoomInfo. getEnterRoomParam uses it when the room mode
     * and link-room flag pick no fixed role; when empty, a pull-only viewer enters as "audience".
     */
    public String mDefaultRoles;
    /**
     * Set by getEnterRoomParam, by a successful changeAVControlRole completion, by
     * resetAuthAndRole, by link-mic restore and by requestViewByUin. It is cleared on exit.
     * getCurrRoleEnableAEC looks up audio parameters by this name.
     */
    public String mCurrRole;
    public TimeConsumeInfo mTimeConsumeInfo;
    /**
     * mIsSwitchedRoom is set by onSwitchRoomComplete and makes the type-100 report use the pre*
     * dictionary keys. mIsSwitchingRoom is set by reEnterRoom. While it is set in a plain room,
     * onRoomStarted does not call onRoomEntered, and onRoomStarted clears it.
     */
    public boolean mIsSwitchedRoom;
    public boolean mIsSwitchingRoom;
    /**
     * mSendDynamicVolume holds the last peak of the sent audio on a 0 to 100 scale (see
     * computeAudioVolume). onEnterRoomComplete and setLinkMicStatus set it and the frame counter
     * to 0.
     */
    public long mSendDynamicVolume;
    public int mVolumeFrameCount;
    /**
     * The uin chosen by requestViewByUin. onEndpointsUpdateInfo removes it from event-4 update
     * lists, and resetRecvLinkMicUin clears it.
     */
    public String mLinkMicRequestUin;
    /**
     * Receives main-video frames through mDrawCallback. While it is null, the remote frame
     * callback treats no frame as main video, so anchor frames go to the sub list. exitRoom sets
     * it to null.
     */
    public IStreamPacket mVideoReceiveListener;
    /**
     * mMainVideoInfo and mSubVideoInfo hold the last size, rotation and identifier seen on each
     * list. checkMediaInfoChange compares incoming frames with them, and onRoomStopped zeroes
     * them.
     */
    public IAVMediaInfo.IVideoInfo mMainVideoInfo;
    public IAVMediaInfo.IVideoInfo mSubVideoInfo;
    public IAVMediaInfo.IVideoInfo mMediaInfo;
    /**
     * mCurrAudioTS is the timestamp of the latest network-stream audio frame from any identifier.
     * mAudioTSMap keeps the latest one per identifier. Both are filled by source-5 audio frames
     * and cleared by exitRoom; map entries are also dropped on endpoint events 5 and 6.
     */
    public long mCurrAudioTS;
    public HashMap<String, Long> mAudioTSMap;
    /**
     * The last enter result and error text. exitRoom copies them into the quality report bundle.
     */
    public int mEnterResult;
    public String mEnterErrorInfo;
    /**
     * changeRole sets this to true for "linkroomanchor" and false for any other non-empty role. It
     * makes getEnterRoomParam enter a plain room with that role.
     */
    public boolean mIsLinkRoomAnchor;
    /**
     * A queue of depth one for changeRole. mCurrChangeRole is the role being applied and
     * mNextChangeRole is the latest role requested meanwhile, which runs when the current change
     * finishes.
     */
    public String mCurrChangeRole;
    public String mNextChangeRole;
    /**
     * A plain ArrayList that addRoomListener and removeRoomListener change and that onRoomStarted
     * iterates over.
     */
    public ArrayList<IAVRoomListener> mRoomListeners;
    public Runnable mReInitContextRunnable;
    public AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer mLocalVideoPreviewCallback;
    public DrawList.IDrawCallBack<VFrame> mDrawCallback;
    public DrawList.IDrawCallBack<VFrame> mSubDrawCallback;
    public AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer mRemoteVideoPreviewCallback;
    public AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer mAudioDataCallback;
    public AVRoomMulti.EventListener mRoomEventListener;
    /**
     * Armed by the context-start callback in innerEnterRoom and cancelled by onEnterRoomComplete,
     * enterRoom paths, exitRoom and switchRoom.
     */
    public Runnable mEnterRoomTimeOut;
    /**
     * mRoomVideoReceiver handles view and audio requests. mRoomReporter tracks playback timing.
     * mVideoFrameMonitor counts frames while a room runs. mDrawList carries main frames to
     * mVideoReceiveListener, and mSubDrawList carries all other frames to VideoRender.
     */
    public RoomReceiver mRoomVideoReceiver;
    public RoomReporter mRoomReporter;
    public VideoFrameMonitor mVideoFrameMonitor;
    public DrawList<VFrame> mDrawList;
    public DrawList<VFrame> mSubDrawList;

    /**
     * Builds every callback object once. The SDK listeners therefore keep the same identity across
     * enters, and re-registration after a re-entry hands the SDK the same instances.
     */
    public AVRoomManager() {
        mMaxRetryCount = 5;
        mRetryEnterRoomCount = 0;
        mIsStartContextOK = false;
        mRoomRunning = false;
        mLinkMicRunning = false;
        mIsLowDelay = false;
        mRoomID = 0L;
        mSubRoomID = 0L;
        mSelfUin = 0L;
        mAnchorUin = 0L;
        mIsReceiveLinkMic = true;
        mRoomSig = null;
        mCurrentSig = null;
        mFreeFlowSig = null;
        mIsFreeFlow = false;
        mRoomStarted = false;
        mEnterRoomStartTime = 0L;
        mEnterRoomEndTime = 0L;
        mFirstFrameTime = 0L;
        mIsFirstFrameReported = false;
        mLinkMicRole = "";
        mDefaultRoles = "";
        mCurrRole = "";
        mTimeConsumeInfo = new TimeConsumeInfo();
        mIsSwitchedRoom = false;
        mIsSwitchingRoom = false;
        mSendDynamicVolume = 0L;
        mVolumeFrameCount = 0;
        mLinkMicRequestUin = "";
        mVideoReceiveListener = null;
        mMainVideoInfo = new IAVMediaInfo.IVideoInfo();
        mSubVideoInfo = new IAVMediaInfo.IVideoInfo();
        mMediaInfo = null;
        mCurrAudioTS = -1L;
        mAudioTSMap = new HashMap<>();
        mEnterResult = 0;
        mEnterErrorInfo = "";
        mIsLinkRoomAnchor = false;
        mCurrChangeRole = "";
        mNextChangeRole = "";
        mRoomListeners = new ArrayList<>();
        // Stops the context, retrying while it is still busy (1202), then starts it again
        mReInitContextRunnable = new Runnable() {
            @Override
            public void run() {
                // The attempt is counted before stopContext, so the cap includes the first try.
                AVRoomManager.this.mTryStopCount++;
                int ret = AVContextModel.getInstance().stopContext();
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "ReInitContext stopContext    nRet=" + ret + " mTryStopCount=" + AVRoomManager.this.mTryStopCount);
                // A 1202 result makes this stop attempt a failure. exitRoom runs, then the
                // runnable posts itself again 50 ms later. After mTryStopMaxCount attempts it only
                // logs, so the context is neither destroyed nor started again.
                if (ret == 1202) {
                    AVRoomManager.this.exitRoom();
                    if (AVRoomManager.this.mTryStopCount < AVRoomManager.this.mTryStopMaxCount) {
                        ThreadCenter.postDelayedLogicTask(AVRoomManager.this.mReInitContextRunnable, 50L);
                    } else {
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "ReInitContext stopContext final Error   nRet=" + ret + " mTryStopCount="
                                + AVRoomManager.this.mTryStopCount);
                    }
                } else {
                    // Any other stop result leads to a fresh start. Setting mRolesHashCode to -1
                    // makes addRoles push the role configuration into the new engine instead of
                    // treating it as already loaded.
                    AVContextModel.getInstance().destroyContext();
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "ReInitContext ->startContext ");
                    AVRoomManager.this.mRolesHashCode = -1;
                    AVRoomManager.this.mStartContextCount = 0L;
                    AVRoomManager.this.startContext(AVRoomManager.this.mStartContextCallback);
                }
            }
        };
        // Handles every locally captured frame sent to the room. It counts it as sent for the
        // frame monitor and moves the reporter's stop point to the frame timestamp. Exceptions are
        // printed so they stay inside the callback.
        mLocalVideoPreviewCallback = new AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer() {
            @Override
            public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer buffer) {
                try {
                    AVRoomManager.this.mVideoFrameMonitor.onFrameSent();
                    AVRoomManager.this.mRoomReporter.onStopAt(buffer.timeStamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs for frames taken from mDrawList. Frames are dropped once mRoomRunning is false, and
        // only logged when no listener is set.
        mDrawCallback = new DrawList.IDrawCallBack<VFrame>() {
            @Override
            public void onDraw(VFrame frame) {
                if (AVRoomManager.this.mRoomRunning) {
                    if (AVRoomManager.this.mVideoReceiveListener != null) {
                        AVRoomManager.this.mVideoReceiveListener.onPacket(frame);
                    } else {
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "mDrawList onDrawFrame mVideoReceiveListener=" + AVRoomManager.this.mVideoReceiveListener);
                    }
                }
            }
        };
        // Runs for frames taken from mSubDrawList and draws them through VideoRender while the
        // room is running.
        mSubDrawCallback = new DrawList.IDrawCallBack<VFrame>() {
            @Override
            public void onDraw(VFrame frame) {
                if (AVRoomManager.this.mRoomRunning) {
                    VideoRender.drawAvFrame(frame);
                }
            }
        };
        // Copies each decoded remote frame into a pooled VFrame, queues it on the main or sub
        // DrawList, and updates the matching video info, the frame monitor and the reporter.
        mRemoteVideoPreviewCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {
            @Override
            public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer buffer) {
                try {
                    // A frame is main video only in a plain room, with a listener set, when its
                    // identifier equals the anchor uin. For example, with mAnchorUin 10001,
                    // identifier "10001" goes to mDrawList in a normal room but to mSubDrawList in
                    // a KTV room.
                    boolean isMainVideo = !TextUtils.isEmpty(buffer.identifier)
                            && String.valueOf(AVRoomManager.this.mAnchorUin).equalsIgnoreCase(buffer.identifier)
                            && !AVRoomManager.this.isOfficeRoom() && !AVRoomManager.this.isKTVLinkMic()
                            && !AVRoomManager.this.isGameLinkMic()
                            && AVRoomManager.this.mVideoReceiveListener != null;
                    VFrame frame;
                    if (isMainVideo) {
                        // When the list gives back no free frame, the incoming frame is dropped
                        // and only a log line is written.
                        frame = (VFrame) AVRoomManager.this.mDrawList.obtainItem();
                        if (frame == null) {
                            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "mDrawList vFrame == null ");
                            return;
                        }
                    } else {
                        frame = (VFrame) AVRoomManager.this.mSubDrawList.obtainItem();
                        if (frame == null) {
                            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "mSubDrawList vFrame == null ");
                            return;
                        }
                    }
                    // The frame's byte array is reused when its length already matches dataLen and
                    // replaced otherwise. Steady-size streams therefore do not allocate per frame.
                    if (frame.data == null || frame.data.length != buffer.dataLen) {
                        frame.data = new byte[buffer.dataLen];
                    }
                    byte[] data = frame.data;
                    // get copies exactly data.length, which equals dataLen, bytes from the
                    // buffer's current position. clear then rewinds the SDK's buffer.
                    buffer.data.get(data);
                    ((Buffer) buffer.data).clear();
                    frame.data = data;
                    frame.format = buffer.videoFormat;
                    frame.width = buffer.width;
                    frame.height = buffer.height;
                    frame.rotate = buffer.rotate;
                    frame.identifier = buffer.identifier;
                    frame.flip = false;
                    // The timestamp goes with the frame into the list, and the size check runs
                    // against the info of the list the frame went to.
                    if (isMainVideo) {
                        AVRoomManager.this.mDrawList.addFrame(frame, buffer.timeStamp);
                        AVRoomManager.this.checkMediaInfoChange(AVRoomManager.this.mMainVideoInfo, frame);
                    } else {
                        AVRoomManager.this.mSubDrawList.addFrame(frame, buffer.timeStamp);
                        AVRoomManager.this.checkMediaInfoChange(AVRoomManager.this.mSubVideoInfo, frame);
                    }
                    AVRoomManager.this.mVideoFrameMonitor.onFrameReceived();
                    // Image checks run only when AVConfig.getNetworkType() returns 1. They use the
                    // copied bytes and whether hardware decoding was queried.
                    if (AVConfig.getNetworkType() == 1) {
                        CheckImgExceptionUtils.checkFrame(AVRoomManager.this.mContext, AVRoomManager.this.mRequestKey,
                                buffer, data, NativeCodec.mQueryIsUseHwDec);
                    }
                    AVRoomManager.this.mRoomReporter.onStopAt(buffer.timeStamp);
                } catch (Exception e) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "Exception RemoteVideoPreviewCallbackWithByteBuffer e=" + e);
                    e.printStackTrace();
                }
            }
        };
        // Called for each registered audio source. It returns 1 for a null buffer and 0 otherwise.
        // Sources 2 and 5 are the two that onEnterRoomComplete registers; its log names them
        // sender and net stream.
        mAudioDataCallback = new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer() {
            @Override
            public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer buffer, int dataSource) {
                if (buffer == null) {
                    return 1;
                }
                // Audio from either registered source restarts the reporter clock at that frame's
                // timestamp.
                if (dataSource == 2 || dataSource == 5) {
                    AVRoomManager.this.mRoomReporter.onStartAt(buffer.timeStamp);
                }
                // Only source 2 feeds the send-volume meter.
                if (dataSource == 2) {
                    AVRoomManager.this.computeAudioVolume(buffer);
                }
                // Source-5 frames update the latest timestamp overall and per identifier. A frame
                // with an empty identifier only produces a log line and updates neither.
                if (dataSource == 5) {
                    if (!TextUtils.isEmpty(buffer.identifier)) {
                        AVRoomManager.this.mCurrAudioTS = buffer.timeStamp;
                        synchronized (AVRoomManager.this.mAudioTSMap) {
                            AVRoomManager.this.mAudioTSMap.put(buffer.identifier, buffer.timeStamp);
                        }
                    } else {
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "AVAudioCtrl.AudioDataSourceType.AUDIO_DATA_SOURCE_NETSTREM audioframe.identifier:"
                                + buffer.identifier);
                    }
                }
                // In KTV and game rooms, audio frames also count as received frames for the frame
                // monitor.
                if (AVRoomManager.this.mRequestKey != null && (AVRoomManager.this.mRequestKey.getStatus() == 2
                        || AVRoomManager.this.mRequestKey.getStatus() == 3)) {
                    AVRoomManager.this.mVideoFrameMonitor.onFrameReceived();
                }
                return 0;
            }
        };
        // Receives all room callbacks from the SDK. Enter, exit, disconnect and switch results
        // drive the room state machine below; endpoint and semi-auto receive events are passed to
        // mRoomVideoReceiver and mEventCallback.
        mRoomEventListener = new AVRoomMulti.EventListener() {
            @Override
            public void onCameraSettingNotify(int width, int height, int fps) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "onCameraSettingNotify. width " + width + "height " + height + "fps" + fps);
                ICameraCapture capture = AVMediaFoundation.getInstance(1).getMediaManager().getCameraCapture();
                if (capture != null) {
                    CommonParam.CaptureParameter parameter = new CommonParam.CaptureParameter();
                    parameter.width = width;
                    parameter.height = height;
                    parameter.fps = fps;
                    capture.setCaptureParameter(parameter);
                }
            }

            @Override
            public void onDisableAudioIssue() {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "mRoomEventListener.onDisableAudioIssue ");
                if (AVRoomManager.this.mEventCallback != null) {
                    AVRoomManager.this.mEventCallback.onAVEvent(104, 104);
                }
            }

            @Override
            public void onEndpointsUpdateInfo(int eventId, String[] updateList) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        " .onEndpointsUpdateInfo len = " + updateList.length + " updateList[] = "
                        + Arrays.toString(updateList) + " eventid=" + eventId);
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        " codecInfo: mQueryIsUseHwEnc=" + NativeCodec.mQueryIsUseHwEnc + " "
                        + NativeCodec.mQueryIsUseHwDec + " issupportHWEnc:"
                        + AVContextModel.getInstance().getAVContext().supportHWEnc());
                if (eventId == 3) {
                    SystemDictionary.getInstance().setInt("recv_media_type", 1);
                }
                if (eventId == 5) {
                    SystemDictionary.getInstance().setInt("recv_media_type", 2);
                }
                // For event 4 the link-mic uin chosen by requestViewByUin is removed before
                // forwarding, and the method returns before the audio sync below. For example,
                // update ["1","2"] with request uin "2" forwards ["1"]; update ["2"] alone
                // forwards nothing.
                if (eventId == 4) {
                    ArrayList<String> list = new ArrayList<>();
                    for (String uin : updateList) {
                        list.add(uin);
                    }
                    if (list.contains(AVRoomManager.this.mLinkMicRequestUin)) {
                        list.remove(AVRoomManager.this.mLinkMicRequestUin);
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "mRoomEventListener.onEndpointsUpdateInfo remove mLinkMicRequestUin = "
                                + AVRoomManager.this.mLinkMicRequestUin);
                    }
                    // Copies the filtered list back into an array, because
                    // onSemiAutoRecvVideoEvent takes a String array.
                    if (list.size() > 0) {
                        String[] newUpdateList = new String[list.size()];
                        for (int index = 0; index < list.size(); index++) {
                            newUpdateList[index] = list.get(index);
                        }
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "mRoomEventListener.onEndpointsUpdateInfo mLinkMicRequestUin = "
                                + AVRoomManager.this.mLinkMicRequestUin + " nUpdateList[] = "
                                + Arrays.toString(newUpdateList) + " eventid=" + eventId);
                        AVRoomManager.this.mRoomVideoReceiver.onSemiAutoRecvVideoEvent(eventId, newUpdateList);
                    }
                    return;
                }
                // Every event other than 4 reaches the receiver with the list unchanged.
                AVRoomManager.this.mRoomVideoReceiver.onSemiAutoRecvVideoEvent(eventId, updateList);
                // Events 5 and 6 drop the cached audio timestamps of the listed uins, so
                // getCurrAudioTS returns -1 for them afterwards.
                if (eventId == 5 || eventId == 6) {
                    synchronized (AVRoomManager.this.mAudioTSMap) {
                        for (String uin : updateList) {
                            AVRoomManager.this.mAudioTSMap.remove(uin);
                        }
                    }
                }
                // For events 3 to 6, each uin is reported through onAVStreamEvent. A plain room
                // syncs the stream as handled whatever the callback returns. In KTV, game or
                // office rooms the callback's answer is passed through, and any unhandled uin
                // makes syncRequestAudio(true) run once after the loop. Without a callback, each
                // uin is synced as handled.
                if (eventId >= 3 && eventId <= 6) {
                    boolean syncStatus = false;
                    for (String uin : updateList) {
                        if (AVRoomManager.this.mEventCallback != null) {
                            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                    "onEndpointsUpdateInfo onAVStreamEvent eventid=" + eventId + " aUin=" + uin);
                            boolean handled = AVRoomManager.this.mEventCallback.onAVStreamEvent(eventId, uin);
                            if (!AVRoomManager.this.isKTVLinkMic() && !AVRoomManager.this.isGameLinkMic()
                                    && !AVRoomManager.this.isOfficeRoom()) {
                                AVRoomManager.this.mRoomVideoReceiver.syncAudioStream(eventId, uin, true);
                            } else {
                                if (!handled) {
                                    syncStatus = true;
                                }
                                AVRoomManager.this.mRoomVideoReceiver.syncAudioStream(eventId, uin, handled);
                            }
                        } else {
                            AVRoomManager.this.mRoomVideoReceiver.syncAudioStream(eventId, uin, true);
                        }
                    }
                    if (AVRoomManager.this.isKTVLinkMic() || AVRoomManager.this.isGameLinkMic()
                            || AVRoomManager.this.isOfficeRoom()) {
                        AVRoomManager.this.mRoomVideoReceiver.syncRequestAudio(syncStatus);
                    }
                }
            }

            @Override
            public void onEnterRoomComplete(int result, String errInfo) {
                AVRoomManager.this.mEnterResult = result;
                AVRoomManager.this.mEnterErrorInfo = errInfo;
                NativeCodec.mQueryIsUseHwEnc = false;
                NativeCodec.mQueryIsUseHwDec = false;
                if (AVContextModel.getInstance().getAVContext() != null) {
                    // The SDK gets "AND_NOW_" plus the versionName up to its first underscore. For
                    // example, "5.2.1_beta" becomes "AND_NOW_5.2.1", while an empty version falls
                    // back to "1.33.0".
                    String appVersion = AVRoomManager.getAppVersion(AppRuntime.getInstance().getContext());
                    boolean empty = TextUtils.isEmpty(appVersion);
                    String version = "1.33.0";
                    if (!empty) {
                        String[] parts = appVersion.split("_");
                        if (parts != null && parts.length > 0) {
                            version = parts[0];
                        }
                    }
                    AVContextModel.getInstance().getAVContext().setAppVersion("AND_NOW_" + version);
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "AVRoomManager onEnterRoomComplete setAppVersion = AND_NOW_" + version);
                }
                // Cancelling the timeout here keeps it from firing exitRoom and an error after the
                // SDK has already answered.
                ThreadCenter.removeLogicTask(AVRoomManager.this.mEnterRoomTimeOut);
                LogUtils logUtils = LogUtils.getInstance();
                AVContextModel.getInstance().getAVContext();
                logUtils.verbose("MediaPESdk|AVRoomManager",
                        "mRoomEventListener.onEnterRoomComplete result = " + result + errInfo + " opensdk version="
                        + AVContext.getVersion() + ", bSwitchRoom=" + AVRoomManager.this.mIsSwitchingRoom);
                AVContextModel.getInstance().getAVContext();
                AVRoomManager.this.logTrace("avtrace|enterroom",
                        "mRoomEventListener.onEnterRoomComplete result = " + result + errInfo + " opensdk version="
                        + AVContext.getVersion() + ", bSwitchRoom=" + AVRoomManager.this.mIsSwitchingRoom);
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                        "mRoomEventListener.onEnterRoomComplete forceSetHWCodec enc= " + AVConfig.isEnableAgc()
                        + " dec=" + AVConfig.isEnableNs());
                // AVConfig's isEnableAgc and isEnableNs values are passed as the encode and decode
                // flags, as in the other forceSetHWCodec calls.
                AVRoomManager.this.forceSetHWCodec(AVConfig.isEnableAgc(), AVConfig.isEnableNs());
                // Each link-mic helper that has been created drops its cached signatures. The same
                // reset happens in exitRoom.
                if (AudienceGameLinkMicLogic.isInitialized()) {
                    AudienceGameLinkMicLogic.getInstance().resetSigCache();
                }
                if (AudienceKTVLinkMicLogic.isInstanceCreated()) {
                    AudienceKTVLinkMicLogic.getInstance().resetLinkMicSig();
                }
                if (AudienceOfficeRoomLinkMicLogic.isInstanceCreated()) {
                    AudienceOfficeRoomLinkMicLogic.getInstance().resetLastSigHexes();
                }
                AVRoomManager.this.mSendDynamicVolume = 0L;
                AVRoomManager.this.mVolumeFrameCount = 0;
                // On success, remote views are reset unless link mic is being restored. Both draw
                // lists are reset whatever the result, so frames from before the enter are not
                // drawn.
                if (result == 0 && !AVRoomManager.this.mLinkMicRunning && VideoViewHelper.getInstance() != null) {
                    VideoViewHelper.getInstance().resetRemoteView();
                }
                AVRoomManager.this.mDrawList.reset();
                AVRoomManager.this.mSubDrawList.reset();
                // Success path. It shows render views, sets the retry count back to 0, gives the
                // room the current network type and initialises the audio data callback manager
                // with the context.
                if (result == 0) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "AVRoomManager onEnterRoomComplete ====########===== LiveType="
                            + (AVRoomManager.this.mRequestKey != null ? AVRoomManager.this.mRequestKey.getStatus() : -1));
                    AVRoomManager.this.initRenderViews();
                    AVRoomManager.this.mRetryEnterRoomCount = 0;
                    int netType = Util.getNetType(AVRoomManager.this.mContext);
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                        AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
                    }
                    OpenSdkAudioDataCallbackManager.getInstance().init(AVContextModel.getInstance().getAVContext(), false);
                    // A participant who can link mic gets the speaker turned on. In plain rooms it
                    // also gets the mic and external capture. It installs the local preview
                    // callback and registers audio sources 2 and 5.
                    if (AVRoomManager.this.mIsReceiveLinkMic) {
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null
                                && !AVRoomManager.this.isKTVLinkMic() && !AVRoomManager.this.isGameLinkMic()
                                && !AVRoomManager.this.isOfficeRoom()) {
                            // Mic and external capture are only turned on in a plain room. KTV,
                            // game and office rooms leave them off here.
                            AVContextModel.getInstance().getAVContext().getAudioCtrl()
                                    .enableMic(true, new AVAudioCtrl.EnableMicCompleteCallback());
                        }
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                            AVContextModel.getInstance().getAVContext().getAudioCtrl()
                                    .enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                                @Override
                                public void onComplete(boolean enabled, int code) {
                                    super.onComplete(enabled, code);
                                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                            "1010 enableSpeaker b=" + enabled + " i=" + code);
                                }
                            });
                        }
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                            if (!AVRoomManager.this.isKTVLinkMic() && !AVRoomManager.this.isGameLinkMic()
                                    && !AVRoomManager.this.isOfficeRoom()) {
                                AVContextModel.getInstance().getAVContext().getVideoCtrl()
                                        .enableExternalCapture(true, true,
                                        new AVVideoCtrl.EnableExternalCaptureCompleteCallback() {
                                    @Override
                                    public void onComplete(boolean enabled, int code) {
                                        super.onComplete(enabled, code);
                                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                                "  enableExternalCapture b=" + enabled + " i=" + code);
                                    }
                                });
                            }
                            // The preview callback is installed in every mode, so sent frames are
                            // counted even when capture is not enabled here.
                            AVContextModel.getInstance().getAVContext().getVideoCtrl()
                                    .setLocalVideoPreviewCallbackWithByteBuffer(AVRoomManager.this.mLocalVideoPreviewCallback);
                            AudioVideoRegisterCallbackManager.getInstance().registerCallback();
                        }
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                            int senderRet = AVContextModel.getInstance()
                                    .setAudioDataCallbackWithByteBuffer(2, AVRoomManager.this.mAudioDataCallback);
                            int netStreamRet = AVContextModel.getInstance()
                                    .setAudioDataCallbackWithByteBuffer(5, AVRoomManager.this.mAudioDataCallback);
                            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                    " registerAudioNetStream = " + netStreamRet + " registerAudioSender=" + senderRet);
                        }
                    } else {
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                            AVContextModel.getInstance().getAVContext().getAudioCtrl()
                                    .enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                                @Override
                                public void onComplete(boolean enabled, int code) {
                                    super.onComplete(enabled, code);
                                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                            "1111 enableSpeaker b=" + enabled + " i=" + code);
                                }
                            });
                        }
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                            AVContextModel.getInstance().getAVContext().getVideoCtrl()
                                    .enableExternalCapture(false, false,
                                    new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
                            AudioVideoRegisterCallbackManager.getInstance().registerCallback();
                        }
                        if (AVContextModel.getInstance().getAVContext() != null
                                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                            int senderRet = AVContextModel.getInstance()
                                    .setAudioDataCallbackWithByteBuffer(2, AVRoomManager.this.mAudioDataCallback);
                            int netStreamRet = AVContextModel.getInstance()
                                    .setAudioDataCallbackWithByteBuffer(5, AVRoomManager.this.mAudioDataCallback);
                            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                    " registerAudioNetStream = " + netStreamRet + " registerAudioSender=" + senderRet);
                        }
                    }
                    // onRoomStarted runs after every callback is registered, so listeners and
                    // onRoomEntered see a room that already delivers media.
                    AVRoomManager.this.onRoomStarted();
                    // Re-entering while link mic was active requests the own view again (source
                    // type 1, identifier from the start parameters) and reapplies the last
                    // signature and link-mic role. A plain room uses changeAuthority; other modes
                    // use changeAuthAndRoleEx with isClientRole true.
                    if (AVRoomManager.this.mLinkMicRunning) {
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "onEnterRoomComplete restore.linkmic ");
                        AVView view = new AVView();
                        view.videoSrcType = 1;
                        AVRoomManager.this.mRoomVideoReceiver.addRequestView(
                                AVContextModel.getInstance().getStartParam().identifier, view, false);
                        AVRoomManager.this.mCurrRole = AVRoomManager.this.mLinkMicRole;
                        if (!AVRoomManager.this.isKTVLinkMic() && !AVRoomManager.this.isGameLinkMic()
                                && !AVRoomManager.this.isOfficeRoom()) {
                            AVRoomManager.this.changeAuthority(AVRoomManager.this.mCurrentSig,
                                    AVRoomManager.this.mLinkMicRole, null);
                        } else {
                            AVRoomManager.this.changeAuthAndRoleEx(AVRoomManager.this.mCurrentSig,
                                    AVRoomManager.this.mLinkMicRole, true, null);
                        }
                    }
                } else if (result == 1003) {
                    int netType = Util.getNetType(AVRoomManager.this.mContext);
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                        AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
                    }
                } else if (result == 1001) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "mRoomEventListener.onEnterRoomComplete AV_ERR_REPETITIVE_OPERATION errinfo=" + errInfo
                            + " mLinkMicRunning=" + AVRoomManager.this.mLinkMicRunning);
                    AVRoomManager.this.reEnterRoom();
                    AVRoomManager.this.mIsSwitchingRoom = false;
                } else if (result == 1002) {
                    AVRoomManager.this.retryEnterRoom(result);
                } else if (result != 33 && result != 34) {
                    if (result != 6200 && result != 1005) {
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                " onEnterRoomComplete mRoomRunning=" + AVRoomManager.this.mRoomRunning + " result="
                                + result);
                        if (AVRoomManager.this.mRoomRunning) {
                            AVRoomManager.this.handleRoomException(1);
                        } else {
                            AVRoomManager.this.invokeEventCallbackError(result);
                        }
                    } else {
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                " onEnterRoomComplete Network is not avaliable result=" + result);
                        AVRoomManager.this.handleRoomException(3);
                    }
                } else {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            " onEnterRoomComplete EVENT_SIG_EXCEPTION result=" + result);
                    AVRoomManager.this.handleRoomException(4);
                }
            }

            @Override
            public void onExitRoomComplete() {
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "mRoomEventListener.onExitRoomComplete");
                AVRoomManager.this.mIsExitingRoom = false;
                AVRoomManager.this.onRoomStopped();
                if (AVRoomManager.this.mIsNeedExitRoomAndEnterRoom) {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            "mRoomEventListener.onExitRoomComplete-->enterRoom");
                    AVRoomManager.this.mIsNeedExitRoomAndEnterRoom = false;
                    AVRoomManager.this.enterRoom();
                }
            }

            @Override
            public void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String uin) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "OnHwStateChangeNotify. isEncoder : " + isEncoder + "isMainVideo : " + isMainVideo
                        + "switchToSoft : " + switchToSoft + "uin : " + uin);
            }

            @Override
            public void onPrivilegeDiffNotify(int privilege) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "onPrivilegeDiffNotify. privilege = " + privilege);
            }

            @Override
            public void onRoomDisconnect(int reason, String errInfo) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "mRoomEventListener.onRoomDisconnect reason = " + reason + errInfo);
                AVRoomManager.this.mIsExitingRoom = false;
                AVRoomManager.this.handleRoomException(1);
            }

            @Override
            public void onRoomEvent(int type, int subType, Object eventObj) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "onRoomEvent. type=" + type + "subtype=" + subType + "eventObj=" + eventObj);
                if (type == 100) {
                    try {
                        TimeConsumeInfo info = (TimeConsumeInfo) eventObj;
                        long enterRoomTotal = info.enterroom_total;
                        long videoTotal = info.recv_rcvf_total;
                        long audioTotal = info.arc_vid_total;
                        // Each duration is an end timestamp minus its start. For example, connect
                        // start 1000 and end 1180 give av_duration_2 = 180.
                        long sessionCreateTime = info.enterroom_request_auth_key_and_int_svr_conn_info_end
                                - info.enterroom_request_auth_key_and_int_svr_conn_info_start;
                        long connectTime = info.enterroom_connect_end - info.enterroom_connect_start;
                        long firstFrameTime = info.recvdata_decode_first_frame_end - info.recvdata_recv_first_udt_pkg;
                        long endPlayTime = info.recvdata_end - info.recvdata_decode_first_frame_end;
                        long transRoomTime = info.enterroom_net_channel_send_app_cmd_end
                                - info.enterroom_net_channel_send_app_cmd_start;
                        Boolean isFirstIFrame = info.recv_rcvf_is_first_iframe;
                        // Both values are parsed only to check them. A missing or non-numeric
                        // entry makes Long.valueOf throw, the catch below prints it, and no bundle
                        // is sent for this event.
                        Long.valueOf(SystemDictionary.getInstance().getString("lost_rate")).longValue();
                        Long.valueOf(SystemDictionary.getInstance().getString("sys_cpu")).longValue();
                        Bundle bundle = AVRoomManager.this.mReportBundle;
                        bundle.putLong("biz_id", 401L);
                        long anchorUin;
                        // After a room switch, the pre* keys are used. setRoomInfo copied them
                        // from the room before it overwrote room_id and anchor_uin.
                        if (AVRoomManager.this.mIsSwitchedRoom) {
                            anchorUin = SystemDictionary.getInstance().getLong("preanchor_uin", -1L);
                            bundle.putLong("room_id", SystemDictionary.getInstance().getLong("preroom_id", -1L));
                            bundle.putLong("anchor_uin", anchorUin);
                            bundle.putLong("roomtype", SystemDictionary.getInstance().getLong("preroomtype", -1L));
                        } else {
                            anchorUin = SystemDictionary.getInstance().getLong("anchor_uin", -1L);
                            bundle.putLong("room_id", SystemDictionary.getInstance().getLong("room_id", -1L));
                            bundle.putLong("anchor_uin", anchorUin);
                            bundle.putLong("roomtype", SystemDictionary.getInstance().getLong("roomtype", -1L));
                        }
                        bundle.putString("interface_server_ip", "");
                        // The size comes from the keys that checkMediaInfoChange writes per
                        // identifier. A missing anchor uin reads the "video_width_-1" key, which
                        // gives -1 unless set.
                        bundle.putLong("video_width", SystemDictionary.getInstance().getLong("video_width_" + anchorUin, -1L));
                        bundle.putLong("video_height", SystemDictionary.getInstance().getLong("video_height_" + anchorUin, -1L));
                        bundle.putLong("ui_duration", 0L);
                        bundle.putLong("playduration", System.currentTimeMillis() - AVRoomManager.this.mEnterRoomStartTime);
                        bundle.putLong("av_duration_1", sessionCreateTime);
                        bundle.putLong("av_duration_2", connectTime);
                        bundle.putLong("av_duration_3", firstFrameTime);
                        bundle.putLong("av_duration_4", audioTotal);
                        bundle.putLong("av_duration_5", endPlayTime);
                        // av_duration_6 is the sum of the enter, video and audio totals. For
                        // example, 300 + 500 + 200 = 1000.
                        bundle.putLong("av_duration_6", enterRoomTotal + videoTotal + audioTotal);
                        bundle.putLong("av_duration_7", enterRoomTotal);
                        bundle.putLong("av_duration_8", videoTotal);
                        bundle.putLong("av_duration_9", transRoomTime);
                        bundle.putBoolean("av_duration_10", isFirstIFrame);
                        bundle.putLong("type", SystemDictionary.getInstance().getLong("type", -1L));
                        AVRoomManager.this.mQualityReportLogic.onReceiveBundle(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "mRoomEventListener.onRoomEvent type = " + type + ", subtype = " + subType);
            }

            @Override
            public void onSemiAutoRecvCameraVideo(String[] updateList) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "onSemiAutoRecvCameraVideo. identifier count = " + updateList.length + " updateList[] = "
                        + Arrays.toString(updateList));
                AVRoomManager.this.mRoomVideoReceiver.onSemiAutoRecvCameraVideo(updateList);
                for (String uin : updateList) {
                    if (AVRoomManager.this.mEventCallback != null) {
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                "onSemiAutoRecvCameraVideo. onAVStreamEvent STREAM_EVENT_VIDEO_ADD aUin=" + uin);
                        AVRoomManager.this.mEventCallback.onAVStreamEvent(3, uin);
                    }
                }
            }

            @Override
            public void onSemiAutoRecvMediaFileVideo(String[] updateList) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "onSemiAutoRecvMediaFileVideo. identifier count = " + updateList.length);
                AVRoomManager.this.mRoomVideoReceiver.onSemiAutoRecvMediaFileVideo(updateList);
            }

            @Override
            public void onSemiAutoRecvScreenVideo(String[] updateList) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "onSemiAutoRecvScreenVideo. identifier count = " + updateList.length);
                AVRoomManager.this.mRoomVideoReceiver.onSemiAutoRecvScreenVideo(updateList);
            }

            @Override
            public void onSwitchRoomComplete(int result, String errInfo) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "onSwitchRoomComplete result = " + result + " errinfo=" + errInfo);
                AVRoomManager.this.mIsSwitchedRoom = true;
                if (result == 0) {
                    AVRoomManager.this.initRenderViews();
                    int netType = Util.getNetType(AVRoomManager.this.mContext);
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                        AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
                    }
                    boolean running = AVMediaFoundation.getInstance(1).getMediaManager().getSpeaker().isRunning();
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                        AVContextModel.getInstance().getAVContext().getAudioCtrl()
                                .enableSpeaker(running, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                            @Override
                            public void onComplete(boolean enabled, int code) {
                                super.onComplete(enabled, code);
                                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                        "1212 enableSpeaker b=" + enabled + " i=" + code);
                            }
                        });
                    }
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                        AVContextModel.getInstance().getAVContext().getVideoCtrl()
                                .enableExternalCapture(false, false,
                                new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
                        AudioVideoRegisterCallbackManager.getInstance().registerCallback();
                    }
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                        int senderRet = AVContextModel.getInstance()
                                .setAudioDataCallbackWithByteBuffer(2, AVRoomManager.this.mAudioDataCallback);
                        int netStreamRet = AVContextModel.getInstance()
                                .setAudioDataCallbackWithByteBuffer(5, AVRoomManager.this.mAudioDataCallback);
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                " registerAudioNetStream = " + netStreamRet + " registerAudioSender=" + senderRet);
                    }
                    AVRoomManager.this.onRoomStarted();
                }
            }

            @Override
            public void onRecvCustomData(AVRoomMulti.AVCustomData data, String identifier) {
            }
        };
        // Fires when the SDK has not answered enterRoom within the 15 s (Wi-Fi) or 35 s delay. It
        // asks the SDK to exit with a re-entry flagged and reports error 5 at once.
        mEnterRoomTimeOut = new Runnable() {
            @Override
            public void run() {
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                        "mEnterRoomTimeOut mIsEnv=" + AVRoomManager.this.mIsEnv + ",mSdkAppID="
                        + AVRoomManager.this.mSdkAppID + ",mSdkAccountType=" + AVRoomManager.this.mSdkAccountType
                        + ",mSelfUin=" + AVRoomManager.this.mSelfUin + ",mIsReceiveLinkMic="
                        + AVRoomManager.this.mIsReceiveLinkMic + ",mAnchorUin=" + AVRoomManager.this.mAnchorUin
                        + ",mRoomID=" + AVRoomManager.this.mRoomID);
                // Set before exitRoom so that onExitRoomComplete calls enterRoom again once the
                // SDK confirms the exit.
                AVRoomManager.this.mIsNeedExitRoomAndEnterRoom = true;
                int exitRoom = AVContextModel.getInstance().getAVContext().exitRoom();
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                        "mEnterRoomTimeOut exitRoom nErr = " + exitRoom + " mIsNeedExitRoomAndEnterRoom="
                        + AVRoomManager.this.mIsNeedExitRoomAndEnterRoom);
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "Timeout EVENT_TIMEOUT_EXCEPTION ====> ");
                AVRoomManager.this.invokeEventCallbackError(5);
            }
        };
        // The two DrawLists are built with the callbacks created above, so each list hands its
        // frames to one callback.
        mRoomVideoReceiver = new RoomReceiver();
        mRoomReporter = new RoomReporter();
        mVideoFrameMonitor = new VideoFrameMonitor();
        mDrawList = new DrawList<>(VFrame.class, 2, mDrawCallback);
        mSubDrawList = new DrawList<>(VFrame.class, 2, mSubDrawCallback);
    }

    /**
     * Runs exitRoom when the instance is finalized; any Throwable from it is printed.
     */
    @Override
    public void finalize() {
        try {
            exitRoom();
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by successful enter and switch. It records the start time, restarts reporting and
     * view requests, and starts the frame monitor in mode 2 for a link-mic participant or 1
     * otherwise. Then it notifies listeners.
     */
    private void onRoomStarted() {
        mEnterRoomEndTime = System.currentTimeMillis();
        mRoomStarted = true;
        mRoomReporter.onStart();
        mRoomVideoReceiver.allowRequestView();
        mVideoFrameMonitor.start(mIsReceiveLinkMic ? 2 : 1, new VideoFrameListener());
        for (IAVRoomListener listener : mRoomListeners) {
            listener.onRoomReady();
        }
        // A plain room calls onRoomEntered only on the first start after the room stopped, and not
        // during reEnterRoom. KTV, game and office rooms call it on each start. Either way,
        // mIsSwitchingRoom is cleared afterwards.
        if (!mRoomRunning || isKTVLinkMic() || isOfficeRoom() || isGameLinkMic()) {
            mRoomRunning = true;
            if (!mIsSwitchingRoom || isKTVLinkMic() || isGameLinkMic() || isOfficeRoom()) {
                IAVCoreEventCallback callback = this.mEventCallback;
                if (callback != null) {
                    callback.onRoomEntered();
                }
            }
        }
        mIsSwitchingRoom = false;
    }

    /**
     * Zeroing width, height and rotation makes the first frame after re-entry differ, so
     * checkMediaInfoChange posts a fresh onAVMediaInfoChange. Identifiers are kept.
     */
    private void onRoomStopped() {
        mRoomVideoReceiver.resetRequestState();
        mVideoFrameMonitor.stop();
        mRoomReporter.onFinish();
        mRoomRunning = false;
        IAVMediaInfo.IVideoInfo mainVideoInfo = this.mMainVideoInfo;
        if (mainVideoInfo != null) {
            mainVideoInfo.width = 0;
            mainVideoInfo.height = 0;
            mainVideoInfo.rotate = 0;
        }
        IAVMediaInfo.IVideoInfo subVideoInfo = this.mSubVideoInfo;
        if (subVideoInfo != null) {
            subVideoInfo.width = 0;
            subVideoInfo.height = 0;
            subVideoInfo.rotate = 0;
        }
    }

    /**
     * A link-mic participant enters with auth bits -1, receive mode 0 and a role fixed by the room
     * mode: KTV, office, game, link-room anchor, or else mDefaultRoles. A viewer enters with auth
     * bits 42 and receive mode 1, or 0 in an office audio room. Its role is "audience" when no
     * default role is set, and otherwise the default role; only "LowDelayGuest" changes the auth
     * bits to -1.
     */
    private AVRoomMulti.EnterParam getEnterRoomParam() {
        String role;
        long authBits;
        int videoRecvMode;
        if (mIsReceiveLinkMic) {
            if (isKTVLinkMic()) {
                role = "ktvlianmain";
            } else if (isOfficeRoom()) {
                role = "officeRoomlianmain";
            } else if (isGameLinkMic()) {
                role = "gamelianmai";
            } else if (mIsLinkRoomAnchor) {
                role = "linkroomanchor";
            } else {
                role = mDefaultRoles;
            }
            authBits = -1L;
            videoRecvMode = 0;
        } else {
            authBits = 42L;
            videoRecvMode = !isOfficeAudioRoom() ? 1 : 0;
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "videoRecvMode=" + videoRecvMode);
            if (mDefaultRoles.isEmpty()) {
                role = "audience";
            } else {
                // The role's audio parameters are looked up only to log them; the result does not
                // change the parameters built below.
                CommonParam.AudioConfigParameterForOpensdk params =
                        Roles.getRoleAudioConfigParams("LowDelayGuest", AVConfig.getDefaultConfig().toString());
                if (params != null) {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            "LowDelayGuest getRoleAudioConfigParams nParams=" + params.params);
                } else {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            "LowDelayGuest getRoleAudioConfigParams nParams=null");
                }
                if ("LowDelayGuest".equalsIgnoreCase(mDefaultRoles)) {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "LowDelayGuest AUTH_BITS_DEFAULT");
                    role = mDefaultRoles;
                    authBits = -1L;
                } else {
                    role = mDefaultRoles;
                }
            }
        }
        // The chosen role is stored before the SDK call, so getCurrRole reports it while the enter
        // is still pending.
        mCurrRole = role;
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "getEnterRoomParam mCurrRole=" + mCurrRole);
        // With free flow enabled, network type 2 enters without the free-flow key and any other
        // type passes mFreeFlowSig. Without free flow the key is null. All three builders create
        // the room when it is missing.
        if (mIsFreeFlow) {
            if (2 == Util.getNetType(mContext)) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "enter open sdk room, and no free flow play");
                return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int) mRoomID).freeFlowKey(null)
                        .auth(authBits, mRoomSig).avControlRole(role).autoCreateRoom(true).videoRecvMode(videoRecvMode)
                        .build();
            }
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "enter open sdk room, and free flow play");
            return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int) mRoomID).freeFlowKey(mFreeFlowSig)
                    .auth(authBits, mRoomSig).avControlRole(role).autoCreateRoom(true).videoRecvMode(videoRecvMode)
                    .build();
        }
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "enter open sdk room, normal play");
        return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int) mRoomID).freeFlowKey(null)
                .auth(authBits, mRoomSig).avControlRole(role).autoCreateRoom(true).videoRecvMode(videoRecvMode).build();
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * from both constructing it.
     */
    public static AVRoomManager getInstance() {
        if (sInstance == null) {
            synchronized (AVRoomManager.class) {
                if (sInstance == null) {
                    sInstance = new AVRoomManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Cancels any old timeout and fixes the enter parameters, including the role, before the
     * context start. It then runs contextStartCallback, either at once when a started context is
     * ready or after startAVContext completes.
     */
    private void innerEnterRoom() {
        ThreadCenter.removeLogicTask(mEnterRoomTimeOut);
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "innerEnterRoom, isImLoginOk=" + mIsLoginOK);
        final AVRoomMulti.EnterParam enterParam = getEnterRoomParam();
        AVCallback contextStartCallback = new AVCallback() {
            @Override
            public void onComplete(int result, String errInfo) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "Thread_Test",
                        "contextStartCallback Thread Name" + Thread.currentThread().getId() + " IsMainThread="
                        + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                // A failed start stops and destroys the context and reports the raw result as a
                // terminal error without retrying.
                if (result != 0) {
                    AVRoomManager.this.mIsStartContextOK = false;
                    AVContextModel.getInstance().stopContext();
                    AVContextModel.getInstance().destroyContext();
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            "StartContextCallback Failed result = " + result + ":" + errInfo);
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            "StartContextCallOPback Failed result = " + result + ":" + errInfo);
                    AVRoomManager.this.invokeEventCallbackError(result);
                } else {
                    AVRoomManager.this.mIsStartContextOK = true;
                    AVCustomSpearEngineCtrl spearEngineCtrl =
                            AVContextModel.getInstance().getAVContext().getCustomSpearEngineCtrl();
                    // Without a custom spear engine control, the context is torn down and
                    // retryEnterRoom(1101) runs. 1101 allows retries even when no room is running,
                    // up to the retry limit.
                    if (spearEngineCtrl == null) {
                        AVRoomManager.this.mIsStartContextOK = false;
                        AVContextModel.getInstance().stopContext();
                        AVContextModel.getInstance().destroyContext();
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                "StartContextCallback Success result = " + result + " But spearEngineCtrl == null");
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                "StartContextCallback Success result = " + result + " But spearEngineCtrl == null");
                        AVRoomManager.this.retryEnterRoom(1101);
                    } else {
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "innerEnterRoomforceSetHWCodec enc= " + AVConfig.isEnableAgc() + " dec="
                                + AVConfig.isEnableNs());
                        AVRoomManager.this.forceSetHWCodec(AVConfig.isEnableAgc(), AVConfig.isEnableNs());
                        LogUtils logUtils = LogUtils.getInstance();
                        AVContextModel.getInstance().getAVContext();
                        logUtils.info("MediaPESdk|AVRoomManager",
                                "StartContextCallback Success result = " + result
                                + " And InvokeEnterRoom opensdk version=" + AVContext.getVersion());
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "add roles----------- mIsReceiveLinkMic=" + AVRoomManager.this.mIsReceiveLinkMic);
                        long startTime = SystemClock.elapsedRealtime();
                        // Role configuration must reach the engine before enterRoom, because the
                        // enter parameters name a role from it.
                        AVRoomManager.this.addRoles(spearEngineCtrl, AVConfig.getDefaultConfig().toString());
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                " 1400005918 XXXXXXXXXXXXX add roles use time="
                                + (SystemClock.elapsedRealtime() - startTime) + "ms");
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                "StartContextCallback Success addParamByRole ====== ");
                        AVRoomManager.this.mRoomReporter.onResume();
                        if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                            AVContextModel.getInstance().getAVContext().getAudioCtrl().startTRAEService();
                        }
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "StartContextCallback Success startTRAEService ====== ");
                        // Arming the timeout after removing any earlier one leaves exactly one
                        // timeout pending for this enterRoom call.
                        ThreadCenter.removeLogicTask(AVRoomManager.this.mEnterRoomTimeOut);
                        if (Util.isWifi(AVRoomManager.this.mContext)) {
                            ThreadCenter.postDelayedLogicTask(AVRoomManager.this.mEnterRoomTimeOut, 15000L);
                        } else {
                            ThreadCenter.postDelayedLogicTask(AVRoomManager.this.mEnterRoomTimeOut, 35000L);
                        }
                        AVContextModel.getInstance().getAVContext()
                                .enterRoom(AVRoomManager.this.mRoomEventListener, enterParam);
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "StartContextCallback Success registerReceiver  ");
                    }
                }
            }
        };
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "mIsStartContextOK=" + mIsStartContextOK);
        // When the context is already started and ready, the callback runs synchronously on this
        // thread with result 0 and the text "exist".
        if (mIsStartContextOK && AVContextModel.getInstance().isReady()) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "AVContextModel  Already hasAVContext");
            contextStartCallback.onComplete(0, "exist");
        } else {
            startAVContext(contextStartCallback);
        }
    }

    /**
     * Stops, then destroys, the shared context, the same order used elsewhere in this class.
     */
    private void releaseContext() {
        AVContextModel.getInstance().stopContext();
        AVContextModel.getInstance().destroyContext();
    }

    /**
     * Closes video view 0, shows the anchor layout again and then the local view of mSelfUin.
     */
    public void resetRenderToSelf() {
        if (VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().closeVideoView(0);
        }
        initRenderViews();
        if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
            ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender())
                    .showLocateView(String.valueOf(mSelfUin));
        }
    }

    /**
     * In low-delay mode only the anchor's remote view is reset. Otherwise view requests are also
     * disabled until resumeVideoEx enables them.
     */
    public void pauseAudioVideo() {
        try {
            if (mIsLowDelay) {
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", " pauseAudioVideo mIsLowDelay =true return");
                if (mRoomVideoReceiver != null) {
                    mRoomVideoReceiver.resetRemoteView(String.valueOf(mAnchorUin));
                }
                return;
            }
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", " pauseAudioVideo enableRequestView false");
            if (mRoomVideoReceiver != null) {
                mRoomVideoReceiver.resetRemoteView(String.valueOf(mAnchorUin));
            }
            if (mRoomVideoReceiver != null) {
                mRoomVideoReceiver.enableRequestViewEx(false);
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", e.getMessage());
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "pauseAudioVideo.exception." + e.getMessage());
        }
    }

    /**
     * Forgets the uin chosen by requestViewByUin and resets remote views back to the anchor.
     */
    public void resetRecvLinkMicUin() {
        mLinkMicRequestUin = "";
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "mRoomVideoReceiver resetRemoteViewList  mAnchorUin=" + mAnchorUin);
        RoomReceiver receiver = this.mRoomVideoReceiver;
        if (receiver != null) {
            receiver.resetRemoteView(String.valueOf(mAnchorUin));
        }
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "resetRecvLinkMicUin mLinkMicRequestUin=" + mLinkMicRequestUin);
    }

    /**
     * A link-mic participant shows the anchor with showLocateView; a viewer uses
     * showLocateViewWithType. Both then tell the renderer its own uin. Nothing happens when the
     * render is not a VideoRender.
     */
    public synchronized void initRenderViews() {
        if (mIsReceiveLinkMic) {
            if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
                ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender())
                        .showLocateView(String.valueOf(mAnchorUin));
            }
        } else if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
            ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender())
                    .showLocateViewWithType(String.valueOf(mAnchorUin));
        }
        if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
            ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender())
                    .setSelfUin(String.valueOf(mSelfUin));
        }
    }

    /**
     * Turns the speaker on. If it is in state 2, this first blocks the calling thread, polling
     * every 50 ms, until the state changes or about 500 ms have passed.
     */
    public void startAudio() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopAudio");
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "AVRoomManager startAudio ====######## ");
        if (AVContextModel.getInstance() != null && AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            int speakerState = AVContextModel.getInstance().getAVContext().getAudioCtrl().getSpeakerState();
            AVContextModel.getInstance().getAVContext().getAudioCtrl();
            if (speakerState == 2) {
                try {
                    long startTime = System.currentTimeMillis();
                    // Waits up to 500 ms for the speaker to leave state 2
                    while (true) {
                        int currentState = AVContextModel.getInstance().getAVContext().getAudioCtrl().getSpeakerState();
                        AVContextModel.getInstance().getAVContext().getAudioCtrl();
                        // The loop leaves once the state differs from 2 or more than 500 ms have
                        // elapsed. A state stuck at 2 costs about 550 ms, the limit plus one last
                        // sleep.
                        if (currentState != 2 || System.currentTimeMillis() - startTime > 500L) {
                            break;
                        }
                        Thread.sleep(50L);
                    }
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "enableSpeaker.getAudioCtrl() getSpeakerState wait time="
                            + (System.currentTimeMillis() - startTime) + "ms");
                } catch (Exception e) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "enableSpeaker.getAudioCtrl() getSpeakerState e=" + e.getMessage());
                    e.printStackTrace();
                }
            }
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                    "enableSpeaker.getAudioCtrl()  getSpeakerState="
                    + AVContextModel.getInstance().getAVContext().getAudioCtrl().getSpeakerState());
            AVContextModel.getInstance().getAVContext().getAudioCtrl()
                    .enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                @Override
                public void onComplete(boolean enabled, int code) {
                    super.onComplete(enabled, code);
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "88 enableSpeaker b=" + enabled + " i=" + code);
                }
            });
        }
    }

    /**
     * Turns the speaker off; the completion is only logged.
     */
    public void stopAudio() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "AVRoomManager stopAudio ====########===== ");
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopAudio");
        if (AVContextModel.getInstance() != null && AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
            AVContextModel.getInstance().getAVContext().getAudioCtrl()
                    .enableSpeaker(false, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                @Override
                public void onComplete(boolean enabled, int code) {
                    super.onComplete(enabled, code);
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "99 enableSpeaker b=" + enabled + " i=" + code);
                }
            });
        }
    }

    /**
     * Exits and enters the same room again. When the SDK accepts the exit (0), mIsExitingRoom
     * stays true, so enterRoom only flags a re-entry that onExitRoomComplete performs. A non-zero
     * return clears the flag, so enterRoom runs at once.
     */
    public void reEnterRoom() {
        ThreadCenter.removeLogicTask(mEnterRoomTimeOut);
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "switchRoom ==========");
        mIsSwitchingRoom = true;
        if (AVContextModel.getInstance().getAVContext() != null) {
            if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
            }
            mIsExitingRoom = true;
            int exitRoom = AVContextModel.getInstance().getAVContext().exitRoom();
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "exitRoom nErr = " + exitRoom);
            if (exitRoom != 0) {
                mIsExitingRoom = false;
            }
        }
        enterRoom();
    }

    /**
     * The latest source-5 audio timestamp from any identifier, or -1 before the first one and
     * after exitRoom.
     */
    public long getLatestAudioTS() {
        return mCurrAudioTS;
    }

    public String getCurrRole() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "getCurrRole=" + mCurrRole);
        return mCurrRole;
    }

    /**
     * Looks up the audio parameters of the current role in the default configuration and returns
     * their AEC flag.
     */
    public boolean getCurrRoleEnableAEC() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "getCurrRoleEnableAEC mCurrRole=" + mCurrRole);
        return Roles.getRoleAudioConfigParams(mCurrRole, AVConfig.getDefaultConfig().toString()).enableAEC;
    }

    public boolean isReceiveLinkMic() {
        return mIsReceiveLinkMic;
    }

    /**
     * These checks read mRequestKey's status. Status 2 is KTV and 3 is game. isOfficeRoom covers
     * both 4 and the office audio status 5. With no key set, every check returns false.
     */
    public boolean isGameLinkMic() {
        RequestKey key = mRequestKey;
        return key != null && key.getStatus() == 3;
    }

    public boolean isKTVLinkMic() {
        RequestKey key = mRequestKey;
        return key != null && key.getStatus() == 2;
    }

    public boolean isOfficeAudioRoom() {
        RequestKey key = mRequestKey;
        return key != null && key.getStatus() == 5;
    }

    public boolean isOfficeRoom() {
        RequestKey key = mRequestKey;
        return key != null && (key.getStatus() == 4 || isOfficeAudioRoom());
    }

    /**
     * Before API 23 the legacy wired and Bluetooth checks are used. Later versions list output
     * devices (flag 2) and look for wired headset, wired headphones, Bluetooth SCO or Bluetooth
     * A2DP types. The result is false while no AudioManager has been fetched by setRoomInfo.
     */
    public boolean isHeadsetOn() {
        AudioManager manager = mAudioManager;
        if (manager == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return manager.isWiredHeadsetOn() || mAudioManager.isBluetoothScoOn() || mAudioManager.isBluetoothA2dpOn();
        }
        AudioDeviceInfo[] devices = manager.getDevices(2);
        for (AudioDeviceInfo info : devices) {
            if (info.getType() == 3 || info.getType() == 4 || info.getType() == 8 || info.getType() == 7) {
                return true;
            }
        }
        return false;
    }

    public long getLastUin() {
        return mLastUin;
    }

    public String getLinkMicRequestUin() {
        return mLinkMicRequestUin;
    }

    /**
     * Asks the receiver which remote identifier it shows, given the anchor and own uins; returns
     * "" without a receiver.
     */
    public String getRemoteIdentifier() {
        RoomReceiver receiver = this.mRoomVideoReceiver;
        if (receiver != null) {
            return receiver.getRemoteIdentifier(String.valueOf(mAnchorUin), String.valueOf(mSelfUin));
        }
        return "";
    }

    public long getRoomID() {
        return mRoomID;
    }

    public long getSelfUin() {
        return mSelfUin;
    }

    /**
     * The peak computed by computeAudioVolume, 0 to 100.
     */
    public long getSendDynamicVolume() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", " getSendDynamicVolume=" + mSendDynamicVolume);
        return mSendDynamicVolume;
    }

    public long getSubRoomID() {
        return mSubRoomID;
    }

    /**
     * True only when a context is set and both the camera and record-audio permissions are
     * granted.
     */
    public boolean hasCameraAndMicPermission() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "hasPtuBeautyPermission");
        Context context = this.mContext;
        return context != null && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0
                && ContextCompat.checkSelfPermission(this.mContext, "android.permission.RECORD_AUDIO") == 0;
    }

    /**
     * True only when a context is set and both external-storage write and phone-state permissions
     * are granted.
     */
    public boolean hasStorageAndPhonePermission() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "hasPtuBeautyPermission");
        Context context = this.mContext;
        return context != null
                && ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && ContextCompat.checkSelfPermission(this.mContext, "android.permission.READ_PHONE_STATE") == 0;
    }

    /**
     * Loads the open SDK configuration from the default AVConfig and logs how long it took.
     */
    public void loadAVConfig() {
        long startTime = SystemClock.elapsedRealtime();
        AVRoomManagerConfig.loadOpenSdkConfig(AVConfig.getDefaultConfig());
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                " 1400005918 XXXXXXXXXXXXX loadAVConfig AVMediaFoundation.mProfile use time="
                + (SystemClock.elapsedRealtime() - startTime) + "ms");
    }

    /**
     * Returns false only when init has not set a context. Otherwise it marks auth as initialised
     * once and returns true.
     */
    public boolean initAuth() {
        if (mContext != null) {
            try {
                if (!mIsAuthInit) {
                    mIsAuthInit = true;
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", " YTCommonInterface.initAuth  finished");
                }
                return true;
            } catch (Exception e) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", " YTCommonInterface.initAuth  Exception =" + e);
                mIsAuthInit = false;
                return false;
            } catch (Throwable e) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", " YTCommonInterface.initAuth  Throwable =" + e);
                mIsAuthInit = false;
                return false;
            }
        }
        return false;
    }

    /**
     * Has three outcomes. While an exit is pending it flags a re-entry for onExitRoomComplete.
     * When login and context start are both done it enters now and resets the first-frame timing.
     * Otherwise it sets mIsNeedEnterRoom for the startContext completion.
     */
    public void enterRoom() {
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                "enterRoom mIsLoginOK=" + mIsLoginOK + " mIsInitComplete=" + mIsInitComplete + " mIsNeedEnterRoom="
                + mIsNeedEnterRoom + " mIsExitingRoom=" + mIsExitingRoom);
        if (mIsExitingRoom) {
            mIsNeedExitRoomAndEnterRoom = true;
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                    "enterRoom  mIsNeedExitRoomAndEnterRoom=" + mIsNeedExitRoomAndEnterRoom);
            return;
        }
        if (mIsLoginOK && mIsInitComplete) {
            innerEnterRoom();
            mRoomStarted = false;
            mEnterRoomStartTime = System.currentTimeMillis();
            mEnterRoomEndTime = 0L;
            mIsFirstFrameReported = false;
            mFirstFrameTime = 0L;
        } else {
            mIsNeedEnterRoom = true;
        }
    }

    /**
     * Cancels the timeout, clears audio timestamps, role queue, link-mic state and signatures, and
     * sends the quality report with the enter result. It then asks the SDK to exit. onRoomExited
     * goes to the callback before the callback and request key are dropped.
     */
    public void exitRoom() {
        mIsSwitchedRoom = false;
        if (AudienceGameLinkMicLogic.isInitialized()) {
            AudienceGameLinkMicLogic.getInstance().resetSigCache();
        }
        if (AudienceKTVLinkMicLogic.isInstanceCreated()) {
            AudienceKTVLinkMicLogic.getInstance().resetLinkMicSig();
        }
        if (AudienceOfficeRoomLinkMicLogic.isInstanceCreated()) {
            AudienceOfficeRoomLinkMicLogic.getInstance().resetLastSigHexes();
        }
        ThreadCenter.removeLogicTask(mEnterRoomTimeOut);
        synchronized (mAudioTSMap) {
            mAudioTSMap.clear();
        }
        mCurrAudioTS = -1L;
        mCurrChangeRole = "";
        mNextChangeRole = "";
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "exitRoom");
        mCurrRole = "";
        mRetryEnterRoomCount = 0;
        mRoomRunning = false;
        mVideoReceiveListener = null;
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "exitRoom mVideoReceiveListener = " + mVideoReceiveListener);
        mLinkMicRunning = false;
        mCurrentSig = null;
        clearRoomState();
        mReportBundle.putInt("enter_result", mEnterResult);
        mReportBundle.putString("enter_result_errorinfo", mEnterErrorInfo);
        mQualityReportLogic.onSendBundle(mReportBundle);
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "reportCDNConnInfo ");
        if (AVContextModel.getInstance().getAVContext() != null) {
            if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopTRAEService ");
            }
            // mIsExitingRoom stays true after an accepted exit until onExitRoomComplete or
            // onRoomDisconnect, so enterRoom calls made meanwhile are deferred.
            mIsExitingRoom = true;
            int exitRoom = AVContextModel.getInstance().getAVContext().exitRoom();
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "exitRoom nErr = " + exitRoom);
            if (exitRoom != 0) {
                mIsExitingRoom = false;
            }
        }
        mRoomRunning = false;
        IAVCoreEventCallback callback = this.mEventCallback;
        if (callback != null) {
            callback.onRoomExited();
        }
        this.mEventCallback = null;
        RequestKey key = mRequestKey;
        if (key != null) {
            key.reset();
            mRequestKey = null;
        }
        mLinkMicRole = "";
        mDefaultRoles = "";
        mCurrRole = "";
    }

    public long getAnchorUin() {
        return mAnchorUin;
    }

    /**
     * Stops reporting and frame monitoring and tells the callback the AV session ended with the
     * given code. A link-mic participant passes the uploader's video sender and a viewer passes
     * the player's video receiver. mRoomRunning is left as it is.
     */
    private void invokeEventCallbackError(int error) {
        mRoomStarted = false;
        clearRoomState();
        mRoomReporter.onFinish();
        mVideoFrameMonitor.stop();
        IAVCoreEventCallback callback = this.mEventCallback;
        if (callback != null) {
            if (mIsReceiveLinkMic) {
                callback.onAVTerminated(AVMediaFoundation.getInstance(1).getUploader().getVideoSender(), error);
            } else {
                callback.onAVTerminated(AVMediaFoundation.getInstance(1).getPlayer().getVideoReceiver(), error);
            }
        }
        reportEvent(2231209, "InvokeEventCallbackError", "InvokeEventCallbackError!mRoomRunning:" + mRoomRunning, error);
    }

    public void removeRoomListener(IAVRoomListener listener) {
        mRoomListeners.remove(listener);
    }

    /**
     * Runs after the login completes. The same uin with a finished context start succeeds at once.
     * A different uin than the previous login goes through changeUserAVInit. Otherwise a logic
     * task stops and destroys any ready context and starts a new one. For example, the first
     * login, with mLastUin -1, takes that last path.
     */
    public void onIMLoginOK(final AVStartContextCallback callback) {
        mStartContextCallback = callback;
        mIsLoginOK = true;
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "onIMLoginOK mIsLoginOK=" + mIsLoginOK + " mIsInitComplete=" + mIsInitComplete + " mLastUin="
                + this.mLastUin + " mSelfUin=" + mSelfUin);
        mChangeUserLogin = false;
        // mSelfUin is compared as init or setRoomInfo left it, so both must set it before login is
        // reported.
        if (mIsInitComplete && this.mLastUin == mSelfUin) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        long lastUin = this.mLastUin;
        if (lastUin != -1L && lastUin != mSelfUin) {
            mChangeUserLogin = true;
        }
        this.mLastUin = mSelfUin;
        mIsInitComplete = false;
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "onIMLoginOK startContext  mLastUin=" + this.mLastUin + " mChangeUserLogin=" + mChangeUserLogin);
        if (mChangeUserLogin) {
            changeUserAVInit();
            return;
        }
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                if (AVContextModel.getInstance().isReady()) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopContext  in initial");
                    int ret = AVContextModel.getInstance().stopContext();
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopContext    nRet=" + ret);
                    AVContextModel.getInstance().destroyContext();
                }
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "startContext  in initial");
                AVRoomManager.this.startContext(callback);
            }
        });
    }

    public void addRoomListener(IAVRoomListener listener) {
        mRoomListeners.add(listener);
    }

    public void setEnv(int env) {
        this.mIsEnv = env;
    }

    /**
     * Must run before onIMLoginOK and setRoomInfo. It supplies the context that setRoomInfo uses
     * for the audio service and the app id and account type that startAVContext requires. It also
     * sets up the channel and logger once.
     */
    public void init(Context context, MediaSdkInitInfo info) {
        this.mContext = context;
        Log.i("AVRoomManager", "init mContext=" + this.mContext);
        AVRoomManagerConfig.readAssertOpensdkConfig(this.mContext);
        mIsEnv = info.env;
        mSdkAppID = info.sdkAppId;
        mSdkAccountType = info.accountType;
        mSelfUin = Account.getInstance().getFirstId();
        AVChannelManager.setIMChannelType(2);
        AVChannelManager.setAppChannel(MediaChannelManager.getInstance());
        AVLoggerChooser.setLoger(new IMLogger2());
    }

    /**
     * Returns the last source-5 timestamp for the identifier, or -1 when it is unknown, was
     * removed by an endpoint event, or was cleared by exitRoom.
     */
    public long getCurrAudioTS(String identifier) {
        try {
            synchronized (mAudioTSMap) {
                if (mAudioTSMap.containsKey(identifier)) {
                    Long ts = mAudioTSMap.get(identifier);
                    return ts != null ? ts.longValue() : -1L;
                }
            }
        } catch (Exception e) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                    "getCurrAudioTS Exception=" + e + " aUin=" + identifier + " szie=" + mAudioTSMap.size());
        }
        return -1L;
    }

    /**
     * Records link-mic and AEC flags for the role in SystemDictionary, then asks the room to
     * change role. Only one change is in flight at a time; a request made meanwhile is kept in
     * mNextChangeRole.
     */
    public void changeRole(final String role) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "changeRole aRole=" + role + " mCurrChangeRole=" + mCurrChangeRole + " mNextChangeRole=" + mNextChangeRole);
        if (role.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.getInstance().setInt("link_mic", 3);
        }
        if (role.equalsIgnoreCase("linkroomanchor")) {
            SystemDictionary.getInstance().setInt("link_mic", 4);
        }
        if (role.equalsIgnoreCase("lianmaianchor")) {
            SystemDictionary.getInstance().setInt("link_mic", 2);
        }
        if (role.equalsIgnoreCase("anchor")) {
            SystemDictionary.getInstance().setInt("anchor_role", 1);
        }
        if (role.equalsIgnoreCase("lianmai")) {
            SystemDictionary.getInstance().setInt("anchor_role", 2);
        }
        // AEC is enabled for the four link roles, "lianmai", "lianmaianchor", "linkroomanchor" and
        // "voicelianmai", and disabled for any other role.
        if (!role.equalsIgnoreCase("lianmai") && !role.equalsIgnoreCase("lianmaianchor")
                && !role.equalsIgnoreCase("linkroomanchor") && !role.equalsIgnoreCase("voicelianmai")) {
            SystemDictionary.getInstance().setInt("audio_aec", 0);
        } else {
            SystemDictionary.getInstance().setInt("audio_aec", 1);
        }
        // A change is already in progress: remember the latest requested role
        if (!TextUtils.isEmpty(mCurrChangeRole)) {
            // Asking again for the role already being applied cancels any queued role. For
            // example, requesting "lianmai", then "anchor", then "lianmai" leaves nothing queued.
            if (!mCurrChangeRole.equalsIgnoreCase(role)) {
                mNextChangeRole = role;
            } else {
                mNextChangeRole = "";
            }
            return;
        }
        mCurrChangeRole = role;
        mNextChangeRole = "";
        if (!TextUtils.isEmpty(role)) {
            if (role.equalsIgnoreCase("linkroomanchor")) {
                mIsLinkRoomAnchor = true;
            } else {
                mIsLinkRoomAnchor = false;
            }
        }
        if (AVContextModel.getInstance().getAVContext() == null) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                    "AVContextModel.getInstance().getAVContext() is null ");
            return;
        }
        if (AVContextModel.getInstance().getAVContext().getRoom() != null) {
            AVCustomSpearEngineCtrl spearEngineCtrl = AVContextModel.getInstance().getAVContext().getCustomSpearEngineCtrl();
            // A role the engine does not know is skipped, and the queued role, if any, is tried
            // instead.
            if (spearEngineCtrl != null && !spearEngineCtrl.hasRole(role)) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "changeRole error  aRole=" + role + " is not exist!!!!");
                mCurrChangeRole = "";
                if (!TextUtils.isEmpty(mNextChangeRole)) {
                    changeRole(mNextChangeRole);
                }
                return;
            }
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "changeRole OK  aRole=" + role + " is  exist!!!!");
            // mCurrRole changes only on success. Whatever the result, the slot is released and the
            // queued role is applied next.
            AVContextModel.getInstance().getAVContext().getRoom().changeAVControlRole(role, new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    if (ret == 0) {
                        AVRoomManager.this.mCurrRole = role;
                    }
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "changeRole   retCode=" + ret + " errInfo=" + errInfo + " mCurrRole="
                            + AVRoomManager.this.mCurrRole);
                    AVRoomManager.this.mCurrChangeRole = "";
                    if (!TextUtils.isEmpty(AVRoomManager.this.mNextChangeRole)) {
                        AVRoomManager.this.changeRole(AVRoomManager.this.mNextChangeRole);
                    }
                }
            });
        }
    }

    /**
     * Code 4 reports an error at once. Otherwise a retry is scheduled on the main looper only
     * while the room runs or for code 1101; any other case returns silently.
     */
    private void retryEnterRoom(final int ret) {
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                "aRet=" + ret + " mRoomRunning=" + mRoomRunning + " mRetryEnterRoomCount=" + mRetryEnterRoomCount);
        if (ret == 4) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "aRet=EVENT_SIG_EXCEPTION InvokeEventCallbackError");
            invokeEventCallbackError(ret);
            return;
        }
        if (mRoomRunning || ret == 1101) {
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    AVRoomManager.this.mRetryEnterRoomCount++;
                    // The counter is raised before the check, so a series of calls gives up at the
                    // fifth task, after four re-entries. A plain room does not report code 3 when
                    // giving up; the other modes report every code.
                    if (!AVRoomManager.this.mRoomRunning && ret != 1101 || AVRoomManager.this.mRetryEnterRoomCount >= 5) {
                        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                                "aRet=" + ret + " mRoomRunning=" + AVRoomManager.this.mRoomRunning
                                + " mRetryEnterRoomCount=" + AVRoomManager.this.mRetryEnterRoomCount);
                        if (!AVRoomManager.this.isKTVLinkMic() && !AVRoomManager.this.isGameLinkMic()
                                && !AVRoomManager.this.isOfficeRoom()) {
                            if (ret != 3) {
                                AVRoomManager.this.invokeEventCallbackError(ret);
                            }
                        } else {
                            AVRoomManager.this.invokeEventCallbackError(ret);
                        }
                    } else {
                        if (AVRoomManager.this.mEventCallback != null) {
                            // Before each retry the callback receives onAVEvent(1, 1002025), then
                            // the full enter sequence runs again.
                            AVRoomManager.this.mEventCallback.onAVEvent(1, 1002025);
                        }
                        AVRoomManager.this.innerEnterRoom();
                    }
                }
            });
        }
    }

    /**
     * Starts the context after login. Its completion marks the context start as done whatever the
     * result, runs a deferred enterRoom, and calls the caller's onSuccess whatever the result.
     */
    public void startContext(final AVStartContextCallback callback) {
        startAVContext(new AVCallback() {
            @Override
            public void onComplete(int result, String errInfo) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        " startContext contextStartCallback Thread Name" + Thread.currentThread().getId()
                        + " IsMainThread=" + (Thread.currentThread() == Looper.getMainLooper().getThread()));
                AVRoomManager.this.mIsInitComplete = true;
                AVRoomManager.this.forceSetHWCodec(AVConfig.isEnableAgc(), AVConfig.isEnableNs());
                if (result != 0) {
                    AVRoomManager.this.mIsStartContextOK = false;
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                            "  startContext failed in initial result=" + result);
                } else {
                    AVRoomManager.this.mIsStartContextOK = true;
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "  startContext success in initial");
                }
                if (AVRoomManager.this.mIsNeedEnterRoom) {
                    AVRoomManager.this.mIsNeedEnterRoom = false;
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "  init mIsNeedEnterRoom enterRoom");
                    AVRoomManager.this.enterRoom();
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Resets view requests and stops reporting and monitoring. It tells the callback onAVEvent(1,
     * 1002017), then lets retryEnterRoom decide between a retry and an error.
     */
    private void handleRoomException(int error) {
        mRoomVideoReceiver.resetRequestState();
        mRoomReporter.onFinish();
        mVideoFrameMonitor.stop();
        IAVCoreEventCallback callback = this.mEventCallback;
        if (callback != null) {
            callback.onAVEvent(1, 1002017);
        }
        retryEnterRoom(error);
    }

    /**
     * Starts the stop-retry loop of mReInitContextRunnable from a zero count on the logic thread.
     */
    public void changeUserAVInit() {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "ChangeUserAVInit ");
        mTryStopCount = 0;
        ThreadCenter.postLogicTask(mReInitContextRunnable);
    }

    /**
     * Replaces any previous key and drops the old callback before setRoomInfo installs the new
     * one. isReceiveLinkMic is true when the key's room id equals its create time. The key's
     * getters are passed to setRoomInfo in the order shown.
     */
    public void applyRequestKey(RequestKey requestKey, IAVCoreEventCallback callback) {
        RequestKey oldKey = mRequestKey;
        if (oldKey != null) {
            oldKey.reset();
            mRequestKey = null;
        }
        mEventCallback = null;
        mRequestKey = RequestKey.copy(requestKey);
        boolean isReceiveLinkMic = mRequestKey.getRoomId() == mRequestKey.getCreateTime();
        setRoomInfo(mRequestKey.getRoomId(), mRequestKey.getCreateTime(), mRequestKey.getTimestamp(),
                mRequestKey.getEndTime(), mRequestKey.getPayload(), mRequestKey.getSignature(),
                mRequestKey.isAutoPlay(), isReceiveLinkMic, mRequestKey.getSessionId(), callback);
    }

    /**
     * Switches the requested remote view to the given uin. A plain room resets back to the anchor
     * first; other modes clear all requests. Leaving "lianmai" to watch another uin sets mCurrRole
     * to "audience" without a room call. An empty uin does nothing.
     */
    public void requestViewByUin(String uin) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "RequestViewByUin aUin = " + uin);
        if (mRoomVideoReceiver != null && !TextUtils.isEmpty(uin)) {
            if (VideoViewHelper.getInstance() != null) {
                VideoViewHelper.getInstance().resetRemoteView();
            }
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "mRoomVideoReceiver resetRemoteViewList  ");
            if (mRoomVideoReceiver != null) {
                if (!isKTVLinkMic() && !isGameLinkMic() && !isOfficeRoom()) {
                    mRoomVideoReceiver.resetRemoteView(String.valueOf(mAnchorUin));
                } else {
                    mRoomVideoReceiver.clearRequestViews();
                }
            }
            if (!uin.equalsIgnoreCase(String.valueOf(mSelfUin)) && "lianmai".equalsIgnoreCase(getCurrRole())) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                        "RequestViewByUin ResetAuthAndRole aUin = " + uin + " mSelfUin=" + mSelfUin);
                mCurrRole = "audience";
            }
            this.mLinkMicRequestUin = uin;
            mRoomVideoReceiver.onSemiAutoRecvVideoEvent(3, new String[]{uin});
            mRoomVideoReceiver.cancelAudioList2();
        }
    }

    /**
     * Stores the room identity and signatures and fetches the AudioManager, which requires init to
     * have set mContext. It then shows the render views and shifts the previous room_id and
     * anchor_uin to the pre* keys before writing the new values.
     */
    public void setRoomInfo(long selfUin, long anchorUin, long roomID, long subRoomID, byte[] authKey,
            byte[] freeFlowKey, boolean isFreeFlow, boolean isReceiveLinkMic, String defaultRoles,
            IAVCoreEventCallback callback) {
        mSelfUin = selfUin;
        mAnchorUin = anchorUin;
        mRoomID = roomID;
        mSubRoomID = subRoomID;
        mRoomSig = authKey == null ? new byte[0] : (byte[]) authKey.clone();
        mIsReceiveLinkMic = isReceiveLinkMic;
        this.mEventCallback = callback;
        mLinkMicRunning = false;
        mAudioManager = (AudioManager) mContext.getSystemService("audio");
        if (freeFlowKey != null) {
            mFreeFlowSig = (byte[]) freeFlowKey.clone();
        }
        mDefaultRoles = defaultRoles;
        // Low-delay mode follows from the default role alone, ignoring case, and is recomputed for
        // each room.
        mIsLowDelay = "LowDelayGuest".equalsIgnoreCase(defaultRoles);
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                "setRoomInfo:mDefaultRoles=" + mDefaultRoles + " mIsLowDelay=" + mIsLowDelay);
        mIsFreeFlow = isFreeFlow;
        initRenderViews();
        mCurrentSig = mRoomSig;
        mIsSwitchedRoom = false;
        SystemDictionary.getInstance().setLong("preroom_id", SystemDictionary.getInstance().getLong("room_id", -1L));
        SystemDictionary.getInstance().setLong("preanchor_uin", SystemDictionary.getInstance().getLong("anchor_uin", -1L));
        SystemDictionary.getInstance().setLong("room_id", mRoomID);
        SystemDictionary.getInstance().setLong("anchor_uin", mAnchorUin);
        SystemDictionary.getInstance().setLong("player_main_room_id", mRoomID);
        SystemDictionary.getInstance().setLong("player_sub_room_id", mSubRoomID);
        SystemDictionary.getInstance().setLong("player_anchor_uin", mAnchorUin);
        SystemDictionary.getInstance().setLong("uin", mSelfUin);
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "setRoomInfo:mIsEnv=" + mIsEnv + ",mSdkAppID=" + mSdkAppID + ",mSdkAccountType=" + mSdkAccountType
                + ",mSelfUin=" + mSelfUin + ",mIsReceiveLinkMic=" + mIsReceiveLinkMic + ",mAnchorUin=" + mAnchorUin
                + ",mRoomID=" + mRoomID);
    }

    /**
     * Enters the room when the context exists but has no room. Otherwise it asks again for the
     * anchor's video and enables view requests, which undoes pauseAudioVideo. Without a context
     * nothing happens.
     */
    public void resumeVideoEx(IParam param) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "resumeVideoEx");
        if (AVContextModel.getInstance() != null && AVContextModel.getInstance().getAVContext() != null) {
            if (AVContextModel.getInstance().getAVContext().getRoom() == null) {
                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "resumeVideo  enterRoom  param= " + param);
                enterRoom();
            } else {
                try {
                    if (mRoomVideoReceiver != null) {
                        mRoomVideoReceiver.onSemiAutoRecvVideoEvent(3, new String[]{String.valueOf(mAnchorUin)});
                    }
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", " resume video - enableRequestView true");
                    if (mRoomVideoReceiver != null) {
                        mRoomVideoReceiver.enableRequestViewEx(true);
                    }
                } catch (Exception e) {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", e.getMessage());
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "resumeVideo.exception." + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the user from link mic to audience. While the room runs, it sets authority back to
     * 42 with the room signature and, once that completes, sets the role to "audience" if the room
     * still runs. It also turns off capture and mic, turns the speaker on and changes the audio
     * category to 2. The upload-mic event 8 is sent either way.
     */
    public int resetAuthAndRole() {
        mLinkMicRunning = false;
        if (mRoomRunning) {
            AVCallback audienceCallback = new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "ResetAuthAndRole audience retCode=" + ret + " errInfo=" + errInfo);
                    if (AVContextModel.getInstance().getAVContext() != null
                            && AVContextModel.getInstance().getAVContext().getRoom() != null
                            && AVRoomManager.this.mRoomRunning) {
                        AVContextModel.getInstance().getAVContext().getRoom()
                                .changeAVControlRole("audience", new AVCallback() {
                            @Override
                            public void onComplete(int roleRet, String roleErrInfo) {
                                // A failed role change hides the local view of the own uin, and
                                // mCurrRole is left unchanged.
                                if (roleRet == 0) {
                                    AVRoomManager.this.mCurrRole = "audience";
                                } else if (AVMediaFoundation.getInstance(1).getMediaManager().getRender() instanceof VideoRender) {
                                    ((VideoRender) AVMediaFoundation.getInstance(1).getMediaManager().getRender())
                                            .hideLocateView(String.valueOf(AVRoomManager.this.mSelfUin));
                                }
                                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                        "changeRole   retCode=" + roleRet + " errInfo=" + roleErrInfo + " mCurrRole="
                                        + AVRoomManager.this.mCurrRole);
                                LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                        "ResetAuthAndRole audience retCode=" + roleRet + " errInfo=" + roleErrInfo);
                            }
                        });
                    } else {
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                                "ResetAuthAndRole audience err mRoomRunning=" + AVRoomManager.this.mRoomRunning);
                    }
                }
            };
            if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                AVRoomMulti room = AVContextModel.getInstance().getAVContext().getRoom();
                byte[] sig = mRoomSig;
                room.changeAuthority(42L, sig, sig.length, audienceCallback);
                mCurrentSig = mRoomSig;
            }
            if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getVideoCtrl() != null) {
                AVContextModel.getInstance().getAVContext().getVideoCtrl()
                        .enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
            }
            if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getAudioCtrl() != null) {
                AVContextModel.getInstance().getAVContext().getAudioCtrl()
                        .enableMic(false, new AVAudioCtrl.EnableMicCompleteCallback());
                AVContextModel.getInstance().getAVContext().getAudioCtrl()
                        .enableSpeaker(true, new AVAudioCtrl.EnableSpeakerCompleteCallback() {
                    @Override
                    public void onComplete(boolean enabled, int code) {
                        super.onComplete(enabled, code);
                        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "77 enableSpeaker b=" + enabled + " i=" + code);
                    }
                });
                AVContextModel.getInstance().getAVContext().getAudioCtrl().changeAudioCategory(2);
            }
        } else {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "ResetAuthAndRole err mRoomRunning=" + mRoomRunning);
        }
        if (VideoViewHelper.getInstance() != null) {
            VideoViewHelper.getInstance().onUploadMicEvent(8, 0, String.valueOf(mSelfUin));
        }
        return 0;
    }

    /**
     * false calls the reporter's onStop and true calls onPause. updateReportState below does the
     * same.
     */
    public void updateVideoReportState(boolean paused) {
        if (!paused) {
            mRoomReporter.onStop();
        } else {
            mRoomReporter.onPause();
        }
    }

    public boolean isLinkMicRunning() {
        return mLinkMicRunning;
    }

    public void setVideoReceiveListener(IStreamPacket listener) {
        this.mVideoReceiveListener = listener;
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "setVideoReceiveListener mVideoReceiveListener = " + this.mVideoReceiveListener);
    }

    /**
     * Sets the link-mic flag and restarts the volume counters.
     */
    public void setLinkMicStatus(boolean isLinkMic) {
        mSendDynamicVolume = 0L;
        mVolumeFrameCount = 0;
        mLinkMicRunning = isLinkMic;
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "setLinkMicStatus mLinkMicRunning=" + mLinkMicRunning);
    }

    /**
     * Called for each remote frame with the info of the list it joined. It updates the info and
     * the per-identifier size keys only when the size, rotation or identifier changed, and then
     * notifies the callback on the main looper.
     */
    public void checkMediaInfoChange(IAVMediaInfo.IVideoInfo mediaInfo, VFrame frame) {
        // The main-looper task delivers a copy taken when it is posted, so later frames do not
        // change what is delivered.
        this.mMediaInfo = mediaInfo;
        if (mediaInfo.width != frame.width || mediaInfo.height != frame.height || mediaInfo.rotate != frame.rotate
                || !mediaInfo.identifier.equalsIgnoreCase(frame.identifier)) {
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                    "CheckMediaInfoChange width=" + frame.width + " height=" + frame.height + " mRotate=" + frame.rotate);
            this.mMediaInfo.identifier = frame.identifier;
            this.mMediaInfo.rotate = frame.rotate;
            // An odd rotation swaps the sides. For example, a 1280x720 frame with rotate 1 is
            // stored as width 720 and height 1280, while rotate 2 keeps 1280x720.
            if (this.mMediaInfo.rotate % 2 == 0) {
                this.mMediaInfo.width = frame.width;
                this.mMediaInfo.height = frame.height;
            } else {
                this.mMediaInfo.width = frame.height;
                this.mMediaInfo.height = frame.width;
            }
            // Width greater than height after rotation is only logged; the values are still stored
            // and reported.
            if (this.mMediaInfo.width > this.mMediaInfo.height) {
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                        "CheckMediaInfoChange Error  width=" + frame.width + " height=" + frame.height + " mRotate="
                        + frame.rotate + "aMediaInfo width=" + this.mMediaInfo.width + "  aMediaInfo height="
                        + this.mMediaInfo.height + "  aMediaInfo mRotate=" + this.mMediaInfo.rotate);
            }
            SystemDictionary.getInstance().setInt("video_width_" + frame.identifier, this.mMediaInfo.width);
            SystemDictionary.getInstance().setInt("video_height_" + frame.identifier, this.mMediaInfo.height);
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                    "CheckMediaInfoChange aMediaInfo width=" + this.mMediaInfo.width + "  aMediaInfo height="
                    + this.mMediaInfo.height + "  aMediaInfo mRotate=" + this.mMediaInfo.rotate);
            final IAVMediaInfo.IVideoInfo snapshot = new IAVMediaInfo.IVideoInfo();
            snapshot.identifier = this.mMediaInfo.identifier;
            snapshot.rotate = this.mMediaInfo.rotate;
            snapshot.width = this.mMediaInfo.width;
            snapshot.height = this.mMediaInfo.height;
            AVUILoopProxy.postTaskToMainLooper(new Runnable() {
                @Override
                public void run() {
                    if (AVRoomManager.this.mEventCallback != null) {
                        AVRoomManager.this.mEventCallback.onAVMediaInfoChange(snapshot);
                    }
                }
            });
        }
    }

    /**
     * Combines two bytes into a signed 16-bit value with the first byte high. For example,
     * 0x01,0xFF gives 511 and 0xFF,0x00 gives -256.
     */
    public static short readShortBigEndian(byte[] bytes, int offset) {
        int high = bytes[offset + 0] << 8;
        return (short) (bytes[offset + 1] & 0xff | high);
    }

    /**
     * Computes the peak sample magnitude of the sent audio frame and scales it into
     * mSendDynamicVolume.
     */
    public void computeAudioVolume(AVAudioCtrl.AudioFrameWithByteBuffer buffer) {
        mVolumeFrameCount = 0;
        if (0 > 1000000 || 0 < 0) {
            mVolumeFrameCount = 0;
        }
        if (mVolumeFrameCount++ % 20 == 0) {
            ByteBuffer data = buffer.data;
            byte[] bytes;
            // A heap buffer is read through its backing array. A direct buffer is rewound and
            // dataLen bytes are copied into a new array.
            if (data.hasArray()) {
                bytes = data.array();
            } else {
                ((Buffer) data).position(0);
                bytes = new byte[buffer.dataLen];
                data.get(bytes);
            }
            int dataLen = buffer.dataLen;
            if (dataLen > 0) {
                // Two bytes make one sample, so dataLen 960 gives 480 samples; an odd last byte is
                // ignored.
                int sampleCount = dataLen >> 1;
                short maxValue = 0;
                // Peak of the 16-bit big-endian samples
                for (int i = 0; i < sampleCount; i++) {
                    try {
                        int value = readShortBigEndian(bytes, i + i);
                        if (value <= 0) {
                            value = -value;
                        }
                        short absValue = (short) value;
                        if (absValue > maxValue) {
                            maxValue = absValue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // Dividing by 327 maps the 16-bit peak to about 0 to 100. For example, peak 32767
                // gives 100 and peak 3270 gives 10.
                mSendDynamicVolume = maxValue / 327;
            }
        }
    }

    /**
     * Builds a config string such as "HW_AVC_ENC=1;HW_AVC_DEC=0;" for (true, false). It passes the
     * string to the SDK's static nativeUpdateConfig by reflection, and failures are only logged.
     */
    public void forceSetHWCodec(boolean hwEncode, boolean hwDecode) {
        try {
            String config = "HW_AVC_ENC=" + (hwEncode ? 1 : 0) + ";HW_AVC_DEC=" + (hwDecode ? 1 : 0) + ";";
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "forceSetHWCodec nConfig = " + config);
            PrivateUtil.invokeStaticMethod("com.tencent.av.sdk.AVContextImpl", "nativeUpdateConfig",
                    new Class[]{String.class}, new Object[]{config});
        } catch (Exception e) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                    "forceSetHWCodec nConfig  enc=" + hwEncode + ",dec=" + hwDecode + " error:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * A pull-only viewer inside an existing room uses the SDK switch. It clears view requests and
     * audio and cancels all views first, uses auth bits 42, and resets timing and mRoomRunning so
     * onRoomStarted treats the new room as a fresh start. Any other case falls back to enterRoom.
     */
    public void switchRoom(int roomID, byte[] sig) {
        ThreadCenter.removeLogicTask(mEnterRoomTimeOut);
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "switchRoom mIsReceiveLinkMic=" + mIsReceiveLinkMic);
        if (!mIsReceiveLinkMic && AVContextModel.getInstance() != null && AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            RequestViewModel.getInstance().clear();
            AVContextModel.getInstance().getAVContext().getRoom().cancelAudioList();
            AVContextModel.getInstance().getAVContext().getRoom().cancelAllView(new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "cancelAllView aRet=" + ret + " errinfo=" + errInfo);
                }
            });
            AVRoomMulti.ChangeRoomInfo.Builder builder = new AVRoomMulti.ChangeRoomInfo.Builder(roomID).auth(42L, sig);
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "switchRoom==================");
            AVContextModel.getInstance().getAVContext().switchRoom(builder.build());
            mRoomStarted = false;
            mEnterRoomStartTime = System.currentTimeMillis();
            mEnterRoomEndTime = 0L;
            mIsFirstFrameReported = false;
            mFirstFrameTime = 0L;
            mRoomRunning = false;
            return;
        }
        AVContext context = AVContextModel.getInstance().getAVContext();
        if (context != null) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                    "switchRoom enterRoom mIsReceiveLinkMic=" + mIsReceiveLinkMic + " getRoom=" + context.getRoom());
        }
        enterRoom();
    }

    /**
     * Reads a JSON object of the form {"data":{"scheme":N,"conf":[{"role":"name",...}]}}. It sets
     * the scene from scheme and registers each conf item under its role as the item's full JSON
     * text. Items without a primitive role are skipped. Empty input or a hash equal to the last
     * load returns early, and a root that is not a JSON object makes getAsJsonObject throw.
     */
    private void addRoles(AVCustomSpearEngineCtrl spearEngineCtrl, String roleStr) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "XXXXXXXX addRoles");
        if (TextUtils.isEmpty(roleStr)) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "XXXXXXXX addRoles, aRoleStr is empty");
            return;
        }
        if (mRolesHashCode == roleStr.hashCode()) {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "XXXXXXXX addRoles, hashcode is same");
            return;
        }
        // The hash is stored before parsing, so the same string is not parsed again even if
        // parsing throws partway.
        mRolesHashCode = roleStr.hashCode();
        long startTime = SystemClock.elapsedRealtime();
        JsonElement root = new JsonParser().parse(roleStr);
        LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager",
                "  XXXXXXXXXXXXX jsonParser.parse use time=" + (SystemClock.elapsedRealtime() - startTime) + "ms");
        JsonObject allConfig = root.getAsJsonObject();
        if (allConfig != null) {
            JsonElement data = allConfig.get("data");
            if (data != null && data.isJsonObject()) {
                JsonElement scheme = data.getAsJsonObject().get("scheme");
                if (scheme != null && scheme.isJsonPrimitive()) {
                    spearEngineCtrl.setScene(scheme.getAsJsonPrimitive().getAsInt());
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "offline config scheme:" + scheme.getAsJsonPrimitive().getAsInt());
                }
                JsonElement conf = data.getAsJsonObject().get("conf");
                if (conf != null && conf.isJsonArray()) {
                    int size = conf.getAsJsonArray().size();
                    for (int index = 0; index < size; index++) {
                        JsonElement confItem = conf.getAsJsonArray().get(index);
                        if (confItem != null && confItem.isJsonObject()) {
                            JsonElement role = confItem.getAsJsonObject().get("role");
                            if (role != null && role.isJsonPrimitive()) {
                                spearEngineCtrl.addParamByRole(role.getAsJsonPrimitive().getAsString(), confItem.toString());
                                LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "|avtrace|roleconfig",
                                        confItem.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    public void resumeVideo(IParam param) {
        if (AVContextModel.getInstance() != null && AVContextModel.getInstance().getAVContext() != null) {
            if (AVContextModel.getInstance().getAVContext().getRoom() == null) {
                LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "resumeVideo  enterRoom  param= " + param);
                enterRoom();
            } else {
                try {
                    if (mRoomVideoReceiver != null) {
                        mRoomVideoReceiver.onSemiAutoRecvVideoEvent(3, new String[]{String.valueOf(mAnchorUin)});
                    }
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", " resume video - enableRequestView true");
                } catch (Exception e) {
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", e.getMessage());
                    LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "resumeVideo.exception." + e.getMessage());
                }
            }
        }
    }

    public void updateReportState(boolean paused) {
        if (!paused) {
            mRoomReporter.onStop();
        } else {
            mRoomReporter.onPause();
        }
    }

    /**
     * Fills the shared start parameters with account type, app id, engine control type 2 and the
     * own uin as identifier, then starts the context asynchronously. With a zero app id or account
     * type, the callback runs synchronously with 6999.
     */
    private void startAVContext(AVCallback callback) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "startContext");
        mStartContextCount += 1L;
        if (mSdkAppID != 0 && mSdkAccountType != 0) {
            AVContext.StartParam param = AVContextModel.getInstance().getStartParam();
            param.accountType = String.valueOf(mSdkAccountType);
            param.appIdAt3rd = String.valueOf(mSdkAppID);
            param.sdkAppId = mSdkAppID;
            param.identifier = String.valueOf(mSelfUin);
            param.engineCtrlType = 2;
            AVContextModel.getInstance().startContext(mContext, callback);
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                    "startContext accountType:" + mSdkAccountType + " appIdAt3rd:" + mSdkAppID + " sdkAppId:" + mSdkAppID
                    + " identifier:" + mSelfUin);
        } else {
            callback.onComplete(6999, "appid==0||accountType==0");
        }
    }

    /**
     * Raises link-mic authority (auth bits -1) with the given signature, or the room signature
     * when it is null. On completion, a result of 1001 counts as success. The callback gets event
     * 1 with the result, and on success the role changes and event 2 follows. When no room runs,
     * only event 2 with -1000 is sent.
     */
    public int changeAuthority(byte[] sig, final String role, final BaseLinkMic.ILinkMicEventCallback callback) {
        if (mRoomRunning) {
            mLinkMicRunning = true;
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "changeAuthority " + role);
            AVCallback authorityCallback = new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "changeAuthority " + role + " retCode=" + ret + " errInfo=" + errInfo);
                    if (ret == 0 || ret == 1001) {
                        ret = 0;
                    }
                    if (callback != null) {
                        callback.onLinkMicEvent(1, ret, errInfo);
                    }
                    if (ret == 0) {
                        AVRoomManager.this.changeRole(role);
                        AVRoomManager.this.mLinkMicRole = role;
                        if (callback != null) {
                            callback.onLinkMicEvent(2, ret, errInfo);
                        }
                    }
                }
            };
            if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                if (sig != null) {
                    AVContextModel.getInstance().getAVContext().getRoom()
                            .changeAuthority(-1L, sig, sig.length, authorityCallback);
                    mCurrentSig = sig;
                } else {
                    AVRoomMulti room = AVContextModel.getInstance().getAVContext().getRoom();
                    byte[] roomSig = mRoomSig;
                    room.changeAuthority(-1L, roomSig, roomSig.length, authorityCallback);
                    mCurrentSig = mRoomSig;
                }
            }
        } else {
            LogUtils.getInstance().verbose("MediaPESdk|AVRoomManager", "changeAuthAndRole err mRoomRunning=" + mRoomRunning);
            if (callback != null) {
                callback.onLinkMicEvent(2, -1000, "please retry!");
            }
        }
        return 0;
    }

    /**
     * Asks the SDK to link this room with another. Only a failure reaches the callback, as event
     * 7.
     */
    public void startLinkMicToRoom(long toRoomID, String toUin, String key,
            final BaseLinkMic.ILinkMicEventCallback callback) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                "startLinkMicToRoom aToRoomID=" + toRoomID + " aToUin=" + toUin);
        if (AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "linkRoom aToRoomID=" + toRoomID + " aToUin=" + toUin);
            AVContextModel.getInstance().getAVContext().getRoom().linkRoom(toRoomID, toUin, key, new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "startLinkMicToRoom retCode=" + ret + " errInfo=" + errInfo);
                    if (callback != null && ret != 0) {
                        callback.onLinkMicEvent(7, ret, errInfo);
                    }
                }
            });
        }
    }

    /**
     * Unlinks the rooms and reports a failure as event 8. A link-mic participant also switches the
     * role back to AVConfig's role straight away, without waiting for the unlink result.
     */
    public void stopLinkMicToRoom(final BaseLinkMic.ILinkMicEventCallback callback) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopLinkMicToRoom ");
        if (AVContextModel.getInstance().getAVContext() != null
                && AVContextModel.getInstance().getAVContext().getRoom() != null) {
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "unlinkRoom ");
            AVContextModel.getInstance().getAVContext().getRoom().unlinkRoom(new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "stopLinkMicToRoom retCode=" + ret + " errInfo=" + errInfo);
                    if (callback != null && ret != 0) {
                        callback.onLinkMicEvent(8, ret, errInfo);
                    }
                }
            });
        }
        if (mIsReceiveLinkMic) {
            String anchorRole = AVConfig.getRole();
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "stopLinkMicToRoom changeRole anchor = " + anchorRole);
            changeRole(anchorRole);
        }
    }

    /**
     * Same flow as changeAuthority. When isClientRole is set, the KTV helper's normal link mic
     * also starts its mic after a successful change.
     */
    public int changeAuthAndRoleEx(byte[] sig, final String role, final boolean isClientRole,
            final BaseLinkMic.ILinkMicEventCallback callback) {
        if (mRoomRunning) {
            mLinkMicRunning = true;
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "changeAuthAndRoleEx " + role);
            AVCallback authorityCallback = new AVCallback() {
                @Override
                public void onComplete(int ret, String errInfo) {
                    LogUtils.getInstance().info("MediaPESdk|AVRoomManager",
                            "changeAuthAndRoleEx " + role + " retCode=" + ret + " errInfo=" + errInfo);
                    if (ret == 0 || ret == 1001) {
                        ret = 0;
                    }
                    if (callback != null) {
                        callback.onLinkMicEvent(1, ret, errInfo);
                    }
                    if (ret == 0) {
                        AVRoomManager.this.changeRole(role);
                        AVRoomManager.this.mLinkMicRole = role;
                        if (isClientRole) {
                            AudienceKTVLinkMicLogic.getInstance().getNormalLinkMic().startMicByUploadType();
                        }
                        if (callback != null) {
                            callback.onLinkMicEvent(2, ret, errInfo);
                        }
                    }
                }
            };
            if (AVContextModel.getInstance().getAVContext() != null
                    && AVContextModel.getInstance().getAVContext().getRoom() != null) {
                if (sig != null) {
                    AVContextModel.getInstance().getAVContext().getRoom()
                            .changeAuthority(-1L, sig, sig.length, authorityCallback);
                    mCurrentSig = sig;
                } else {
                    AVRoomMulti room = AVContextModel.getInstance().getAVContext().getRoom();
                    byte[] roomSig = mRoomSig;
                    room.changeAuthority(-1L, roomSig, roomSig.length, authorityCallback);
                    mCurrentSig = mRoomSig;
                }
            }
        } else {
            LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "changeAuthAndRole err mRoomRunning=" + mRoomRunning);
            if (callback != null) {
                callback.onLinkMicEvent(2, -1000, "please retry!");
            }
        }
        return 0;
    }

    /**
     * True while the receiver holds a request of type 1 for the uin.
     */
    public boolean isRequestingView(String uin) {
        return mRoomVideoReceiver.hasRequestViewOfType(uin, 1);
    }

    /**
     * Enabling syncs event 5 as handled and calls syncRequestAudio(false); disabling syncs event 6
     * as unhandled and calls syncRequestAudio(true). It returns 0.
     */
    public int enableRecvAudio(String uin, boolean enable) {
        LogUtils.getInstance().info("MediaPESdk|AVRoomManager", "enableRecvAudio   aUin=" + uin + " aEnable=" + enable);
        if (enable) {
            mRoomVideoReceiver.syncAudioStream(5, uin, true);
            mRoomVideoReceiver.syncRequestAudio(false);
        } else {
            mRoomVideoReceiver.syncAudioStream(6, uin, false);
            mRoomVideoReceiver.syncRequestAudio(true);
        }
        return 0;
    }

    /**
     * Caches the first result for the process, so later calls ignore their context argument.
     */
    public static String getAppVersion(Context context) {
        if (sAppVersion == null) {
            try {
                sAppVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                sAppVersion = "unknown";
            }
        }
        return sAppVersion;
    }

    private void reportEvent(int eventId, String event, String content, int code) {
    }

    private void logTrace(String tag, String content) {
    }

    public void clearRoomState() {
    }
}
