package com.tencent.pe.utils;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.pe.impl.opensdk.AudioVideoRegisterCallbackManager;

public class VideoFrameGapReportTask {

  public static final String TAG = "MediaPESdk|VideoFrameGapReportTask";
  public AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer videoCallback =
      new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {

        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame) {
          processVideoFrame(videoFrame);
        }
      };
  public String uin = "";
  public long gapUnder50 = 0; // gap small to 50ms
  public long gapUnder100 = 0; // gap small to 100ms
  public long gapUnder150 = 0; // gap small to 150ms
  public long gapUnder200 = 0; // gap small to 200ms
  public long gapUnder300 = 0; // gap small to 300ms
  public long gapUnder400 = 0; // gap small to 400ms
  public long gapUnder500 = 0; // gap small to 500ms
  public long gapUnder1000 = 0; // gap small to 1000ms
  public long gapOver1000 = 0; // greater than 1000ms
  public long lastTimeStamp = 0;

  /**
   * Clears lastTimeStamp too, so the first frame after start() sets a new baseline and the time
   * since the previous session is never counted as a gap.
   */
  private void resetCounters() {
    LogUtils.getInstance().i(TAG, "->clear().");
    gapUnder50 = 0; // gap small to 50ms
    gapUnder100 = 0; // gap small to 100ms
    gapUnder150 = 0; // gap small to 150ms
    gapUnder200 = 0; // gap small to 200ms
    gapUnder300 = 0; // gap small to 300ms
    gapUnder400 = 0; // gap small to 400ms
    gapUnder500 = 0; // gap small to 500ms
    gapUnder1000 = 0; // gap small to 1000ms
    gapOver1000 = 0; // greater than 1000ms
    lastTimeStamp = 0;
  }

  private void reportGaps() {
    LogUtils.getInstance().i(TAG, "->reprot().");
  }

  public void stop() {
    LogUtils.getInstance().i(TAG, "->stop().");
    reportGaps();
    AudioVideoRegisterCallbackManager.getInstance().removeCallback(uin, videoCallback);
  }

  /**
   * Counters are cleared before the callback is registered, so frames that arrive once it is added
   * are counted from zero.
   */
  public void start() {
    LogUtils.getInstance().i(TAG, "->start().");
    resetCounters();
    // Removing first means a repeated start() re-registers the callback for this uin rather than
    // adding it again.
    AudioVideoRegisterCallbackManager.getInstance().removeCallback(uin, videoCallback);
    AudioVideoRegisterCallbackManager.getInstance().addCallback(uin, videoCallback);
  }

  /**
   * Only "identifier" is acted on, and its value must be a String or the cast throws. Other keys
   * are ignored, and a null key throws from the string switch.
   */
  public void setOption(String key, Object value) {
    String apply = key;
    switch (apply) {
      case "identifier": {
        setIdentifier((String) value);
        break;
      }
      default:
        break;
    }
  }

  private void processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
    // A non-positive stored timestamp marks the first frame, so a frame stamped 0 or less restarts
    // the baseline instead of being measured.
    if (lastTimeStamp <= 0) {
      lastTimeStamp = frame.timeStamp;
    } else {
      // The baseline advances even when recordGap drops the gap as negative.
      recordGap(frame.timeStamp - lastTimeStamp);
      lastTimeStamp = frame.timeStamp;
    }
  }

  private void setIdentifier(String uin) {
    AudioVideoRegisterCallbackManager.getInstance().removeCallback(this.uin, videoCallback);
    this.uin = uin;
    AudioVideoRegisterCallbackManager.getInstance().addCallback(this.uin, videoCallback);
    LogUtils.getInstance().i(TAG, "->processSetIdentifier(uin={})", this.uin);
  }

  /**
   * Each bucket includes its upper bound: a gap of 50 counts in gapUnder50, 51 in gapUnder100,
   * 1000 in gapUnder1000 and 1001 in gapOver1000.
   */
  private void recordGap(long gap) {
    // A negative gap, where the timestamps go backwards, is not counted.
    if (gap < 0) {
      return;
    }
    if (gap <= 50) {
      gapUnder50++;
    } else if (gap <= 100) {
      gapUnder100++;
    } else if (gap <= 150) {
      gapUnder150++;
    } else if (gap <= 200) {
      gapUnder200++;
    } else if (gap <= 300) {
      gapUnder300++;
    } else if (gap <= 400) {
      gapUnder400++;
    } else if (gap <= 500) {
      gapUnder500++;
    } else if (gap <= 1000) {
      gapUnder1000++;
    } else {
      gapOver1000++;
    }
  }

}
