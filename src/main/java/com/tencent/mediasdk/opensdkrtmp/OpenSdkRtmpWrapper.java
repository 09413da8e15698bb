/*
 * Adapts a native RtmpPlayer to the SDK's receiver and device-manager interfaces for playback-only
 * sessions. One player object is shared across the class. The inner video receiver creates,
 * starts, switches, reconnects and stops it. The audio receiver is registered as the player's
 * audio listener, and the speaker only pauses or unpauses its audio. Decoded audio and video reach
 * the receivers through player callbacks and are handed to whatever IStreamPacket sink was set. A
 * self-rescheduling task reads the player's debug text every ten seconds and pushes counters to
 * MediaQualityReportLogic; video start schedules it and video stop cancels it. Capture and
 * send-side getters return null or no-op stubs.
 */
package com.tencent.mediasdk.opensdkrtmp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.common.recorder.MovieRecorder;
import com.tencent.common.render.VideoRender360;
import com.tencent.common.render.VideoRenderYUV420P;
import com.tencent.data.AudioFrame;
import com.tencent.data.RequestKey;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IAVMediaInfo;
import com.tencent.interfaces.IAVReconnectEvent;
import com.tencent.interfaces.IAudioReceiver;
import com.tencent.interfaces.IAudioSender;
import com.tencent.interfaces.ICameraCapture;
import com.tencent.interfaces.IDeviceManager;
import com.tencent.interfaces.IMicrophone;
import com.tencent.interfaces.IMusicDubBase;
import com.tencent.interfaces.IParam;
import com.tencent.interfaces.IReceiverManager;
import com.tencent.interfaces.IRecorder;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IRtmpController;
import com.tencent.interfaces.ISpeaker;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.IVideoReceiver;
import com.tencent.interfaces.IVideoSender;
import com.tencent.mediasdk.opensdk.Util;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;
import com.tencent.report.MediaQualityReportLogic;
import com.tencent.thread.ThreadCenter;

import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenSdkRtmpWrapper implements IReceiverManager , IDeviceManager 
{
  public static final String TAG = "MediaPESdk|OpenSdkRtmpWrapper";
  /**
   * Fixed by the constructor and read by getRender to pick between the plugin renderer and the
   * YUV420P renderer.
   */
  public boolean audioOnly = false;
  /**
   * Shared by the report task, parseCacheTime, getDebugInfo and onVideoFrame, so every delay and
   * cache sample from this wrapper lands in the same report logic.
   */
  public MediaQualityReportLogic qualityLogic = new MediaQualityReportLogic();
  /**
   * Per-session summary. start fills the identity keys and reportStats fills the timing keys
   * before tryReport. The bundle is never cleared, so keys from an earlier session stay until
   * overwritten.
   */
  public Bundle sessionBundle = new Bundle();
  /**
   * Rebuilt from scratch on every report tick.
   */
  public Bundle reportBundle = new Bundle();
  /**
   * Filled by VideoReceiveWrapper.start from the request key's timestamp and sent as room_id in
   * both bundles.
   */
  public long roomId = 0L;
  /**
   * Incremented by player event type 9 only while a callback is set. No shown code resets it, so
   * it accumulates across sessions of the same wrapper.
   */
  public long recConnect = 0L;
  public long audioLagTimes = 0L;
  /**
   * Frames counted in the last completed window of at least one second, as published by
   * onVideoFrame; reported as video_fps.
   */
  public long frameCount = 0L;
  public String videoUrl = "";
  /**
   * Set at each video start. reportStats derives playduration as the current time minus this
   * value.
   */
  public long startTime = 0L;
  /**
   * Delay in milliseconds between report ticks; the task uses it each time it reschedules itself.
   */
  public final long reportIntervalMs = 10000L;
  public AudioMicrophone microphone;
  public AudioReceiveWrapper audioReceiver;
  public AudioSpeaker speaker;
  public VideoRenderPlugin renderPlugin;
  public VideoReceiveWrapper videoReceiver;
  public VideoRenderYUV420P yuvRender;
  public IRender render360;
  /**
   * Null until the first start, setStatus or reconnect creates it; video stop sets it back to
   * null, so the next start builds a fresh player.
   */
  public RtmpPlayer rtmpPlayer;
  /**
   * Replaced with a new instance on every start that finds a URL. Callers check it for null
   * because it is unset before the first such start.
   */
  public QualityReporter qualityReporter;
  /**
   * Last frame dimensions seen by onVideoFrame. This same object is passed to onAVMediaInfoChange,
   * and clearRtmpState zeroes it.
   */
  public IAVMediaInfo.IVideoInfo videoInfo = new IAVMediaInfo.IVideoInfo();
  public IRecorder recorder;
  /**
   * Last debug text pulled from the player. It is reused when the player is gone.
   */
  public String debugInfo = "";

  /**
   * Runs on ThreadCenter under the "ReportAVMonitor" key and schedules itself again at the end.
   * The reschedule sits inside the try, so if any step throws, the exception is printed and the
   * cycle stops until the next start schedules it again.
   */
  public Runnable reportTask = new Runnable()
  {
    @Override
    public void run()
    {
      try
      {
        // Without a player the previous debugInfo is parsed again, so cache values stay at their
        // last parsed numbers.
        if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
          OpenSdkRtmpWrapper.this.debugInfo = OpenSdkRtmpWrapper.this.rtmpPlayer.getDebugInfo();
        OpenSdkRtmpWrapper.this.parseCacheTime(OpenSdkRtmpWrapper.this.debugInfo);
        // Cleared first so that no key from the previous tick is sent again.
        OpenSdkRtmpWrapper.this.reportBundle.clear();
        OpenSdkRtmpWrapper.this.reportBundle.putLong("room_id", OpenSdkRtmpWrapper.this.roomId);
        OpenSdkRtmpWrapper.this.reportBundle.putString("video_url", OpenSdkRtmpWrapper.this.videoUrl);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("biz_id", 402L);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("audio_lag_times", OpenSdkRtmpWrapper.this.audioLagTimes);
        // Most counters come from static fields of MediaQualityReportLogic.QualityContent, so they
        // are shared by every wrapper instance in the process rather than kept per session.
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_lag", MediaQualityReportLogic.QualityContent.sampleTotal);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_dec_fail", MediaQualityReportLogic.QualityContent.videoCacheTotal);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("audio_dec_fail", MediaQualityReportLogic.QualityContent.sampleCount);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("first_idr_hw_dec_fail", MediaQualityReportLogic.QualityContent.frameCount);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_discountinu", MediaQualityReportLogic.QualityContent.lagCount);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("rec_connect", OpenSdkRtmpWrapper.this.recConnect);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("recv_lag", MediaQualityReportLogic.QualityContent.audioCacheTotal);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_width", OpenSdkRtmpWrapper.this.videoInfo.width);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_height", OpenSdkRtmpWrapper.this.videoInfo.height);
        // These two values were written by parseCacheTime just above, so they reflect this tick's
        // debug text whenever the pattern matched.
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_cache", MediaQualityReportLogic.QualityContent.stallCount);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("audio_cache", MediaQualityReportLogic.QualityContent.maxCacheTime);
        OpenSdkRtmpWrapper.this.reportBundle.putLong("video_fps", OpenSdkRtmpWrapper.this.frameCount);
        OpenSdkRtmpWrapper.this.qualityLogic.processBundle(OpenSdkRtmpWrapper.this.reportBundle);
        // Keeps the cycle going only after processBundle has returned normally.
        ThreadCenter.scheduleTask(OpenSdkRtmpWrapper.this.reportTask, OpenSdkRtmpWrapper.this.reportIntervalMs, "ReportAVMonitor");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  };

  @Override
  public IRecorder getRecorder()
  {
    return this.recorder;
  }

  @Override
  public IMicrophone getMicrophone()
  {
    return this.microphone;
  }

  @Override
  public IAudioReceiver getAudioReceiver()
  {
    return this.audioReceiver;
  }

  @Override
  public IVideoReceiver getVideoReceiver()
  {
    return this.videoReceiver;
  }

  @Override
  public ISpeaker getSpeaker()
  {
    return this.speaker;
  }

  /**
   * Audio-only wrappers hand out the plugin renderer; all others hand out the YUV420P renderer
   * built in the constructor.
   */
  @Override
  public IRender getRender()
  {
    if (this.audioOnly)
      return this.renderPlugin;
    return this.yuvRender;
  }

  @Override
  public IRender getRender360()
  {
    return this.render360;
  }

  /**
   * The wrapper only receives, so both sender getters return null and callers must handle that.
   */
  public IAudioSender getAudioSender()
  {
    return null;
  }

  public IVideoSender getVideoSender()
  {
    return null;
  }

  @Override
  public IMusicDubBase getMusicDub()
  {
    return null;
  }

  @Override
  public BeautyWrapper getBeautyWrapper()
  {
    return null;
  }

  @Override
  public ICameraCapture getCameraCapture()
  {
    return null;
  }

  /**
   * Pattern flag 32 is Pattern.DOTALL, so .* crosses line breaks in the multi-line debug text.
   * lookingAt anchors at the start, but the leading .* lets the fields sit anywhere. For "...audio
   * cache time:120ms ... video cache time:340ms", group 1 gives 120 and group 2 gives 340.
   */
  private void parseCacheTime(String debugText)
  {
    Matcher matcher = Pattern.compile(".*audio cache time:(.*)ms.+video cache time:(\\d*)ms", 32).matcher(debugText);
    if (matcher.lookingAt())
    {
      try
      {
        // Group 1 is greedy and not limited to digits, so text that is not a plain integer makes
        // Integer.valueOf throw. The catch then keeps the old values. If group 1 parses but group
        // 2 is empty, only maxCacheTime changes and recordCacheTime is skipped.
        MediaQualityReportLogic.QualityContent.maxCacheTime = Integer.valueOf(matcher.group(1)).intValue();
        MediaQualityReportLogic.QualityContent.stallCount = Integer.valueOf(matcher.group(2)).intValue();
        this.qualityLogic.recordCacheTime(MediaQualityReportLogic.QualityContent.maxCacheTime);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void addReconnectListener(IAVReconnectEvent listener)
  {
  }

  /**
   * With a live player the fresh text is returned without being parsed. Without one, the cached
   * text is parsed through qualityLogic's own parseCacheTime, not the private method above, and
   * then returned.
   */
  @Override
  public String getDebugInfo()
  {
    if (this.rtmpPlayer != null)
      return this.rtmpPlayer.getDebugInfo();
    if (this.qualityLogic != null)
      this.qualityLogic.parseCacheTime(this.debugInfo);
    return this.debugInfo;
  }

  /**
   * The name is the same text as the debug info.
   */
  @Override
  public String getName()
  {
    return getDebugInfo();
  }

  public boolean isAudioOnly()
  {
    return this.audioOnly;
  }

  /**
   * Only logs. The player and reporters are torn down by VideoReceiveWrapper.stop, which callers
   * must invoke separately.
   */
  @Override
  public void stop()
  {
    LogUtils.getInstance().info(TAG, "IReceiverManager stop");
  }

  /**
   * Installed once when the class loads, so it is shared by all instances. Native levels 3, 4 and
   * 6 map to debug, info and verbose; any other level is dropped.
   */
  static
  {
    RtmpPlayer.setNativeLogListener(new RtmpPlayer.OnRtmpNativeLogListener()
    {
      @Override
      public void onLog(int level, String tag, String msg)
      {
        if (level == 3)
          LogUtils.getInstance().debug(tag, msg);
        else if (level == 4)
          LogUtils.getInstance().info(tag, msg);
        else if (level == 6)
          LogUtils.getInstance().verbose(tag, msg);
      }
    });
  }

  /**
   * The native version can be asked only after a player exists; before that a fixed placeholder
   * string is returned.
   */
  public String getVersion()
  {
    if (this.rtmpPlayer != null)
      return this.rtmpPlayer.nativeGetVersion();
    return "Rtmp_ver_unknown";
  }

  /**
   * Forwards decoded audio from the player to the sink while enabled. start and resume set the
   * gate, and pause and stop clear it. setUrl is ignored because the URL comes from the video
   * side.
   */
  public class AudioReceiveWrapper
    implements IAudioReceiver, RtmpPlayer.OnRtmpAudioStreamListener
  {
    public boolean enabled = false;

    /**
     * A single frame object is reused for every packet. Its data or buffer reference is cleared
     * right after onPacket, so a sink must copy anything it wants to keep.
     */
    public AudioFrame audioFrame = new AudioFrame();
    public IStreamPacket streamPacket;

    @Override
    public void start(IParam param, IAVCoreEventCallback callback)
    {
      this.enabled = true;
    }

    @Override
    public void resume(IParam param, IAVCoreEventCallback callback)
    {
      this.enabled = true;
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioReceiveWrapper resume");
    }

    @Override
    public void pause()
    {
      this.enabled = false;
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioReceiveWrapper pause");
    }

    @Override
    public void stop()
    {
      this.enabled = false;
      // Stop also drops the sink, so after a later start nothing is delivered until
      // setStreamPacket is called again.
      this.streamPacket = null;
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioReceiveWrapper stop");
    }

    @Override
    public void setUrl(String url)
    {
    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket)
    {
      this.streamPacket = streamPacket;
    }

    @Override
    public void onAudioBytes(byte[] bytes, int length)
    {
      if (this.enabled)
      {
        // The reporter is told about received audio even when no sink is attached.
        if (OpenSdkRtmpWrapper.this.qualityReporter != null)
          OpenSdkRtmpWrapper.this.qualityReporter.onAudioReceived();
        if (this.streamPacket != null)
        {
          // This path fills data. The ByteBuffer path below fills buffer instead; both set length.
          this.audioFrame.data = bytes;
          this.audioFrame.length = length;
          this.streamPacket.onPacket(this.audioFrame);
          // Releases the player's array so the reused frame does not hold it between callbacks.
          this.audioFrame.data = null;
        }
      }
    }

    @Override
    public void onAudioBuffer(ByteBuffer buffer, int length)
    {
      if (this.enabled)
      {
        if (OpenSdkRtmpWrapper.this.qualityReporter != null)
          OpenSdkRtmpWrapper.this.qualityReporter.onAudioReceived();
        if (this.streamPacket != null)
        {
          this.audioFrame.buffer = buffer;
          this.audioFrame.length = length;
          this.streamPacket.onPacket(this.audioFrame);
          this.audioFrame.buffer = null;
        }
      }
    }
  }

  /**
   * No-op capture stub needed by IDeviceManager: it stores nothing, all reads return zero and it
   * never reports running.
   */
  public class AudioMicrophone
    implements IMicrophone
  {
    @Override
    public void setParam(IParam param)
    {
    }

    @Override
    public void addCaptureCallback(IMicrophone.CaptureCallback callback)
    {
    }

    @Override
    public void removeCaptureCallback(IMicrophone.CaptureCallback callback)
    {
    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket)
    {
    }

    @Override
    public long readSamples(long count)
    {
      return 0L;
    }

    @Override
    public void skipSamples(long count)
    {
    }

    @Override
    public boolean isRunning()
    {
      return false;
    }

    @Override
    public long getPosition()
    {
      return 0L;
    }

    @Override
    public int getChannelCount()
    {
      return 0;
    }
  }

  /**
   * Playback control for the player's audio track. running gates playFrame, and start and stop map
   * to pauseAudio(false/true).
   */
  public class AudioSpeaker
    implements ISpeaker
  {
    public boolean running = false;
    public IStreamPacket streamPacket = null;

    @Override
    public boolean isRunning()
    {
      return this.running;
    }

    @Override
    public void start()
    {
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioSpeaker start");
      this.running = true;
      // If no player has been created yet, only the flag changes.
      if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
        OpenSdkRtmpWrapper.this.rtmpPlayer.pauseAudio(false);
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioSpeaker start function end");
    }

    @Override
    public void stop()
    {
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioSpeaker stop");
      this.running = false;
      if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
        OpenSdkRtmpWrapper.this.rtmpPlayer.pauseAudio(true);
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AudioSpeaker stop function end");
    }

    /**
     * Returns 1 only when the speaker is running and a sink is set, after forwarding the frame to
     * it; it returns 0 in every other case.
     */
    @Override
    public int playFrame(IAVFrame frame)
    {
      if (!this.running)
        return 0;
      if (this.streamPacket != null)
      {
        this.streamPacket.onPacket(frame);
        return 1;
      }
      return 0;
    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket)
    {
      this.streamPacket = streamPacket;
    }

    @Override
    public long setDevice(String device)
    {
      return 0L;
    }

    @Override
    public void setRange(long start, long end)
    {
    }

    @Override
    public void skipSamples(long count)
    {
    }

    @Override
    public long readSamples(long count)
    {
      return 0L;
    }

    @Override
    public long getPosition()
    {
      return 0L;
    }
  }

  /**
   * Owns the player's lifecycle and receives its video frames and events. start, setStatus,
   * reconnect and stop are synchronized on this object, so stream replacements never overlap. Each
   * of them stops any existing player with paused set before calling play again.
   */
  public class VideoReceiveWrapper
    implements IRtmpController, IVideoReceiver, RtmpPlayer.OnRtmpVideoStreamListener, RtmpPlayer.OnRtmpEventListener
  {
    public IStreamPacket streamPacket;
    public Handler mainHandler;
    public String currentUrl;
    public IAVCoreEventCallback callback;
    public RequestKey requestKey;
    public boolean switching;
    /**
     * 2 when the request index is 5, otherwise 3. It is passed to setVideoDecodeMode before each
     * play, and clearRtmpState resets it to 3.
     */
    public int decodeMode;
    /**
     * First-packet, first-decode and first-render times come from player events 5, 6 and 7. They
     * are zeroed before every play and written into the session bundle by reportStats.
     */
    public int firstPacketCost;
    public int firstDecodeCost;
    public int firstRenderCost;
    public int initCost;
    /**
     * Selects which request-key field supplies the URL: 0 appKey, 1 userId, 2 token, 3 extraInfo.
     * setStatus compares against it to skip a switch to the level already playing.
     */
    public int curLevel;
    /**
     * Can rewrite each URL just before play. It is read and written only under lock.
     */
    public IRtmpController.IRtmpControllerListener controllerListener;
    public final int quality2;
    public final int retryLimit;
    public final int bitrateKbps;
    public final int levelZero;
    public final int levelOne;
    public final int levelThree;
    public final int levelFive;
    public static final int DEFAULT_CODE = 100001;
    /**
     * Arrival time of the previous delivered frame, used for the inter-frame delay samples.
     */
    public long lastPacketTime;
    public long fpsWindowStart;
    private long fpsFrameCount;
    /**
     * Set by player event type 1 and cleared by type 2 or by a successful play. While it is set,
     * onVideoFrame drops frames.
     */
    public boolean suspended;
    /**
     * Guards only controllerListener, which setListener may change from another thread.
     */
    public Object lock;
    /**
     * True while the player is being stopped or is paused. onRtmpEvent drops every event while it
     * is set, so events from a stream being torn down are not reported.
     */
    public boolean paused;
    /**
     * Reused for every video frame, like the audio frame.
     */
    public VideoFrame frameBuffer;

    public VideoReceiveWrapper()
    {
      this.curLevel = 0;
      this.currentUrl = null;
      this.controllerListener = null;
      this.quality2 = 2;
      this.retryLimit = 10;
      this.bitrateKbps = 4000;
      this.levelZero = 0;
      this.levelOne = 1;
      this.levelThree = 3;
      this.levelFive = 5;
      this.decodeMode = 3;
      this.firstPacketCost = 0;
      this.firstDecodeCost = 0;
      this.firstRenderCost = 0;
      this.initCost = 0;
      this.lastPacketTime = 0L;
      this.fpsWindowStart = 0L;
      this.suspended = false;
      this.lock = new Object();
      this.paused = false;
      this.frameBuffer = new VideoFrame();
      this.switching = false;
      // Bound to the main looper so media-info changes reach the callback on the UI thread.
      this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public synchronized void start(IParam param, IAVCoreEventCallback callback)
    {
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper start");
      // The param is cast to RequestKey here and below. If a player already exists and video is
      // enabled, the previous session is ended first: its stats are reported and its state
      // cleared.
      if ((OpenSdkRtmpWrapper.this.rtmpPlayer != null) && (((RequestKey)param).isVideoEnabled()))
      {
        this.paused = true;
        OpenSdkRtmpWrapper.this.rtmpPlayer.stop();
        OpenSdkRtmpWrapper.this.qualityReporter.stop();
        reportStats();
        clearRtmpState();
      }
      this.callback = callback;
      this.requestKey = ((RequestKey)param);
      OpenSdkRtmpWrapper.this.startTime = System.currentTimeMillis();
      int ret = -1;
      String url = null;
      // For index 1 or 3 the level becomes 1, so the switch reads getUserId; every other index
      // plays appKey at level 0.
      if ((this.requestKey.getIndex() == 1) || (this.requestKey.getIndex() == 3))
      {
        url = this.requestKey.getUserId();
        this.curLevel = 1;
        if (this.curLevel == -1)
        {
          if (Util.getNetType(AppRuntime.getInstance().getContext()) == 2)
          {
            this.curLevel = 0;
          }
          else
          {
            this.curLevel = 1;
          }
        }
        if ((3 == this.curLevel) && (this.requestKey.requestType < 4000000))
          this.curLevel = 0;
        switch (this.curLevel)
        {
        case 0:
          url = this.requestKey.getAppKey();
          break;
        case 1:
          url = this.requestKey.getUserId();
          break;
        case 2:
          url = this.requestKey.getToken();
          break;
        case 3:
          url = this.requestKey.extraInfo;
        }
      }
      else
      {
        url = this.requestKey.getAppKey();
        this.curLevel = 0;
      }
      // An empty chosen field falls back to appKey at level 0. For example, index 3 with an empty
      // userId plays the appKey URL.
      if ((url == null) || (url.length() == 0))
      {
        url = this.requestKey.getAppKey();
        this.curLevel = 0;
      }
      if (this.requestKey.getIndex() == 5)
        this.decodeMode = 2;
      else
        this.decodeMode = 3;
      // With no URL at all, the else branch only logs and resets the level; the player, reporter
      // and report task are left untouched.
      if ((url != null) && (url.length() != 0))
      {
        this.currentUrl = url;
        OpenSdkRtmpWrapper.this.roomId = this.requestKey.getTimestamp();
        // A new reporter is created and started for each session; any earlier one is stopped only
        // in the teardown above.
        OpenSdkRtmpWrapper.this.qualityReporter = new QualityReporter(this.requestKey.getRoomId(), OpenSdkRtmpWrapper.this.roomId, this.requestKey.getEndTime());
        OpenSdkRtmpWrapper.this.qualityReporter.start();
        if (OpenSdkRtmpWrapper.this.sessionBundle != null)
        {
          OpenSdkRtmpWrapper.this.sessionBundle.putLong("room_id", this.requestKey.getTimestamp());
          OpenSdkRtmpWrapper.this.sessionBundle.putString("video_url", this.currentUrl);
          OpenSdkRtmpWrapper.this.sessionBundle.putLong("anchor_uin", 0L);
          OpenSdkRtmpWrapper.this.sessionBundle.putLong("ui_duration", 0L);
          OpenSdkRtmpWrapper.this.sessionBundle.putLong("biz_id", 402L);
          // Set to true only when the signature is present and non-empty.
          boolean freeFlow = false;
          if (this.requestKey.getSignature() != null)
          {
            byte[] signature = this.requestKey.getSignature();
            freeFlow = false;
            if (signature.length != 0)
              freeFlow = true;
          }
          OpenSdkRtmpWrapper.this.sessionBundle.putBoolean("isFreeFlow", freeFlow);
        }
        // Cancelling first means repeated starts leave exactly one pending report task.
        ThreadCenter.cancelTask(OpenSdkRtmpWrapper.this.reportTask, "ReportAVMonitor");
        ThreadCenter.scheduleTask(OpenSdkRtmpWrapper.this.reportTask, OpenSdkRtmpWrapper.this.reportIntervalMs, "ReportAVMonitor");
        // An existing player is stopped and reused with its listeners already wired. Otherwise a
        // new one is created and given the audio receiver, this object and, when a view exists,
        // its context.
        if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
        {
          long stopStart = System.currentTimeMillis();
          this.paused = true;
          OpenSdkRtmpWrapper.this.rtmpPlayer.stop();
          LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "stop cost time " + (System.currentTimeMillis() - stopStart));
        }
        else
        {
          OpenSdkRtmpWrapper.this.rtmpPlayer = new RtmpPlayer();
          OpenSdkRtmpWrapper.this.rtmpPlayer.setAudioStreamListener(OpenSdkRtmpWrapper.this.audioReceiver);
          OpenSdkRtmpWrapper.this.rtmpPlayer.setVideoStreamListener(this);
          OpenSdkRtmpWrapper.this.rtmpPlayer.setEventListener(this);
          if (this.requestKey.getView() != null)
            OpenSdkRtmpWrapper.this.rtmpPlayer.setDevicesInfo(this.requestKey.getView().getContext());
          else
            LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "key.getRenderParentView() == NULL ?");
        }
        LogUtils.getInstance().debug(OpenSdkRtmpWrapper.TAG, "rtmp url =" + url);
        String resolvedUrl = null;
        try
        {
          // The listener may replace the URL; a null result keeps the original.
          synchronized (this.lock)
          {
            if (this.controllerListener != null)
              resolvedUrl = this.controllerListener.onUrlResolved(url);
          }
          if (resolvedUrl != null)
            url = resolvedUrl;
          this.firstPacketCost = 0;
          this.firstDecodeCost = 0;
          this.firstRenderCost = 0;
          // Cleared only now, so events from the new stream pass while those from the old stop
          // were dropped.
          this.paused = false;
          OpenSdkRtmpWrapper.this.rtmpPlayer.setVideoDecodeMode(this.decodeMode);
          OpenSdkRtmpWrapper.this.videoUrl = url;
          // ret stays -1 if play throws, so a negative value here covers both an exception and an
          // error code returned by the player.
          ret = OpenSdkRtmpWrapper.this.rtmpPlayer.play("", String.valueOf(url.toCharArray()));
        }
        catch (RtmpPlayer.RtmpPlayerException e)
        {
          e.printStackTrace();
          LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to start rtmp player , reason:" + e.getMessage());
        }
        // Failure is only logged: suspended keeps its previous value and no error reaches the
        // caller.
        if (ret < 0)
        {
          LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to start rtmp player , ret = " + ret);
        }
        else
        {
          LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "rtmp player start success");
          this.suspended = false;
        }
      }
      else
      {
        LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to get rtmp url.");
        this.curLevel = 0;
      }
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "OpenSdkRtmpWrapper start end");
    }

    /**
     * Switches to another source level. It does nothing if the level is already current, if there
     * is no request key (before start or after stop), or if the chosen field is empty. An unknown
     * level plays appKey but stores the level number as given.
     */
    @Override
    public synchronized void setStatus(int level)
    {
      if (level == this.curLevel)
        return;
      if (this.requestKey != null)
      {
        String url;
        switch (level)
        {
        case 0:
          url = this.requestKey.getAppKey();
          break;
        case 1:
          url = this.requestKey.getUserId();
          break;
        case 2:
          url = this.requestKey.getToken();
          break;
        case 3:
          url = this.requestKey.extraInfo;
          break;
        default:
          url = this.requestKey.getAppKey();
        }
        if ((url != null) && (url.length() != 0))
        {
          this.curLevel = level;
          this.currentUrl = url;
          // Drop incoming frames until the new stream has settled
          this.switching = true;
          // Same stop-or-create sequence as start. Unlike start, no stats are reported and the
          // reporter and report task keep running.
          if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
          {
            long stopStart = System.currentTimeMillis();
            this.paused = true;
            OpenSdkRtmpWrapper.this.rtmpPlayer.stop();
            LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "stop cost time " + (System.currentTimeMillis() - stopStart));
          }
          else
          {
            OpenSdkRtmpWrapper.this.rtmpPlayer = new RtmpPlayer();
            OpenSdkRtmpWrapper.this.rtmpPlayer.setAudioStreamListener(OpenSdkRtmpWrapper.this.audioReceiver);
            OpenSdkRtmpWrapper.this.rtmpPlayer.setVideoStreamListener(this);
            OpenSdkRtmpWrapper.this.rtmpPlayer.setEventListener(this);
            if (this.requestKey.getView() != null)
              OpenSdkRtmpWrapper.this.rtmpPlayer.setDevicesInfo(this.requestKey.getView().getContext());
            else
              LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "key.getRenderParentView() == NULL ?");
          }
          LogUtils.getInstance().debug(OpenSdkRtmpWrapper.TAG, "swtich rtmp url =" + url);
          int ret = -1;
          try
          {
            String resolvedUrl = null;
            String playUrl;
            synchronized (this.lock)
            {
              if (this.controllerListener != null)
                resolvedUrl = this.controllerListener.onUrlResolved(url);
              // Resolution happens inside the lock, so a listener swapped concurrently cannot be
              // half-applied.
              playUrl = resolvedUrl != null ? resolvedUrl : url;
            }
            this.firstPacketCost = 0;
            this.firstDecodeCost = 0;
            this.firstRenderCost = 0;
            OpenSdkRtmpWrapper.this.rtmpPlayer.setVideoDecodeMode(this.decodeMode);
            this.paused = false;
            ret = OpenSdkRtmpWrapper.this.rtmpPlayer.play("", String.valueOf(playUrl.toCharArray()));
          }
          catch (RtmpPlayer.RtmpPlayerException e)
          {
            e.printStackTrace();
            LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to swtich start rtmp player , reason:" + e.getMessage());
          }
          if (ret < 0)
          {
            LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "fail to swtich start rtmp player , ret = " + ret);
          }
          else
          {
            LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "rtmp player switch start success");
            this.suspended = false;
          }
          // switching is cleared 1500 ms later whether play succeeded or not. If two switches
          // happen within that window, the first timer ends the frame drop early for the second.
          ThreadCenter.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              OpenSdkRtmpWrapper.VideoReceiveWrapper.this.switching = false;
            }
          }
          , 1500L);
        }
        else
        {
          LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to switch get rtmp url.");
        }
        LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "OpenSdkRtmpWrapper switch  end, mCurLevel is " + this.curLevel);
      }
    }

    @Override
    public int getStatus()
    {
      return this.curLevel;
    }

    @Override
    public boolean hasFrame()
    {
      return false;
    }

    @Override
    public void setUrl(String url)
    {
    }

    @Override
    public String getUrl()
    {
      return this.currentUrl;
    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket)
    {
      this.streamPacket = streamPacket;
    }

    @Override
    public void setBitmapAt(int index, Bitmap bitmap)
    {
    }

    @Override
    public void setBitmap(Bitmap bitmap)
    {
    }

    /**
     * Replays currentUrl at the current level with a fresh play call. It does nothing without a
     * request key or URL, and it leaves the report task and session bundle alone.
     */
    @Override
    public synchronized void reconnect()
    {
      if ((this.requestKey != null) && (this.currentUrl != null))
      {
        String url = this.currentUrl;
        if ((url != null) && (url.length() != 0))
        {
          this.currentUrl = url;
          if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
          {
            long stopStart = System.currentTimeMillis();
            this.paused = true;
            OpenSdkRtmpWrapper.this.rtmpPlayer.stop();
            LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "stop cost time " + (System.currentTimeMillis() - stopStart));
          }
          else
          {
            OpenSdkRtmpWrapper.this.rtmpPlayer = new RtmpPlayer();
            OpenSdkRtmpWrapper.this.rtmpPlayer.setAudioStreamListener(OpenSdkRtmpWrapper.this.audioReceiver);
            OpenSdkRtmpWrapper.this.rtmpPlayer.setVideoStreamListener(this);
            OpenSdkRtmpWrapper.this.rtmpPlayer.setEventListener(this);
            if (this.requestKey.getView() != null)
              OpenSdkRtmpWrapper.this.rtmpPlayer.setDevicesInfo(this.requestKey.getView().getContext());
            else
              LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "key.getRenderParentView() == NULL ?");
          }
          LogUtils.getInstance().debug(OpenSdkRtmpWrapper.TAG, "reconnect rtmp url =" + url);
          int ret = -1;
          try
          {
            String resolvedUrl = null;
            String playUrl;
            synchronized (this.lock)
            {
              if (this.controllerListener != null)
                resolvedUrl = this.controllerListener.onUrlResolved(url);
              playUrl = resolvedUrl != null ? resolvedUrl : url;
            }
            this.firstPacketCost = 0;
            this.firstDecodeCost = 0;
            this.firstRenderCost = 0;
            OpenSdkRtmpWrapper.this.rtmpPlayer.setVideoDecodeMode(this.decodeMode);
            this.paused = false;
            ret = OpenSdkRtmpWrapper.this.rtmpPlayer.play("", String.valueOf(playUrl.toCharArray()));
          }
          catch (RtmpPlayer.RtmpPlayerException e)
          {
            e.printStackTrace();
            LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to reconnect start rtmp player , reason:" + e.getMessage());
          }
          if (ret < 0)
          {
            LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to reconnect start rtmp player , ret = " + ret);
          }
          else
          {
            LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "rtmp player reconnect start success");
            this.suspended = false;
          }
        }
        else
        {
          LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "fail to reconnect get rtmp url.");
        }
      }
    }

    /**
     * Resumes without replaying: it clears paused, restarts the reporter and unpauses the player's
     * video.
     */
    @Override
    public void restart(IParam param, IAVCoreEventCallback callback)
    {
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper resume");
      this.paused = false;
      if (OpenSdkRtmpWrapper.this.qualityReporter != null)
        OpenSdkRtmpWrapper.this.qualityReporter.start();
      if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
        OpenSdkRtmpWrapper.this.rtmpPlayer.pauseVideo(false);
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper resume function end");
    }

    /**
     * Only pauses video decoding on the player. Setting paused also silences event notifications
     * until restart or the next play.
     */
    @Override
    public void pause()
    {
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper pause");
      this.paused = true;
      if (OpenSdkRtmpWrapper.this.qualityReporter != null)
        OpenSdkRtmpWrapper.this.qualityReporter.stop();
      if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
        OpenSdkRtmpWrapper.this.rtmpPlayer.pauseVideo(true);
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper pause function end");
    }

    /**
     * Sets paused first so that events raised during teardown are dropped. Stats are reported
     * before clearRtmpState zeroes the costs they read. The player is released, so any later
     * start, setStatus or reconnect builds a new one.
     */
    @Override
    public synchronized void stop()
    {
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper stop");
      this.paused = true;
      reportStats();
      ThreadCenter.cancelTask(OpenSdkRtmpWrapper.this.reportTask, "ReportAVMonitor");
      if (OpenSdkRtmpWrapper.this.qualityReporter != null)
        OpenSdkRtmpWrapper.this.qualityReporter.stop();
      if (OpenSdkRtmpWrapper.this.rtmpPlayer != null)
      {
        long stopStart = System.currentTimeMillis();
        OpenSdkRtmpWrapper.this.rtmpPlayer.stop();
        OpenSdkRtmpWrapper.this.rtmpPlayer = null;
        LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "stop cost time " + (System.currentTimeMillis() - stopStart));
      }
      if (OpenSdkRtmpWrapper.this.qualityReporter != null)
        OpenSdkRtmpWrapper.this.qualityReporter.stop();
      this.curLevel = 0;
      this.currentUrl = null;
      this.requestKey = null;
      this.controllerListener = null;
      this.callback = null;
      this.streamPacket = null;
      clearRtmpState();
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper stop function end");
      this.suspended = false;
    }

    /**
     * Zeroing the stored dimensions makes the first frame of the next stream, whatever its size,
     * fire onAVMediaInfoChange.
     */
    private void clearRtmpState()
    {
      OpenSdkRtmpWrapper.this.videoInfo.width = 0;
      OpenSdkRtmpWrapper.this.videoInfo.height = 0;
      this.firstPacketCost = 0;
      this.firstDecodeCost = 0;
      this.firstRenderCost = 0;
      this.decodeMode = 3;
      LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "VideoReceiveWrapper clearRTMPEnvar function end VideoReceiveWrapper clearRTMPEnvar function end");
    }

    /**
     * totals_duration adds initCost to the first-render time; with a render cost of 800 and
     * initCost 0, it is 800. playduration is measured from the last start.
     */
    private void reportStats()
    {
      if (OpenSdkRtmpWrapper.this.sessionBundle != null)
      {
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("first_decode_duration", this.firstDecodeCost);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("connect_server_duration", 0L);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("recv_first_packet_duration", this.firstPacketCost);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("first_render_frame_duration", this.firstRenderCost);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("dns_duration", 0L);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("totals_duration", this.firstRenderCost + this.initCost);
        OpenSdkRtmpWrapper.this.sessionBundle.putString("interface_server_ip", "");
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("rec_connect", OpenSdkRtmpWrapper.this.recConnect);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("video_lag_times", MediaQualityReportLogic.QualityContent.sampleTotal);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("audio_lag_times", OpenSdkRtmpWrapper.this.audioLagTimes);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("net_flowrate", 0L);
        OpenSdkRtmpWrapper.this.sessionBundle.putLong("playduration", System.currentTimeMillis() - OpenSdkRtmpWrapper.this.startTime);
        OpenSdkRtmpWrapper.this.qualityLogic.tryReport(OpenSdkRtmpWrapper.this.sessionBundle);
      }
    }

    /**
     * Events 8, 9, 1, 2 and 10 are posted to ThreadCenter and read the callback when they run.
     * Events 5, 6 and 7 are handled on the calling thread. 8 and 9 become onAVEvent codes, and 9
     * also counts a reconnect. 1 counts a lag sample and suspends frames, 2 resumes them, and 10
     * forwards value and message text through onAVTimeEvent.
     */
    @Override
    public void onRtmpEvent(final int type, final int value, final byte[] msg)
    {
      if (this.paused)
      {
        LogUtils.getInstance().verbose(OpenSdkRtmpWrapper.TAG, "Pause status , not notify msg !");
        return;
      }
      ThreadCenter.post(new Runnable()
      {
        @Override
        public void run()
        {
          if (type == 8)
          {
            if (OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback != null)
              OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback.onAVEvent(1, 1002016);
          }
          else if (type == 9)
          {
            if (OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback != null)
            {
              OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback.onAVEvent(1, 1002015);
              OpenSdkRtmpWrapper.this.recConnect = (OpenSdkRtmpWrapper.this.recConnect + 1L);
            }
          }
          else if (type == 1)
          {
            MediaQualityReportLogic.QualityContent.sampleTotal += 1L;
            OpenSdkRtmpWrapper.VideoReceiveWrapper.this.suspended = true;
          }
          else if (type == 2)
          {
            OpenSdkRtmpWrapper.VideoReceiveWrapper.this.suspended = false;
          }
          else if ((type == 10) && (OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback != null))
          {
            // The byte payload is decoded with the platform default charset.
            String msgText = new String(msg);
            OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback.onAVTimeEvent(201, value, msgText);
          }
        }
      });
      // The callback is read once into a local, so a concurrent stop that nulls the field cannot
      // break the null check below.
      IAVCoreEventCallback currentCallback = this.callback;
      if (type == 5)
      {
        this.firstPacketCost = value;
        LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AV_PLAYER_EVENT_FIRST_VIDEO_PACKET_COST = " + this.firstPacketCost);
        if (currentCallback != null)
          currentCallback.onAVActionEvent(101, this.firstPacketCost, null);
      }
      else if (type == 6)
      {
        this.firstDecodeCost = value;
        LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AV_PLAYER_EVENT_FIRST_DECODE_FRAME_COST = " + this.firstDecodeCost);
        if (currentCallback != null)
          currentCallback.onAVActionEvent(102, this.firstDecodeCost, null);
      }
      else if (type == 7)
      {
        this.firstRenderCost = value;
        LogUtils.getInstance().info(OpenSdkRtmpWrapper.TAG, "AV_PLAYER_EVENT_FIRST_RENDER_FRAME_COST = " + this.firstRenderCost);
        if (currentCallback != null)
          currentCallback.onAVActionEvent(103, this.firstRenderCost, null);
      }
    }

    /**
     * The second and third ints are used as frame width and height. Frames are dropped while a
     * level switch is settling or after a type-1 event.
     */
    @Override
    public void onVideoFrame(ByteBuffer paramByteBuffer, int paramInt1, int paramInt2, int paramInt3)
    {
      if ((!this.switching) && (!this.suspended))
      {
        if (OpenSdkRtmpWrapper.this.qualityReporter != null)
          OpenSdkRtmpWrapper.this.qualityReporter.onVideoReceived();
        if (OpenSdkRtmpWrapper.this.qualityLogic != null)
        {
          // The first frame records a delay of 0. For example, frames at 1000 and 1040 ms then
          // record 40.
          if (this.lastPacketTime <= 0L)
            this.lastPacketTime = System.currentTimeMillis();
          OpenSdkRtmpWrapper.this.qualityLogic.recordDelay(System.currentTimeMillis() - this.lastPacketTime);
          this.lastPacketTime = System.currentTimeMillis();
        }
        // The stored size is updated before the post, so each change triggers one notification.
        // The posted runnable reads videoInfo when it runs, so it may see a later size.
        if ((this.callback != null) && (OpenSdkRtmpWrapper.this.videoInfo != null) && ((OpenSdkRtmpWrapper.this.videoInfo.width != paramInt2) || (OpenSdkRtmpWrapper.this.videoInfo.height != paramInt3)))
        {
          OpenSdkRtmpWrapper.this.videoInfo.height = paramInt3;
          OpenSdkRtmpWrapper.this.videoInfo.width = paramInt2;
          this.mainHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              IAVCoreEventCallback currentCallback = OpenSdkRtmpWrapper.VideoReceiveWrapper.this.callback;
              if (currentCallback != null)
                currentCallback.onAVMediaInfoChange(OpenSdkRtmpWrapper.this.videoInfo);
            }
          });
        }
        // The frame that closes a window is counted in it. At 25 fps, the first window counts the
        // frames at 0, 40, …, 1000 ms and publishes 26. Later windows publish 25.
        this.fpsFrameCount = (1L + this.fpsFrameCount);
        if (this.fpsWindowStart <= 0L)
          this.fpsWindowStart = System.currentTimeMillis();
        if (System.currentTimeMillis() - this.fpsWindowStart >= 1000L)
        {
          OpenSdkRtmpWrapper.this.frameCount = this.fpsFrameCount;
          this.fpsFrameCount = 0L;
          this.fpsWindowStart = System.currentTimeMillis();
        }
        if (this.streamPacket != null)
        {
          // Width and height are copied per frame. The buffer reference is cleared after delivery
          // so the reused frame does not keep it.
          this.frameBuffer.buffer = paramByteBuffer;
          this.frameBuffer.width = paramInt2;
          this.frameBuffer.height = paramInt3;
          this.streamPacket.onPacket(this.frameBuffer);
          this.frameBuffer.buffer = null;
        }
      }
    }

    /**
     * Taken under lock so the URL-resolving calls in start, setStatus and reconnect see either the
     * old or the new listener.
     */
    @Override
    public void setListener(IRtmpController.IRtmpControllerListener listener)
    {
      synchronized (this.lock)
      {
        this.controllerListener = listener;
        return;
      }
    }
  }

  public OpenSdkRtmpWrapper()
  {
    // The default wrapper plays video.
    this(false);
  }

  /**
   * Builds every component up front; the player itself is created on first start.
   */
  public OpenSdkRtmpWrapper(boolean audioOnly)
  {
    this.microphone = new AudioMicrophone();
    this.audioReceiver = new AudioReceiveWrapper();
    this.speaker = new AudioSpeaker();
    this.renderPlugin = new VideoRenderPlugin();
    this.videoReceiver = new VideoReceiveWrapper();
    this.yuvRender = new VideoRenderYUV420P();
    this.render360 = new VideoRender360();
    this.recorder = new MovieRecorder();
    this.audioOnly = audioOnly;
  }
}
