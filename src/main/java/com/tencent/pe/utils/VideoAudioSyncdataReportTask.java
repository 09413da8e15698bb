/*
 * Measures audio/video lag for one remote stream. It keeps the timestamp of the latest audio frame
 * and the latest video frame, and feeds their difference to an AVSyncReport. The video callback
 * and the audio callback each pass frames to a handler. That handler records a delay sample from
 * the stored pair before overwriting its own timestamp. start() stamps the report with the current
 * wall-clock time and stop() asks it to report. Both handlers share the two timestamp fields, and
 * start() does not reset them.
 */
package com.tencent.pe.utils;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVSyncReport;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;

public class VideoAudioSyncdataReportTask {

  public static final String TAG = "MediaPESdk|VideoAudioSyncdataReportTask";
  /**
   * Zero means no frame of that kind has been seen yet. While either timestamp is zero, no delay
   * sample is recorded.
   */
  public long lastAudioTimeStamp = 0;
  public long lastVideoTimeStamp = 0;
  public AVSyncReport report = new AVSyncReport();
  public AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer videoCallback =
      new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {

        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer videoFrame) {
          processVideoFrame(videoFrame);
        }
      };
  public OpenSdkAudioDataCallbackManager.CallbackWrapper audioCallback =
      new OpenSdkAudioDataCallbackManager.CallbackWrapper() {
        @Override
        public int onComplete(AVAudioCtrl.AudioFrame frame, int dataSrc) {
          // Only frames whose data source is 5 are measured. Every other source is ignored, and
          // the callback returns 0 either way.
          switch (dataSrc) {
            case 5: {
              processAudioFrame(frame);
              break;
            }
            default:
              break;
          }
          return 0;
        }
      };
  public String uin = "";

  public VideoAudioSyncdataReportTask(String uin) {
    this.uin = uin;
  }

  private AVSyncReport getReport() {
    return report;
  }

  public void stop() {
    LogUtils.getInstance().i(TAG, "->stop().");
    final AVSyncReport rpt = getReport();
    if (rpt != null) {
      rpt.reportAVSync();
      LogUtils.getInstance().i(TAG, "->stop()->getReport()->reportAVSync()");
    } else {
      LogUtils.getInstance().verbose(TAG, "->stop()->getReport() is null.");
    }
  }

  public void start() {
    LogUtils.getInstance().i(TAG, "->start().");
    final AVSyncReport rpt = getReport();
    if (rpt != null) {
      rpt.start(System.currentTimeMillis());
      LogUtils.getInstance().i(TAG, "->start()->getReport()->start()");
    } else {
      LogUtils.getInstance().verbose(TAG, "->start()->getReport() is null.");
    }
  }

  private void processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) {
    if (frame == null) {
      LogUtils.getInstance().verbose(TAG,
          "->processVideoFrame(AVVideoCtrl.VideoFrameWithByteBuffer frame) is null.");
      return;
    }
    final AVSyncReport rpt = getReport();
    // The sample uses the stored pair, not this frame. For example, stored audio 1000 and video
    // 1040 add a delay of 40, and only then does the video stamp take this frame's value.
    if (lastAudioTimeStamp != 0 && lastVideoTimeStamp != 0 && rpt != null) {
      long delay = (lastVideoTimeStamp - lastAudioTimeStamp);
      rpt.addDelay(delay);
    }
    lastVideoTimeStamp = frame.timeStamp;
  }

  private void processAudioFrame(AVAudioCtrl.AudioFrame frame) {
    if (frame == null) {
      LogUtils.getInstance().verbose(TAG,
          "->processAudioFrame(AVAudioCtrl.AudioFrame frame) is null.");
      return;
    }
    final AVSyncReport rpt = getReport();
    // Same sign as the video path: a positive delay means the latest video timestamp is larger
    // than the latest audio one.
    if (lastAudioTimeStamp != 0 && lastVideoTimeStamp != 0 && rpt != null) {
      long delay = (lastVideoTimeStamp - lastAudioTimeStamp);
      rpt.addDelay(delay);
    }
    lastAudioTimeStamp = frame.timeStamp;
  }

}
