/*
 * Manages a single audio/video room session on top of the shared AV SDK context, held as one
 * lazily created instance. init stores the app id, account type and own id and marks login as
 * done. setRequestKey or setRoomInfo store the room, anchor, auth keys and link-mic mode.
 * enterRoom either defers itself while an exit is pending or runs innerEnterRoom, which starts the
 * context if needed, applies params, arms a timeout and enters with roomEventListener. That
 * listener registers the video and audio frame callbacks on success, or sends failures to retry,
 * exception or terminal-error handling. Flags such as roomRunning, exitingRoom,
 * needExitAndEnterRoom, switchingRoom and retryEnterRoomCount are shared across these steps and
 * are reset by exitRoom.
 */
package com.tencent.opensdkwrapper;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.valbetec.mediaevent.MediaAVInfoEvent;
import com.valbetec.mediaevent.MediaEndpointsUpdateInfoEvent;
import com.valbetec.mediaevent.MediaEnterRoomEvent;
import com.valbetec.mediaevent.MediaEventManager;
import com.valbetec.mediaevent.MediaExitRoomEvent;
import com.valbetec.mediaevent.MediaFirstFrameEvent;
import com.valbetec.mediaevent.MediaRoomDisconnectEvent;
import com.valbetec.mediaevent.MediaSwitchRoomEvent;
import com.valbetec.mediaevent.MediaVideoFrameInfoChangeEvent;
import com.tencent.av.internal.TimeConsumeInfo;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVUILoopProxy;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.av.utils.QLog;
import com.tencent.base.Account;
import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.AVMediaFoundation;
import com.tencent.data.EnterParamWrapper;
import com.tencent.data.RequestKey;
import com.tencent.data.SystemDictionary;
import com.tencent.interfaces.AVInternalEnterParam;
import com.tencent.interfaces.CommonParam;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.mediasdk.opensdk.AVRoomManagerConfig;
import com.tencent.mediasdk.opensdk.RoomReporter;
import com.tencent.mediasdk.opensdk.Util;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.VideoRender;
import com.tencent.mediasdk.opensdk.linkMic.AudienceGameLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.AudienceKTVLinkMicLogic;
import com.tencent.mediasdk.opensdk.linkMic.AudienceOfficeRoomLinkMicLogic;
import com.tencent.mediasdk.opensdk.videoRender.RequestViewModel;
import com.tencent.mediasdk.tools.DrawList;
import com.tencent.mediasdk.tools.PrivateUtil;
import com.tencent.mediasdk.tools.VideoFrameMonitor;
import com.tencent.opensdkwrapper.collector.RequestVideoListManager;
import com.tencent.report.MediaQualityReportLogic;
import com.tencent.thread.ThreadCenter;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class PERoomManager
{
  public static final String LOG_TAG = "MediaPESdk|PERoomManager";
  /**
   * Control role used when entering; in audience mode an empty value makes buildEnterParam fall
   * back to "audience". exitRoom resets it to empty.
   */
  public String defaultRoles = "";
  /**
   * Role actually chosen by the last buildEnterParam call; exitRoom clears it.
   */
  public String currentRole = "";

  /**
   * When non-null, innerEnterRoom builds the enter parameters from this wrapper instead of
   * buildEnterParam, and a successful enter passes its avControlRole to FlowControl.
   */
  public EnterParamWrapper enterParam;

  /**
   * Last known frame metadata per stream identifier, keyed by "" + identifier. Entries are copies
   * made by updateVideoFrameInfo without pixel data, and they drive the first-frame and
   * frame-change events.
   */
  public HashMap<String, AVVideoCtrl.VideoFrameWithByteBuffer> videoFrameMap = new HashMap<>();

  public boolean autoStartFlag = false;
  /**
   * Zero means the version code has not been read yet, so getVersionCode tries the package lookup
   * again on every call until it yields a non-zero code.
   */
  public static int cachedVersionCode;
  /**
   * Null until the first getAppVersion call; it becomes "unknown" if the package lookup throws.
   */
  public static String appVersionName;
  /**
   * Flat list of alternating key and value strings applied with setParam before entering. An odd
   * size makes innerEnterRoom throw.
   */
  public List<String> audioParams = Collections.emptyList();
  /**
   * Set from the request key's enabled flag and passed to the audio data callback manager after
   * each enter completes.
   */
  public boolean autoCreateRoom = true;
  /**
   * Private copy of the caller's key. A status of 2 or 3 makes audio callbacks count as received
   * frames; exitRoom resets and drops it.
   */
  public RequestKey requestKey;
  /**
   * Volatile so the double-checked locking in getInstance sees a fully built instance.
   */
  public static volatile PERoomManager instance;
  public Context appContext = null;
  public final int maxRetryCount = 5;
  /**
   * Counts retries made by scheduleRetry. A successful enter and exitRoom reset it to 0, and the
   * enter-room event reports whether it is still below 4.
   */
  public int retryEnterRoomCount = 0;
  /**
   * Set to 1 when init gets explicit values, otherwise derived from the runtime's enabled flag. It
   * is only logged here.
   */
  public int envType = 0;
  /**
   * Together with sdkAccountType this must be non-zero, or startContext fails at once with code
   * 6999.
   */
  public int sdkAppId = 0;
  public int sdkAccountType = 0;
  public long selfUin = 0L;
  /**
   * Cloned copy of the room auth key, passed to the enter-param builder.
   */
  public byte[] roomAuthKey = null;
  /**
   * Cloned copy of the free-flow key. A null key in setRoomInfo leaves the earlier value in place.
   */
  public byte[] freeFlowAuthKey = null;
  public boolean freeFlowEnabled = false;
  /**
   * Receives frames drawn from recvDrawList while the room is running; exitRoom sets it back to
   * null.
   */
  public IStreamPacket videoReceiveListener = null;
  /**
   * True between startReporting and stopReporting or exitRoom. It gates both draw callbacks and
   * decides whether failures are retried.
   */
  public boolean roomRunning = false;
  public long roomId = 0L;
  public long subRoomId = 0L;
  public long anchorUin = 0L;
  /**
   * Chooses link-mic mode (local capture and send) over audience mode (receive only). It affects
   * enter params, which callbacks are registered, the monitor mode and which stream onAVTerminated
   * reports.
   */
  public boolean receiveLinkMic = true;
  /**
   * Incremented on each startContext call, even when the ids are missing, and logged with the
   * enter-room timing stats.
   */
  public long startContextCount = 0L;
  /**
   * Set when enterRoom is called before init has marked login as done.
   */
  public boolean needEnterRoom = false;
  /**
   * When set, onExitRoomComplete clears it and calls enterRoom. This turns an exit into an
   * exit-then-enter.
   */
  public boolean needExitAndEnterRoom = false;
  /**
   * True from an accepted exitRoom call until the exit completes or the room disconnects. While it
   * is set, enterRoom only records needExitAndEnterRoom and returns.
   */
  public boolean exitingRoom = false;
  public boolean loginOk = false;
  public IAVCoreEventCallback eventCallback;
  public MediaQualityReportLogic qualityReporter = new MediaQualityReportLogic();
  /**
   * Reused for every timing report, so keys not written by a later report keep their earlier
   * values.
   */
  public Bundle statsBundle = new Bundle();

  public int audioFrameCounter = 0;

  /**
   * Local preview callback, registered only in link-mic mode. It records frame metadata, counts a
   * sent frame and marks the reporter with the frame timestamp. Exceptions are printed and
   * swallowed so the SDK callback thread keeps running.
   */
  public AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer localVideoCallback = new AVVideoCtrl.LocalVideoPreviewCallbackWithByteBuffer()
  {
    @Override
    public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frame)
    {
      try
      {
        PERoomManager.this.updateVideoFrameInfo(frame);
        PERoomManager.this.videoFrameMonitor.onFrameSent();
        PERoomManager.this.roomReporter.onStartAt(frame.timeStamp);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  };

  /**
   * Draw callback of recvDrawList: while the room runs, it hands each frame to
   * videoReceiveListener, or logs when no listener is set.
   */
  public DrawList.IDrawCallBack<VFrame> videoReceiveDrawCallback = new DrawList.IDrawCallBack<VFrame>()
  {
    @Override
    public void onDraw(VFrame frame)
    {
      if (PERoomManager.this.roomRunning)
      {
        if (PERoomManager.this.videoReceiveListener != null)
          PERoomManager.this.videoReceiveListener.onPacket(frame);
        else
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "mDrawList onDrawFrame mVideoReceiveListener=" + PERoomManager.this.videoReceiveListener);
      }
    }
  };

  /**
   * Draw callback of sendDrawList, which remoteVideoCallback fills. Frames are rendered through
   * VideoRender only while the room runs.
   */
  public DrawList.IDrawCallBack<VFrame> renderDrawCallback = new DrawList.IDrawCallBack<VFrame>()
  {
    @Override
    public void onDraw(VFrame frame)
    {
      if (PERoomManager.this.roomRunning)
        VideoRender.drawAvFrame(frame);
    }
  };
  /**
   * Two-slot frame pool built in the constructor and reset on every enter-room completion.
   */
  public DrawList<VFrame> recvDrawList;
  /**
   * Timing reporter: onStart in startReporting, onFinish on stop or error, onStartAt per video
   * frame, onStopAt per audio frame.
   */
  public RoomReporter roomReporter;
  /**
   * Started in startReporting with mode 2 for link mic or 1 for audience. Its events reach
   * eventCallback through VideoFrameListener.
   */
  public VideoFrameMonitor videoFrameMonitor;

  /**
   * Remote preview callback, registered in both modes. It copies each SDK frame into a pooled
   * VFrame and queues it on sendDrawList for rendering.
   */
  public AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer()
  {
    @Override
    public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer frame)
    {
      try
      {
        PERoomManager.this.updateVideoFrameInfo(frame);
        VFrame drawFrame = PERoomManager.this.sendDrawList.obtainItem();
        // The pool may hand out no free item, in which case this frame is dropped rather than
        // blocking the SDK thread.
        if (drawFrame == null)
        {
          LogUtils.getInstance().info("MediaPESdk|PERoomManager", "mSubDrawList vFrame == null ");
          return;
        }
        // The pooled array is reused when its length already equals dataLen and is reallocated
        // only when the frame size changes.
        if (drawFrame.data == null || drawFrame.data.length != frame.dataLen)
          drawFrame.data = new byte[frame.dataLen];
        byte[] data = drawFrame.data;
        // Copies exactly dataLen bytes from the buffer's current position; too few remaining bytes
        // throw and are caught below. clear then resets the buffer's position and limit.
        frame.data.get(data);
        frame.data.clear();
        drawFrame.data = data;
        drawFrame.format = frame.videoFormat;
        drawFrame.width = frame.width;
        drawFrame.height = frame.height;
        drawFrame.rotate = frame.rotate;
        drawFrame.identifier = frame.identifier;
        drawFrame.flip = false;
        // Queued with the SDK timestamp; the pool's draw callback later passes it to
        // renderDrawCallback.
        PERoomManager.this.sendDrawList.addFrame(drawFrame, frame.timeStamp);
        PERoomManager.this.videoFrameMonitor.onFrameReceived();
        PERoomManager.this.roomReporter.onStartAt(frame.timeStamp);
      }
      catch (Exception e)
      {
        LogUtils.getInstance().info("MediaPESdk|PERoomManager", "Exception RemoteVideoPreviewCallbackWithByteBuffer e=" + e);
        e.printStackTrace();
      }
    }
  };

  public DrawList<VFrame> sendDrawList;
  public long sendDynamicVolume = 0L;
  /**
   * Audio callback registered for source types 2 and 5. Both mark the reporter with the frame
   * timestamp; only type 2 updates the send volume. It returns 1 for a null frame and 0 otherwise.
   */
  public AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer audioDataCallback = new AVAudioCtrl.RegistAudioDataCompleteCallbackWithByteBuffer()
  {
    @Override
    public int onComplete(AVAudioCtrl.AudioFrameWithByteBuffer frame, int srcType)
    {
      if (frame == null)
        return 1;
      if ((srcType == 2) || (srcType == 5))
        PERoomManager.this.roomReporter.onStopAt(frame.timeStamp);
      if (srcType == 2)
        PERoomManager.this.updateSendVolume(frame);
      // For request keys with status 2 or 3, audio frames also count as received frames on the
      // monitor.
      if ((PERoomManager.this.requestKey != null) && ((PERoomManager.this.requestKey.getStatus() == 2) || (PERoomManager.this.requestKey.getStatus() == 3)))
        PERoomManager.this.videoFrameMonitor.onFrameReceived();
      return 0;
    }
  };

  /**
   * Receives all room lifecycle callbacks from the SDK and turns them into state changes, posted
   * media events and eventCallback calls.
   */
  public AVRoomMulti.EventListener roomEventListener = new AVRoomMulti.EventListener()
  {
    @Override
    public void onCameraSettingNotify(int width, int height, int fps)
    {
      LogUtils.getInstance().debug("MediaPESdk|PERoomManager", "onCameraSettingNotify. width=%d, height=%d, fps=%d", width, height, fps);
      // Pushes the size and frame rate requested by the SDK to the camera capture, if one exists.
      ICameraCapture cameraCapture = AVMediaFoundation.getInstance(1).getMediaManager().getCameraCapture();
      if (cameraCapture != null)
      {
        CommonParam.CaptureParameter parameter = new CommonParam.CaptureParameter();
        parameter.width = width;
        parameter.height = height;
        parameter.fps = fps;
        cameraCapture.setCaptureParameter(parameter);
      }
    }

    @Override
    public void onDisableAudioIssue()
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "mRoomEventListener.onDisableAudioIssue ");
      if (PERoomManager.this.eventCallback != null)
        PERoomManager.this.eventCallback.onAVEvent(104, 104);
    }

    @Override
    public void onEndpointsUpdateInfo(int eventId, String[] identifiers)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", " .onEndpointsUpdateInfo len = " + identifiers.length + " updateList[] = " + Arrays.toString(identifiers) + " eventId=" + eventId);
      MediaEventManager.getInstance().postEvent(new MediaEndpointsUpdateInfoEvent(eventId, identifiers));
      // Event id 3 sets the receive media type to 1 and id 5 sets it to 2. Other ids leave the
      // stored value alone, but the request list is refreshed for every id.
      if (eventId == 3)
        SystemDictionary.getInstance().setInt("recv_media_type", 1);
      if (eventId == 5)
        SystemDictionary.getInstance().setInt("recv_media_type", 2);
      RequestVideoListManager.getInstance().refresh();
    }

    @Override
    public void onEnterRoomComplete(int result, String errorInfo)
    {
      if (AVContextModel.getInstance().getAVContext() != null)
      {
        // The SDK app version uses the part of the app version name before the first underscore,
        // so "2.5.1_beta" yields "2.5.1". An empty name falls back to "1.33.0".
        String versionName = PERoomManager.getAppVersion(AppRuntime.getInstance().getContext());
        boolean empty = TextUtils.isEmpty(versionName);
        String version = "1.33.0";
        if (!empty)
        {
          String[] parts = versionName.split("_");
          if ((parts != null) && (parts.length > 0))
            version = parts[0];
        }
        AVContextModel.getInstance().getAVContext().setAppVersion("AND_NOW_Dating_" + version);
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "PERoomManager onEnterRoomComplete setAppVersion = AND_NOW_Dating_" + version);
      }
      // Clearing the map makes the first frame of each stream in the new room post a fresh
      // first-frame event.
      PERoomManager.this.clearVideoFrames();
      // Posted for every result; the last argument is true while fewer than 4 retries have been
      // made.
      MediaEventManager.getInstance().postEvent(new MediaEnterRoomEvent(result, errorInfo, PERoomManager.this.retryEnterRoomCount, PERoomManager.this.retryEnterRoomCount < 4));
      // The completion arrived, so the pending enter timeout must not force an exit and re-enter.
      ThreadCenter.removeTask(PERoomManager.this.enterRoomTimeoutTask);
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "mRoomEventListener.onEnterRoomComplete result = " + result + errorInfo + " opensdk version=" + AVContext.getVersion() + ", bSwitchRoom=" + PERoomManager.this.switchingRoom);
      PERoomManager.this.traceEvent("avtrace|enterroom", "mRoomEventListener.onEnterRoomComplete result = " + result + errorInfo + " opensdk version=" + AVContext.getVersion() + ", bSwitchRoom=" + PERoomManager.this.switchingRoom);
      OpenSdkAudioDataCallbackManager.getInstance().init(AudioMediaHelper.getInstance().getAVContext(), PERoomManager.this.autoCreateRoom);
      QLog.e("MediaPESdk|PERoomManager", 0, "mRoomEventListener.onEnterRoomComplete result = " + result + errorInfo);
      // Both pools are reset before any callbacks are registered, so no frame from before this
      // completion is drawn.
      PERoomManager.this.recvDrawList.reset();
      PERoomManager.this.sendDrawList.reset();
      if (result == 0)
      {
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "RoomManager onEnterRoomComplete ====########===== LiveType=" + (PERoomManager.this.requestKey != null ? PERoomManager.this.requestKey.getStatus() : -1));
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "RoomManager onEnterRoomComplete mEnter={}", PERoomManager.this.enterParam);
        // A successful enter restarts the retry budget used by scheduleRetry.
        PERoomManager.this.retryEnterRoomCount = 0;
        int netType = Util.getNetType(PERoomManager.this.appContext);
        QLog.d("MediaPESdk|PERoomManager", 0, " connectionReceiver getNetWorkType = " + netType);
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
          AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
        // Link-mic mode: mic and speaker follow whether the local microphone is running. External
        // capture is enabled for sending, and local, remote and both audio callbacks are
        // registered.
        if (PERoomManager.this.receiveLinkMic)
        {
          boolean running = AVMediaFoundation.getInstance(1).getMediaManager().getMicrophone().isRunning();
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
            AVContextModel.getInstance().getAVContext().getAudioCtrl().enableMic(running, new AVAudioCtrl.EnableMicCompleteCallback());
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
            AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(running, new AVAudioCtrl.EnableSpeakerCompleteCallback()
            {
              @Override
              public void onComplete(boolean enabled, int code)
              {
                super.onComplete(enabled, code);
                LogUtils.getInstance().info("MediaPESdk|PERoomManager", "1010 enableSpeaker b=" + enabled + " i=" + code);
              }
            });
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
          {
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(true, true, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
            AVContextModel.getInstance().getAVContext().getVideoCtrl().setLocalVideoPreviewCallbackWithByteBuffer(PERoomManager.this.localVideoCallback);
            AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(PERoomManager.this.remoteVideoCallback);
          }
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
          {
            int senderResult = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(2, PERoomManager.this.audioDataCallback);
            int netStreamResult = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(5, PERoomManager.this.audioDataCallback);
            LogUtils.getInstance().info("MediaPESdk|PERoomManager", " registerAudioNetStream = " + netStreamResult + " registerAudioSender=" + senderResult);
          }
        }
        else
        {
          boolean running = AVMediaFoundation.getInstance(1).getMediaManager().getSpeaker().isRunning();
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
          {
            boolean callOk = AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(running, new AVAudioCtrl.EnableSpeakerCompleteCallback()
            {
              @Override
              public void onComplete(boolean enabled, int code)
              {
                super.onComplete(enabled, code);
                LogUtils.getInstance().info("MediaPESdk|PERoomManager", "1111 enableSpeaker b=" + enabled + " i=" + code);
              }
            });
            LogUtils.getInstance().info("MediaPESdk|PERoomManager", "1111 enableSpeaker nIsCallOK=" + callOk + " enableAudio=" + running);
          }
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
          {
            AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
            AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(PERoomManager.this.remoteVideoCallback);
          }
          if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
          {
            int senderResult = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(2, PERoomManager.this.audioDataCallback);
            int netStreamResult = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(5, PERoomManager.this.audioDataCallback);
            LogUtils.getInstance().info("MediaPESdk|PERoomManager", " registerAudioNetStream = " + netStreamResult + " registerAudioSender=" + senderResult);
          }
        }
        EnterParamWrapper wrapper = PERoomManager.this.enterParam;
        if (wrapper != null)
          FlowControl.setDefaultRole(wrapper.avControlRole);
        // Marks the room as running; the first start after a plain enter also calls onAVStart.
        PERoomManager.this.startReporting();
      }
      else if (result == 1003)
      {
        // Result 1003 is only reported, and the network type is refreshed; no retry or error
        // callback follows.
        PERoomManager.this.reportEnterError(2231209, "mRoomEventListener not OK", "AVError.AV_ERR_HAS_IN_THE_STATE", 1003);
        int netType = Util.getNetType(PERoomManager.this.appContext);
        QLog.d("MediaPESdk|PERoomManager", 0, " connectionReceiver getNetWorkType = " + netType);
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
          AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
      }
      else if (result == 1001)
      {
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "mRoomEventListener.onEnterRoomComplete AV_ERR_REPETITIVE_OPERATION errinfo=" + errorInfo);
        // Result 1001 exits and enters again through rejoinRoom. switchingRoom is cleared
        // afterwards, so the next successful start still calls onAVStart.
        PERoomManager.this.rejoinRoom();
        PERoomManager.this.switchingRoom = false;
      }
      else if (result == 1002)
      {
        PERoomManager.this.reportEnterError(2231209, "mRoomEventListener not OK", "AVError.AV_ERR_REPETITIVE_OPERATION OR AVError.AV_ERR_EXCLUSIVE_OPERATION:reEnterRoom", result);
        // Result 1002 is retried only while the room is already running; see scheduleRetry.
        PERoomManager.this.scheduleRetry(result);
      }
      else if ((result == 33) || (result == 34))
      {
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", " onEnterRoomComplete EVENT_SIG_EXCEPTION result=" + result);
        // Results 33 and 34 go through handleRoomException(4), which ends in a terminal error
        // without retrying.
        PERoomManager.this.handleRoomException(4);
      }
      else if ((result == 6200) || (result == 1005))
      {
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", " onEnterRoomComplete Network is not avaliable result=" + result);
        // Results 6200 and 1005 go through handleRoomException(3); retries happen only while
        // running, and giving up raises no terminal error.
        PERoomManager.this.handleRoomException(3);
      }
      else
      {
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", " onEnterRoomComplete mRoomRunning=" + PERoomManager.this.roomRunning + " result=" + result);
        // Other results count as a stream exception when the room was running and retry; otherwise
        // they are a terminal enter failure.
        if (PERoomManager.this.roomRunning)
          PERoomManager.this.handleRoomException(1);
        else
          PERoomManager.this.handleEnterRoomError(result, errorInfo);
      }
    }

    @Override
    public void onExitRoomComplete()
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "mRoomEventListener.onExitRoomComplete");
      // Cleared first so the enterRoom below is not deferred again by its own exitingRoom check.
      PERoomManager.this.exitingRoom = false;
      MediaEventManager.getInstance().postEvent(new MediaExitRoomEvent(PERoomManager.this.needExitAndEnterRoom, 0L));
      PERoomManager.this.stopReporting();
      if (PERoomManager.this.needExitAndEnterRoom)
      {
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "mRoomEventListener.onExitRoomComplete-->enterRoom");
        // The flag is cleared before enterRoom, so this completion triggers only one re-enter.
        PERoomManager.this.needExitAndEnterRoom = false;
        PERoomManager.this.enterRoom();
      }
    }

    @Override
    public void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String uin)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "OnHwStateChangeNotify. isEncoder : " + isEncoder + "isMainVideo : " + isMainVideo + "switchToSoft : " + switchToSoft + "uin : " + uin);
    }

    @Override
    public void onPrivilegeDiffNotify(int privilege)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "onPrivilegeDiffNotify. privilege = " + privilege);
    }

    @Override
    public void onRecvCustomData(AVRoomMulti.AVCustomData customData, String identifier)
    {
    }

    @Override
    public void onRoomDisconnect(int reason, String errorInfo)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "mRoomEventListener.onRoomDisconnect reason = " + reason + errorInfo);
      // A disconnect also ends any pending exit, so later enterRoom calls proceed instead of being
      // deferred.
      PERoomManager.this.exitingRoom = false;
      MediaEventManager.getInstance().postEvent(new MediaRoomDisconnectEvent(reason, errorInfo));
    }

    @Override
    public void onRoomEvent(int type, int subType, Object data)
    {
      // type 100 carries the enter-room time consumption statistics
      if (type == 100)
      {
        try
        {
          TimeConsumeInfo info = (TimeConsumeInfo) data;
          long enterRoomTime = info.enterroom_total;
          long recvRcvfTime = info.recv_rcvf_total;
          long arcVidTime = info.arc_vid_total;
          // Each stage duration is its end time minus its start time from the SDK's timing record.
          long authKeyTime = info.enterroom_request_auth_key_and_int_svr_conn_info_end - info.enterroom_request_auth_key_and_int_svr_conn_info_start;
          long connectTime = info.enterroom_connect_end - info.enterroom_connect_start;
          long firstFrameDecodeTime = info.recvdata_decode_first_frame_end - info.recvdata_recv_first_udt_pkg;
          long renderTime = info.recvdata_end - info.recvdata_decode_first_frame_end;
          long imServerTime = info.enterroom_net_channel_send_app_cmd_end - info.enterroom_net_channel_send_app_cmd_start;
          // Long.valueOf throws NumberFormatException on a missing or non-numeric string, which
          // the catch below absorbs.
          long lostRate = Long.valueOf(SystemDictionary.getInstance().getString("lost_rate"));
          long cpuLoad = Long.valueOf(SystemDictionary.getInstance().getString("sys_cpu"));
          long clientVersion = PERoomManager.getVersionCode(AppRuntime.getInstance().getContext());
          // Trace thresholds: for example, 400 + 200 + 150 = 750 reaches 700 and traces a long
          // enter. The 400 alone stays under the 500 limit below, and 150 stays under 300.
          long totalTime = enterRoomTime + recvRcvfTime + arcVidTime;
          if (totalTime >= 700L)
          {
            PERoomManager.this.traceEvent("EnterRoomLongTime", "enterroomTime:" + enterRoomTime + " ecv_rcvf:" + recvRcvfTime + " arc_vid_Time:" + arcVidTime + " lostRate:" + lostRate + " cpuPayload:" + cpuLoad + " clientVersion:" + clientVersion);
            QLog.d("MediaPESdk|PERoomManager", 0, "enterroomTime:" + enterRoomTime + " ecv_rcvf:" + recvRcvfTime + " arc_vid_Time:" + arcVidTime);
          }
          if (enterRoomTime >= 500L)
            PERoomManager.this.traceEvent("EnterIMSrvLongTime", "enterroomTime:" + enterRoomTime + " ecv_rcvf:" + recvRcvfTime + " arc_vid_Time:" + arcVidTime + " lostRate:" + lostRate + " cpuPayload:" + cpuLoad + " clientVersion:" + clientVersion);
          if (arcVidTime >= 300L)
            PERoomManager.this.traceEvent("TinyIdLongTime", "enterroomTime:" + enterRoomTime + " ecv_rcvf:" + recvRcvfTime + " arc_vid_Time:" + arcVidTime + " lostRate:" + lostRate + " cpuPayload:" + cpuLoad + " clientVersion:" + clientVersion);
          LogUtils.getInstance().info("MediaPESdk|PERoomManager", "enterroomTime:" + enterRoomTime + " ecv_rcvf:" + recvRcvfTime + " arc_vid_Time:" + arcVidTime + " auth_key_and_int_svr_conn:" + authKeyTime + " imserver pull ip :" + imServerTime + " connect_room:" + connectTime + " pkg_to_decode_firstframe:" + firstFrameDecodeTime + " decode_2_rend_frame :" + renderTime + " startcontext times:" + PERoomManager.this.startContextCount + " clientVersion:" + clientVersion);
          PERoomManager.this.statsBundle.putLong("biz_id", 401L);
          PERoomManager.this.statsBundle.putLong("room_id", PERoomManager.this.roomId);
          PERoomManager.this.statsBundle.putLong("anchor_uin", PERoomManager.this.anchorUin);
          PERoomManager.this.statsBundle.putString("interface_server_ip", "");
          // Each entry overwrites the same two keys, so the bundle keeps the size of whichever
          // stream the HashMap iterates last.
          Set<String> keys = PERoomManager.this.videoFrameMap.keySet();
          if ((keys != null) && (!keys.isEmpty()))
          {
            for (String key : keys)
            {
              PERoomManager.this.statsBundle.putLong("video_width", PERoomManager.this.videoFrameMap.get(key).width);
              PERoomManager.this.statsBundle.putLong("video_height", PERoomManager.this.videoFrameMap.get(key).height);
            }
          }
          PERoomManager.this.statsBundle.putLong("ui_duration", 0L);
          PERoomManager.this.statsBundle.putLong("playduration", 0L);
          PERoomManager.this.statsBundle.putLong("av_duration_1", authKeyTime);
          PERoomManager.this.statsBundle.putLong("av_duration_2", connectTime);
          PERoomManager.this.statsBundle.putLong("av_duration_3", firstFrameDecodeTime);
          PERoomManager.this.statsBundle.putLong("av_duration_4", arcVidTime);
          PERoomManager.this.statsBundle.putLong("av_duration_5", renderTime);
          PERoomManager.this.statsBundle.putLong("av_duration_6", totalTime);
          PERoomManager.this.statsBundle.putLong("av_duration_7", enterRoomTime);
          PERoomManager.this.statsBundle.putLong("av_duration_8", recvRcvfTime);
          PERoomManager.this.statsBundle.putLong("av_duration_9", imServerTime);
          PERoomManager.this.qualityReporter.onReceiveBundle(PERoomManager.this.statsBundle);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "mRoomEventListener.onRoomEvent type = " + type + ", subtype = " + subType);
    }

    @Override
    public void onSemiAutoRecvCameraVideo(String[] identifiers)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "onSemiAutoRecvCameraVideo. identifier count = " + identifiers.length + " updateList[] = " + Arrays.toString(identifiers));
      // Each identifier becomes a stream-event 3 call on eventCallback; nothing is sent when no
      // callback is set.
      for (String identifier : identifiers)
      {
        if (PERoomManager.this.eventCallback != null)
        {
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "onSemiAutoRecvCameraVideo. onAVStreamEvent STREAM_EVENT_VIDEO_ADD aUin=" + identifier);
          PERoomManager.this.eventCallback.onAVStreamEvent(3, identifier);
        }
      }
    }

    @Override
    public void onSemiAutoRecvMediaFileVideo(String[] identifiers)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "onSemiAutoRecvMediaFileVideo. identifier count = " + identifiers.length);
    }

    @Override
    public void onSemiAutoRecvScreenVideo(String[] identifiers)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "onSemiAutoRecvScreenVideo. identifier count = " + identifiers.length);
    }

    // On success this repeats the audience-mode setup of onEnterRoomComplete and restarts
    // reporting. A failed switch only posts the switch event.
    @Override
    public void onSwitchRoomComplete(int result, String errorInfo)
    {
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "onSwitchRoomComplete result = " + result + " errinfo=" + errorInfo);
      MediaEventManager.getInstance().postEvent(new MediaSwitchRoomEvent(result, errorInfo));
      if (result == 0)
      {
        int netType = Util.getNetType(PERoomManager.this.appContext);
        LogUtils.getInstance().info("MediaPESdk|PERoomManager", " connectionReceiver getNetWorkType = " + netType);
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getRoom() != null))
          AVContextModel.getInstance().getAVContext().getRoom().setNetType(netType);
        boolean running = AVMediaFoundation.getInstance(1).getMediaManager().getSpeaker().isRunning();
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
          AVContextModel.getInstance().getAVContext().getAudioCtrl().enableSpeaker(running, new AVAudioCtrl.EnableSpeakerCompleteCallback()
          {
            @Override
            public void onComplete(boolean enabled, int code)
            {
              super.onComplete(enabled, code);
              LogUtils.getInstance().info("MediaPESdk|PERoomManager", "1212 enableSpeaker b=" + enabled + " i=" + code);
            }
          });
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null))
        {
          AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
          AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(PERoomManager.this.remoteVideoCallback);
        }
        if ((AVContextModel.getInstance().getAVContext() != null) && (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null))
        {
          int senderResult = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(2, PERoomManager.this.audioDataCallback);
          int netStreamResult = AVContextModel.getInstance().setAudioDataCallbackWithByteBuffer(5, PERoomManager.this.audioDataCallback);
          LogUtils.getInstance().info("MediaPESdk|PERoomManager", " registerAudioNetStream = " + netStreamResult + " registerAudioSender=" + senderResult);
        }
        // roomRunning is usually still true after a switch, so startReporting does not call
        // onAVStart again here.
        PERoomManager.this.startReporting();
      }
    }
  };
  /**
   * Set by rejoinRoom so that startReporting skips onAVStart; startReporting and the result-1001
   * path clear it.
   */
  public boolean switchingRoom = false;
  /**
   * Posted after each enter attempt, 5 s on Wi-Fi and 35 s otherwise, and removed when any
   * completion, exit, rejoin or switch arrives. If it fires, it exits the room with
   * needExitAndEnterRoom set, so onExitRoomComplete enters again.
   */
  public Runnable enterRoomTimeoutTask = new Runnable()
  {
    @Override
    public void run()
    {
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "mEnterRoomTimeOut mIsEnv=" + PERoomManager.this.envType + ",mSdkAppID=" + PERoomManager.this.sdkAppId + ",mSdkAccountType=" + PERoomManager.this.sdkAccountType + ",mSelfUin=" + PERoomManager.this.selfUin + ",mIsReceiveLinkMic=" + PERoomManager.this.receiveLinkMic + ",mAnchorUin=" + PERoomManager.this.anchorUin + ",mRoomID=" + PERoomManager.this.roomId);
      PERoomManager.this.needExitAndEnterRoom = true;
      int exitResult = AVContextModel.getInstance().getAVContext().exitRoom();
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "mEnterRoomTimeOut exitRoom nErr = " + exitResult + " mIsNeedExitRoomAndEnterRoom=" + PERoomManager.this.needExitAndEnterRoom);
    }
  };

  public PERoomManager()
  {
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "PERoomManager constructor");
    // The reporter and monitor must exist before the draw lists and callbacks that use them can
    // run.
    this.roomReporter = new RoomReporter();
    this.videoFrameMonitor = new VideoFrameMonitor();
    this.recvDrawList = new DrawList<>(VFrame.class, 2, this.videoReceiveDrawCallback);
    this.sendDrawList = new DrawList<>(VFrame.class, 2, this.renderDrawCallback);
  }

  /**
   * The room becomes running here. onAVStart is called only on the transition from not running,
   * and not while a rejoin is in progress. switchingRoom is always cleared afterwards.
   */
  private void startReporting()
  {
    this.roomReporter.onStart();
    this.videoFrameMonitor.start(this.receiveLinkMic ? 2 : 1, new VideoFrameListener());
    MediaEventManager.getInstance().postEvent(new MediaAVInfoEvent(8, "AVStart"));
    if (!this.roomRunning)
    {
      this.roomRunning = true;
      if (!this.switchingRoom)
      {
        IAVCoreEventCallback callback = this.eventCallback;
        if (callback != null)
          callback.onAVStart();
      }
    }
    this.switchingRoom = false;
  }

  /**
   * Counterpart of startReporting: it stops the monitor and reporter, clears roomRunning and posts
   * the stop event.
   */
  private void stopReporting()
  {
    this.videoFrameMonitor.stop();
    this.roomReporter.onFinish();
    this.roomRunning = false;
    MediaEventManager.getInstance().postEvent(new MediaAVInfoEvent(9, "AVstop"));
  }

  /**
   * Builds enter params from stored room info. Link mic uses auth bits -1 (all 64 bits set), the
   * stored role as is and receive mode 0. Audience uses bits 42, role "audience" when none is
   * stored, and mode 1. The free-flow key is passed only when free flow is enabled and the net
   * type is not 2. The (int) cast keeps the low 32 bits of roomId.
   */
  private AVRoomMulti.EnterParam buildEnterParam()
  {
    long bits;
    String role;
    int recvMode;
    if (this.receiveLinkMic)
    {
      bits = -1L;
      role = this.defaultRoles;
      recvMode = 0;
    }
    else
    {
      bits = 42L;
      if (this.defaultRoles.isEmpty())
        role = "audience";
      else
        role = this.defaultRoles;
      recvMode = 1;
    }
    this.currentRole = role;
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "getEnterRoomParam mCurrRole=%s, bits=%x", this.currentRole, bits);
    if (this.freeFlowEnabled)
    {
      if (2 == Util.getNetType(this.appContext))
      {
        LogUtils.getInstance().info("MediaPESdk|PERoomManager", "enter open sdk room, and no free flow play");
        return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)this.roomId).freeFlowAuth(null).auth(bits, this.roomAuthKey).avControlRole(role).autoCreateRoom(true).videoRecvMode(recvMode).isEnableSpeaker(true).build();
      }
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "enter open sdk room, and free flow play");
      return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)this.roomId).freeFlowAuth(this.freeFlowAuthKey).auth(bits, this.roomAuthKey).avControlRole(role).autoCreateRoom(true).videoRecvMode(recvMode).isEnableSpeaker(true).build();
    }
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "enter open sdk room, normal play");
    return new AVInternalEnterParam.AVInternaEnterRoomParamBuilder((int)this.roomId).freeFlowAuth(null).auth(bits, this.roomAuthKey).avControlRole(role).autoCreateRoom(true).videoRecvMode(recvMode).isEnableSpeaker(true).build();
  }

  /**
   * Lazy singleton: the unsynchronized check skips locking once created, and the second check
   * inside the lock stops two threads from both creating it.
   */
  public static PERoomManager getInstance()
  {
    if (instance == null)
    {
      synchronized (PERoomManager.class)
      {
        if (instance == null)
          instance = new PERoomManager();
      }
    }
    return instance;
  }

  /**
   * Either reuses a ready context by calling the callback synchronously with result 0, or starts
   * one and waits for the callback. A nonzero start result destroys the context and raises a
   * terminal error. A missing engine control destroys it and retries with code 1101.
   */
  private void innerEnterRoom()
  {
    ThreadCenter.removeTask(this.enterRoomTimeoutTask);
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "innerEnterRoom, ");
    EnterParamWrapper wrapper = this.enterParam;
    // A stored wrapper takes precedence over params built from setRoomInfo fields.
    final AVRoomMulti.EnterParam enterRoomParam = wrapper != null ? wrapper.build2() : buildEnterParam();
    AVCallback callback = new AVCallback()
    {
      @Override
      public void onComplete(int result, String errorInfo)
      {
        LogUtils.getInstance().info("MediaPESdk|PERoomManager", new StringBuilder().append("contextStartCallback Thread Name").append(Thread.currentThread().getId()).append(" IsMainThread=").append(Thread.currentThread() == Looper.getMainLooper().getThread()).toString());
        // A failed context start is terminal: the context is stopped and destroyed before the
        // error callback, and no retry is scheduled.
        if (result != 0)
        {
          PERoomManager.this.reportEnterError(2231209, "innerEnterRoom Failed", errorInfo, result);
          AVContextModel.getInstance().stopContext();
          AVContextModel.getInstance().destroyContext();
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "StartContextCallback Failed result = " + result + ":" + errorInfo);
          QLog.e("MediaPESdk|PERoomManager", 0, "StartContextCallOPback Failed result = " + result + ":" + errorInfo);
          PERoomManager.this.handleEnterRoomError(result, errorInfo);
        }
        else if (AVContextModel.getInstance().getAVContext().getCustomSpearEngineCtrl() == null)
        {
          AVContextModel.getInstance().stopContext();
          AVContextModel.getInstance().destroyContext();
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "StartContextCallback Success result = " + result + " But spearEngineCtrl == null");
          QLog.e("MediaPESdk|PERoomManager", 0, "StartContextCallback Success result = " + result + " But spearEngineCtrl == null");
          PERoomManager.this.reportEnterError(2231209, "spearEngineCtrl is null", errorInfo, result);
          PERoomManager.this.scheduleRetry(1101);
        }
        else
        {
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "StartContextCallback Success result = " + result + " And InvokeEnterRoom opensdk version=" + AVContext.getVersion());
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "add roles----------- mIsReceiveLinkMic=" + PERoomManager.this.receiveLinkMic);
          AudioMediaHelper.getInstance().addParamByRole();
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "StartContextCallback Success addParamByRole ====== ");
          PERoomManager.this.roomReporter.onResume();
          if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)
            AVContextModel.getInstance().getAVContext().getAudioCtrl().startTRAEService();
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "StartContextCallback Success startTRAEService ====== ");
          ThreadCenter.removeTask(PERoomManager.this.enterRoomTimeoutTask);
          // The timeout is rearmed here because this path can be reached again by retries;
          // removing it first keeps a single pending timeout.
          if (Util.isWifi(PERoomManager.this.appContext))
            ThreadCenter.postDelayed(PERoomManager.this.enterRoomTimeoutTask, 5000L);
          else
            ThreadCenter.postDelayed(PERoomManager.this.enterRoomTimeoutTask, 35000L);
          AVContextModel.getInstance().getAVContext().setParam("RecvMixStreamCount", "20");
          // For example, a list of ["a", "1", "b"] has size 3 and throws here, before enterRoom,
          // so the room is never entered.
          if (PERoomManager.this.audioParams.size() % 2 == 1)
            throw new IllegalArgumentException("AudioParams size should be multiple of 2!");
          // audio params are stored as key/value pairs
          for (int index = 0; index < PERoomManager.this.audioParams.size(); index += 2)
          {
            String key = PERoomManager.this.audioParams.get(index);
            String value = PERoomManager.this.audioParams.get(index + 1);
            String oldValue = AVContextModel.getInstance().getAVContext().getParam(key);
            LogUtils.getInstance().info("MediaPESdk|PERoomManager", "AudioParam: setParams(%s, %s), oldValue=%s", key, value, oldValue);
            AVContextModel.getInstance().getAVContext().setParam(key, value);
          }
          // The outcome arrives later in roomEventListener.onEnterRoomComplete.
          AVContextModel.getInstance().getAVContext().enterRoom(PERoomManager.this.roomEventListener, enterRoomParam);
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "StartContextCallback Success registerReceiver  ");
        }
      }
    };
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "hasAVContext=" + AVContextModel.getInstance().isReady());
    if (AVContextModel.getInstance().isReady())
    {
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "AVContextModel  Already hasAVContext");
      callback.onComplete(0, "exist");
    }
    else
    {
      startContext(callback);
    }
  }

  /**
   * Fills the shared start parameters with the stored ids and starts the context, whose result
   * arrives in the callback. With a zero app id or account type, the callback gets 6999
   * immediately, which innerEnterRoom treats as a terminal failure.
   */
  private void startContext(AVCallback callback)
  {
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "startContext");
    this.startContextCount += 1L;
    if ((this.sdkAppId != 0) && (this.sdkAccountType != 0))
    {
      AVContext.StartParam startParam = AVContextModel.getInstance().getStartParam();
      startParam.accountType = String.valueOf(this.sdkAccountType);
      startParam.appIdAt3rd = String.valueOf(this.sdkAppId);
      startParam.sdkAppId = this.sdkAppId;
      startParam.identifier = String.valueOf(this.selfUin);
      startParam.engineCtrlType = 2;
      AVContextModel.getInstance().startContext(this.appContext, callback);
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "startContext accountType:" + this.sdkAccountType + " appIdAt3rd:" + this.sdkAppId + " sdkAppId:" + this.sdkAppId + " identifier:" + this.selfUin);
    }
    else
    {
      callback.onComplete(6999, "appid==0||accountType==0");
    }
  }

  /**
   * The first frame of an identifier stores a metadata copy and posts a first-frame event. Later
   * frames report one change, checked in the order rotation, size, format, source type; a frame
   * both rotated and resized reports only the rotation change. The stored entry is then updated in
   * place with the new values.
   */
  public void updateVideoFrameInfo(AVVideoCtrl.VideoFrameWithByteBuffer frame)
  {
    AVVideoCtrl.VideoFrameWithByteBuffer lastFrame = this.videoFrameMap.get("" + frame.identifier);
    if (lastFrame == null)
    {
      AVVideoCtrl.VideoFrameWithByteBuffer firstFrame = new AVVideoCtrl.VideoFrameWithByteBuffer();
      firstFrame.dataLen = frame.dataLen;
      firstFrame.videoFormat = frame.videoFormat;
      firstFrame.height = frame.height;
      firstFrame.rotate = frame.rotate;
      firstFrame.srcType = frame.srcType;
      firstFrame.stride = frame.stride;
      firstFrame.width = frame.width;
      firstFrame.identifier = frame.identifier;
      firstFrame.timeStamp = frame.timeStamp;
      this.videoFrameMap.put("" + firstFrame.identifier, firstFrame);
      ContentValues values = buildContentValues(firstFrame);
      MediaEventManager.getInstance().postEvent(new MediaFirstFrameEvent("" + firstFrame.identifier, values));
      return;
    }
    String change;
    if (lastFrame.rotate != frame.rotate)
      change = "video_rotate_change";
    else if ((lastFrame.width == frame.width) && (lastFrame.height == frame.height))
    {
      if (lastFrame.videoFormat != frame.videoFormat)
        change = "video_format_change";
      else if (lastFrame.srcType != frame.srcType)
        change = "video_srctype_change";
      else
        change = "";
    }
    else
      change = "video_size_change";
    // Nothing is posted when every compared field matches, yet the stored stride, length and
    // timestamp are still refreshed below.
    if (!TextUtils.isEmpty(change))
    {
      ContentValues oldValues = buildContentValues(lastFrame);
      ContentValues newValues = buildContentValues(frame);
      MediaEventManager.getInstance().postEvent(new MediaVideoFrameInfoChangeEvent("" + lastFrame.identifier, change, oldValues, newValues));
    }
    lastFrame.dataLen = frame.dataLen;
    lastFrame.videoFormat = frame.videoFormat;
    lastFrame.height = frame.height;
    lastFrame.rotate = frame.rotate;
    lastFrame.srcType = frame.srcType;
    lastFrame.stride = frame.stride;
    lastFrame.width = frame.width;
    lastFrame.identifier = frame.identifier;
    lastFrame.timeStamp = frame.timeStamp;
  }

  /**
   * Reads the version code once and caches it. A failed lookup leaves 0, so the next call tries
   * again.
   */
  public static int getVersionCode(Context context)
  {
    if (cachedVersionCode == 0)
    {
      try
      {
        cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
      }
      catch (PackageManager.NameNotFoundException e)
      {
      }
    }
    return cachedVersionCode;
  }

  /**
   * Stops before destroying, in the same order the enter failure paths use.
   */
  private void releaseAVContext()
  {
    AVContextModel.getInstance().stopContext();
    AVContextModel.getInstance().destroyContext();
  }

  private void reportEnterError(int eventId, String title, String detail, int code)
  {
  }

  private void traceEvent(String name, String detail)
  {
  }

  public void reportCDNConnInfo()
  {
  }

  /**
   * Code 4 is terminal at once. Otherwise a retry is queued on the main looper only if the room is
   * running or the code is 1101. The queued task increments the count and gives up once the room
   * is no longer running (except for 1101) or the count reaches 5. For example, a fifth retry of
   * 1002 raises a terminal error instead of entering again. Code 3 gives up without one.
   */
  private void scheduleRetry(final int ret)
  {
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "aRet=" + ret + " mRoomRunning=" + this.roomRunning + " mRetryEnterRoomCount=" + this.retryEnterRoomCount);
    if (ret == 4)
    {
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "aRet=EVENT_SIG_EXCEPTION InvokeEventCallbackError");
      handleEnterRoomError(ret, "EVENT_SIG_EXCEPTION");
      return;
    }
    if ((this.roomRunning) || (ret == 1101))
      AVUILoopProxy.postTaskToMainLooper(new Runnable()
      {
        @Override
        public void run()
        {
          PERoomManager.this.retryEnterRoomCount++;
          // roomRunning is checked again inside the task because exitRoom may have cleared it
          // before the main looper ran it.
          if ((!PERoomManager.this.roomRunning && ret != 1101) || PERoomManager.this.retryEnterRoomCount >= 5)
          {
            LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "aRet=" + ret + " mRoomRunning=" + PERoomManager.this.roomRunning + " mRetryEnterRoomCount=" + PERoomManager.this.retryEnterRoomCount);
            if (ret != 3)
              PERoomManager.this.handleEnterRoomError(ret, "EVENT_NETWORK_NOT_OK_EXCEPTION");
          }
          else
          {
            if (PERoomManager.this.eventCallback != null)
              PERoomManager.this.eventCallback.onAVEvent(1, 1002025);
            // Each retry tells eventCallback before entering again through innerEnterRoom; it does
            // not go through enterRoom's exit and login checks.
            PERoomManager.this.innerEnterRoom();
          }
        }
      });
  }

  /**
   * Snapshot of a frame's metadata fields only, without pixel data, used as payload for the
   * first-frame and frame-change events.
   */
  public ContentValues buildContentValues(AVVideoCtrl.VideoFrameWithByteBuffer frame)
  {
    ContentValues values = new ContentValues();
    values.put("dataLen", Integer.valueOf(frame.dataLen));
    values.put("width", Integer.valueOf(frame.width));
    values.put("height", Integer.valueOf(frame.height));
    values.put("identifier", frame.identifier);
    values.put("rotate", Integer.valueOf(frame.rotate));
    values.put("timeStamp", Long.valueOf(frame.timeStamp));
    values.put("srcType", Integer.valueOf(frame.srcType));
    values.put("stride", Integer.valueOf(frame.stride));
    values.put("videoFormat", Integer.valueOf(frame.videoFormat));
    return values;
  }

  /**
   * Runs exitRoom when the object is garbage collected; any throwable, including from
   * super.finalize, is printed and swallowed.
   */
  @Override
  public void finalize()
  {
    try
    {
      exitRoom();
      super.finalize();
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Builds a config string such as "HW_AVC_ENC=1;HW_AVC_DEC=0;" for (true, false) and passes it by
   * reflection to a static native update method of the SDK context class.
   */
  public void forceSetHWCodec(boolean hwEncode, boolean hwDecode)
  {
    String config = "HW_AVC_ENC=" + (hwEncode ? 1 : 0) + ";HW_AVC_DEC=" + (hwDecode ? 1 : 0) + ";";
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "forceSetHWCodec nConfig = " + config);
    PrivateUtil.invokeStaticMethod("com.tencent.av.sdk.AVContextImpl", "nativeUpdateConfig", new Class[] { String.class }, new Object[] { config });
  }

  public long getAnchorUin()
  {
    return this.anchorUin;
  }

  public int getSdkAppId()
  {
    return this.sdkAppId;
  }

  public boolean isReceiveLinkMic()
  {
    return this.receiveLinkMic;
  }

  public long getRoomId()
  {
    return this.roomId;
  }

  public long getSelfUin()
  {
    return this.selfUin;
  }

  /**
   * Holds the value last computed by updateSendVolume, in the range 0 to 100.
   */
  public long getSendDynamicVolume()
  {
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", " getSendDynamicVolume=" + this.sendDynamicVolume);
    return this.sendDynamicVolume;
  }

  public long getSubRoomId()
  {
    return this.subRoomId;
  }

  /**
   * Marks a rejoin, stops the audio service and asks the SDK to exit. When the exit is accepted,
   * exitingRoom stays true, so the enterRoom call below only sets needExitAndEnterRoom, and the
   * actual enter happens in onExitRoomComplete. When the exit is refused, the flag is cleared and
   * enterRoom proceeds at once.
   */
  public void rejoinRoom()
  {
    ThreadCenter.removeTask(this.enterRoomTimeoutTask);
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "switchRoom ==========");
    this.switchingRoom = true;
    if (AVContextModel.getInstance().getAVContext() != null)
    {
      if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)
        AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
      this.exitingRoom = true;
      int exitResult = AVContextModel.getInstance().getAVContext().exitRoom();
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "exitRoom nErr = " + exitResult);
      if (exitResult != 0)
        MediaEventManager.getInstance().postEvent(new MediaExitRoomEvent(this.needExitAndEnterRoom, exitResult));
      if (exitResult != 0)
        this.exitingRoom = false;
    }
    enterRoom();
  }

  /**
   * Defers while an exit is pending by setting needExitAndEnterRoom, so onExitRoomComplete calls
   * this again. Without login it only records needEnterRoom; otherwise it starts innerEnterRoom.
   */
  public void enterRoom()
  {
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "enterRoom  mIsNeedEnterRoom=" + this.needEnterRoom + " mIsExitingRoom=" + this.exitingRoom + " mIsLoginOK=" + this.loginOk);
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "enterRoom mEnterParam={}", this.enterParam);
    if (this.exitingRoom)
    {
      this.needExitAndEnterRoom = true;
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "enterRoom  mIsNeedExitRoomAndEnterRoom=" + this.needExitAndEnterRoom);
      reportEnterError(2231209, "EncterRoom failed", "mIsExitingRoom:enterRoom  mIsNeedExitRoomAndEnterRoom=" + this.needExitAndEnterRoom, -1);
      return;
    }
    // Requested views from the previous room are dropped before entering.
    RequestVideoListManager.getInstance().clearView();
    if (this.loginOk)
      innerEnterRoom();
    else
      this.needEnterRoom = true;
  }

  /**
   * Releases any link-mic logic instances, cancels the timeout, disables capture, stops the audio
   * service and asks the SDK to exit. It then calls onAVStop and drops eventCallback and
   * requestKey, so a new setRequestKey or setRoomInfo is needed before the next enter.
   */
  public void exitRoom()
  {
    if (AudienceGameLinkMicLogic.isInitialized())
      AudienceGameLinkMicLogic.getInstance().release();
    if (AudienceKTVLinkMicLogic.isInstanceCreated())
      AudienceKTVLinkMicLogic.getInstance().release();
    if (AudienceOfficeRoomLinkMicLogic.isInstanceCreated())
      AudienceOfficeRoomLinkMicLogic.getInstance().release();
    ThreadCenter.removeTask(this.enterRoomTimeoutTask);
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "exitRoom");
    this.currentRole = "";
    this.retryEnterRoomCount = 0;
    this.roomRunning = false;
    this.videoReceiveListener = null;
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "exitRoom mVideoReceiveListener = " + this.videoReceiveListener);
    reportCDNConnInfo();
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "reportCDNConnInfo ");
    if (AVContextModel.getInstance().getAVContext() != null)
    {
      if (AVContextModel.getInstance().getAVContext().getVideoCtrl() != null)
        AVContextModel.getInstance().getAVContext().getVideoCtrl().enableExternalCapture(false, false, new AVVideoCtrl.EnableExternalCaptureCompleteCallback());
      if (AVContextModel.getInstance().getAVContext().getAudioCtrl() != null)
      {
        AVContextModel.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
        LogUtils.getInstance().info("MediaPESdk|PERoomManager", "stopTRAEService ");
      }
      this.exitingRoom = true;
      int exitResult = AVContextModel.getInstance().getAVContext().exitRoom();
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "exitRoom nErr = " + exitResult);
      // A refused exit produces no completion callback, so the pending flag is cleared here to
      // keep enterRoom from waiting forever.
      if (exitResult != 0)
        this.exitingRoom = false;
    }
    this.roomRunning = false;
    IAVCoreEventCallback callback = this.eventCallback;
    if (callback != null)
      callback.onAVStop();
    this.eventCallback = null;
    RequestKey key = this.requestKey;
    if (key != null)
    {
      key.reset();
      this.requestKey = null;
    }
    this.defaultRoles = "";
    this.currentRole = "";
  }

  /**
   * With values, reads "appID", "accountType" and "uid"; missing keys throw when unboxed or
   * parsed. Without values, reads ids from the runtime and account, and an unparsable app id
   * becomes 0, which later makes startContext fail with 6999. Both paths mark login as done.
   */
  public void init(Context context, ContentValues values)
  {
    this.appContext = context;
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "init mContext=" + this.appContext + " aValues=" + values);
    AVRoomManagerConfig.readAssertOpensdkConfig(this.appContext);
    if (values != null)
    {
      this.sdkAppId = values.getAsInteger("appID");
      this.sdkAccountType = values.getAsInteger("accountType");
      this.envType = 1;
      this.selfUin = Long.valueOf(values.getAsString("uid"));
      this.loginOk = true;
      MediaEventManager.getInstance().postEvent(new MediaAVInfoEvent(11, "im login isSuccess "));
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "init Context im mSelfUin=" + this.selfUin + " mIsEnv=" + this.envType + " mSdkAccountType=" + this.sdkAccountType + " mSdkAppID=" + this.sdkAppId);
    }
    else
    {
      try
      {
        this.sdkAppId = Integer.parseInt(AppRuntime.getInstance().getResourcePath());
      }
      catch (Exception e)
      {
        this.sdkAppId = 0;
        LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "sdk appid  = 0");
        LogUtils.getInstance().error(e);
      }
      this.sdkAccountType = AppRuntime.getInstance().getBeautyLevel();
      this.envType = !AppRuntime.getInstance().isEnabled() ? 1 : 0;
      this.selfUin = Account.getInstance().getFirstId();
      this.loginOk = true;
      MediaEventManager.getInstance().postEvent(new MediaAVInfoEvent(11, "im login isSuccess "));
      LogUtils.getInstance().info("MediaPESdk|PERoomManager", "init  aValues = null Context im mSelfUin=" + this.selfUin + " mIsEnv=" + this.envType + " mSdkAccountType=" + this.sdkAccountType + " mSdkAppID=" + this.sdkAppId);
    }
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "mSdkAppID={}, mSdkAccountType={}", this.sdkAppId, this.sdkAccountType);
  }

  /**
   * The key's getters are passed positionally to setRoomInfo: room id as selfUin, create time as
   * anchorUin, timestamp as roomId, end time as subRoomId, payload as auth key, signature as
   * free-flow key, auto-play as free-flow flag and session id as default roles. Link mic is on
   * when the values given as self and anchor are equal.
   */
  public void setRequestKey(RequestKey key, IAVCoreEventCallback callback)
  {
    this.requestKey = RequestKey.copy(key);
    boolean receiveLinkMic = this.requestKey.getRoomId() == this.requestKey.getCreateTime();
    setRoomInfo(this.requestKey.getRoomId(), this.requestKey.getCreateTime(), this.requestKey.getTimestamp(), this.requestKey.getEndTime(), this.requestKey.getPayload(), this.requestKey.getSignature(), this.requestKey.isAutoPlay(), receiveLinkMic, this.requestKey.getSessionId(), callback);
    this.audioParams = this.requestKey.getTags();
    this.autoCreateRoom = this.requestKey.enabled;
  }

  public static String getAppVersion(Context context)
  {
    if (appVersionName == null)
    {
      try
      {
        appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
      }
      catch (Exception e)
      {
        appVersionName = "unknown";
      }
    }
    return appVersionName;
  }

  /**
   * Stores room identity and keys, clears cached frame metadata and publishes the ids to the
   * system dictionary. authKey is cloned and must not be null; a null freeFlowKey keeps the
   * previous key.
   */
  public void setRoomInfo(long selfUin, long anchorUin, long roomId, long subRoomId, byte[] authKey, byte[] freeFlowKey, boolean freeFlowEnabled, boolean receiveLinkMic, String defaultRoles, IAVCoreEventCallback callback)
  {
    this.selfUin = selfUin;
    this.anchorUin = anchorUin;
    this.roomId = roomId;
    this.subRoomId = subRoomId;
    this.roomAuthKey = authKey.clone();
    this.receiveLinkMic = receiveLinkMic;
    this.eventCallback = callback;
    clearVideoFrames();
    if (freeFlowKey != null)
      this.freeFlowAuthKey = freeFlowKey.clone();
    this.defaultRoles = defaultRoles;
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "setRoomInfo:mDefaultRoles=" + this.defaultRoles);
    this.freeFlowEnabled = freeFlowEnabled;
    SystemDictionary.getInstance().setLong("player_main_room_id", this.roomId);
    SystemDictionary.getInstance().setLong("player_sub_room_id", this.subRoomId);
    SystemDictionary.getInstance().setLong("player_anchor_uin", this.anchorUin);
    SystemDictionary.getInstance().setLong("uin", this.selfUin);
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "setRoomInfo:mIsEnv=" + this.envType + ",mSdkAppID=" + this.sdkAppId + ",mSdkAccountType=" + this.sdkAccountType + ",mSelfUin=" + this.selfUin + ",mIsReceiveLinkMic=" + this.receiveLinkMic + ",mAnchorUin=" + this.anchorUin + ",mRoomID=" + this.roomId);
  }

  /**
   * A null wrapper is ignored, so an earlier wrapper stays in effect.
   */
  public void setRoomInfo(EnterParamWrapper wrapper)
  {
    LogUtils.getInstance().info("MediaPESdk|PERoomManager", "setRoomInfo={}", wrapper);
    if (wrapper != null)
    {
      this.enterParam = wrapper;
      clearVideoFrames();
    }
  }

  /**
   * Releases the pixel data held by each cached frame before clearing the map, so the next frame
   * of every stream counts as a first frame.
   */
  public void clearVideoFrames()
  {
    Set<String> keys = this.videoFrameMap.keySet();
    if ((keys != null) && (!keys.isEmpty()))
    {
      for (String key : keys)
      {
        AVVideoCtrl.VideoFrameWithByteBuffer frame = this.videoFrameMap.get(key);
        if (frame != null)
          frame.data = null;
      }
    }
    this.videoFrameMap.clear();
  }

  /**
   * Terminal failure path: stops reporting and the monitor, and posts event 7 with text such as
   * "6999: appid==0||accountType==0". It calls onAVTerminated with the video sender in link-mic
   * mode or the player's video receiver otherwise.
   */
  private void handleEnterRoomError(int code, String message)
  {
    reportCDNConnInfo();
    this.roomReporter.onFinish();
    this.videoFrameMonitor.stop();
    MediaEventManager.getInstance().postEvent(new MediaAVInfoEvent(7, code + ": " + message));
    IAVCoreEventCallback callback = this.eventCallback;
    if (callback != null)
    {
      if (this.receiveLinkMic)
        callback.onAVTerminated(AVMediaFoundation.getInstance(1).getUploader().getVideoSender(), code);
      else
        callback.onAVTerminated(AVMediaFoundation.getInstance(1).getPlayer().getVideoReceiver(), code);
    }
    reportEnterError(2231209, "InvokeEventCallbackError", "InvokeEventCallbackError!mRoomRunning:" + this.roomRunning, code);
  }

  /**
   * Maps id 4, 3 and 6 to their event names and anything else to a stream exception. It stops
   * reporting, notifies eventCallback with code 1002017 and hands the id to scheduleRetry, which
   * decides between retrying and giving up.
   */
  private void handleRoomException(int eventId)
  {
    this.roomReporter.onFinish();
    this.videoFrameMonitor.stop();
    String eventName = eventId == 4 ? "EVENT_SIG_EXCEPTION" : eventId == 3 ? "EVENT_NETWORK_NOT_OK_EXCEPTION" : eventId == 6 ? "EVENT_ROOMDISCONNECT" : "EVENT_STREAM_EXCEPTION";
    MediaEventManager.getInstance().postEvent(new MediaAVInfoEvent(eventId, eventName));
    IAVCoreEventCallback callback = this.eventCallback;
    if (callback != null)
      callback.onAVEvent(1, 1002017);
    reportEnterError(2231209, "InvokeEventCallbackDisconnect", "IAVCoreEventCallback.EVENT_STREAM_EXCEPTION", 1);
    scheduleRetry(eventId);
  }

  public void setVideoReceiveListener(IStreamPacket listener)
  {
    this.videoReceiveListener = listener;
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "setVideoReceiveListener mVideoReceiveListener = " + this.videoReceiveListener);
  }

  // reads a big-endian 16-bit sample
  public static short toShort(byte[] bytes, int offset)
  {
    int high = bytes[offset + 0] << 8;
    // The low byte is masked with 0xff so its sign bit does not spread: {0x01, (byte)0x80} gives
    // 0x0180 = 384.
    return (short) (bytes[offset + 1] & 0xff | high);
  }

  // computes the peak amplitude of the sent audio frame as the dynamic volume
  public void updateSendVolume(AVAudioCtrl.AudioFrameWithByteBuffer frame)
  {
    int index = 0;
    this.audioFrameCounter = 0;
    if (0 > 1000000 || 0 < 0)
      this.audioFrameCounter = 0;
    if (this.audioFrameCounter++ % 20 == 0)
    {
      ByteBuffer data = frame.data;
      byte[] samples;
      if (data.hasArray())
        samples = data.array();
      else
      {
        // Without a backing array, the bytes are copied out from position 0 into a new array.
        data.position(0);
        samples = new byte[frame.dataLen];
        data.get(samples);
      }
      int dataLen = frame.dataLen;
      if (dataLen > 0)
      {
        // Two bytes per sample; sample i starts at byte 2 * i, and an odd trailing byte is
        // ignored.
        int sampleCount = dataLen >> 1;
        short maxAmplitude = 0;
        while (index < sampleCount)
        {
          try
          {
            int amplitude = toShort(samples, index + index);
            if (amplitude <= 0)
              amplitude = -amplitude;
            short value = (short) amplitude;
            if (value > maxAmplitude)
              maxAmplitude = value;
            index++;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            break;
          }
        }
        // Dividing the peak by 327 scales 0 to 32767 into 0 to 100; a peak of 16384 gives 50.
        this.sendDynamicVolume = maxAmplitude / 327;
      }
    }
  }

  /**
   * In audience mode with a live room, this clears and cancels all views, then switches in place
   * with auth bits 42 and the new key, and the result arrives in onSwitchRoomComplete. Otherwise
   * it falls back to enterRoom with the stored room info, and newRoomId and authBuffer are not
   * used.
   */
  public void switchRoom(int newRoomId, byte[] authBuffer)
  {
    ThreadCenter.removeTask(this.enterRoomTimeoutTask);
    LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "switchRoom mIsReceiveLinkMic=" + this.receiveLinkMic);
    if (!this.receiveLinkMic && AVContextModel.getInstance() != null && AVContextModel.getInstance().getAVContext() != null && AVContextModel.getInstance().getAVContext().getRoom() != null)
    {
      RequestViewModel.getInstance().clear();
      AVContextModel.getInstance().getAVContext().getRoom().cancelAllView(new AVCallback()
      {
        @Override
        public void onComplete(int result, String errorInfo)
        {
          LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "cancelAllView aRet=" + result + " errinfo=" + errorInfo);
        }
      });
      AVRoomMulti.ChangeRoomInfo.Builder builder = new AVRoomMulti.ChangeRoomInfo.Builder(newRoomId).auth(42L, authBuffer);
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "switchRoom==================");
      AVContextModel.getInstance().getAVContext().switchRoom(builder.build());
      return;
    }
    AVContext context = AVContextModel.getInstance().getAVContext();
    if (context != null)
      LogUtils.getInstance().verbose("MediaPESdk|PERoomManager", "switchRoom enterRoom mIsReceiveLinkMic=" + this.receiveLinkMic + " getRoom=" + context.getRoom());
    enterRoom();
  }

  /**
   * Forwards each monitor event to eventCallback as event type 2 with the monitor's id; extra is
   * not passed on.
   */
  public class VideoFrameListener
    implements VideoFrameMonitor.IVideoFrameListener
  {
    @Override
    public void onEvent(int eventId, int extra)
    {
      if (PERoomManager.this.eventCallback != null)
      {
        LogUtils.getInstance().info("MediaPESdk|PERoomManager", "VideoFrameListener onEvent eventId=" + eventId);
        PERoomManager.this.eventCallback.onAVEvent(2, eventId);
      }
    }
  }
}
