/*
 * Sending-side MediaElement whose buffer hooks and start/stop do no work and report 0 or true. Its
 * only logic is a readiness check on the shared AV context, run when a description query asks for
 * sender_qualityparam.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class AudioSenderElement extends MediaElement {
  public static final String TAG = "MediaPESdk|AudioSenderElement";



  /**
   * Returns false, with a log line, when the dictionary, the AV context or its room is null. A
   * null quality-stats object is only logged and still yields true.
   */
  private boolean checkMediaInfo(MediaDictionary dictionary){
    if (dictionary != null) {
      if (AVContextModel.getInstance().getAVContext() == null) {
        LogUtils.getInstance().info(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)"
            + "->AVContextModel.getInstance().getAVContext() is null");
        return false;
      }
      // The context is fetched again for each step, so each null test sees the singleton's current
      // value.
      if (AVContextModel.getInstance().getAVContext().getRoom() == null) {
        LogUtils.getInstance().info(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)"
            + "->AVContextModel.getInstance().getAVContext().getRoom()  is null");
        return false;
      }
      if (AVContextModel.getInstance().getAVContext()
          .getRoom().getAVQualityStats() == null) {
        LogUtils.getInstance().info(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)"
            + "AVContextModel.getInstance().getAVContext().getRoom().getAVQualityStats() is null");
      }
    } else {
      LogUtils.getInstance().info(TAG, "->processMediaInfoPacket(MediaDictionary dictionary)"
          + ".dictionary is null");
      return false;
    }
    return true;
  }

  @Override
  public int doProcess(MediaBuffer aInputData, MediaBuffer aOutputData) {
    return 0;
  }

  @Override
  public int input(MediaBuffer aInputData) {
    return 0;
  }

  @Override
  public int postOutputData(MediaBuffer aOutputData) {
    return 0;
  }

  @Override
  public boolean start() {
    return true;
  }

  @Override
  public boolean stop() {
    return true;
  }

  @Override
  public String getElementType() {
    return mElementType;
  }



  @Override
  public MediaDictionary getDescription(MediaArray keys){
    if (keys.contains("sender_qualityparam")) {
      // The check's result is discarded, so the query produces only log lines and the dictionary
      // comes back with no entry added.
      checkMediaInfo(mMediaBaseDictionary);
    }
    return mMediaBaseDictionary;
  }
}
