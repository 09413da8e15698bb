/*
 * Controls speaker output through an AudioRender instance. start() and resume() turn the speaker
 * on, pause() turns it off, the speaker_enable command sets it explicitly, and stop() leaves it as
 * it is. getDescription can report a per-user dynamic volume read from AudioRender.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AudioRender;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;
import com.tencent.pe.utils.MapUtils;

public class AudioRenderElement extends MediaElement {
  public static final String TAG = "MediaPESdk|AudioRenderElement";

  public AudioRender mAudioRender;

  public AudioRenderElement(){
    mAudioRender = new AudioRender();
  }

  @Override
  public boolean start() {
    setSpeakEnable(true);
    return true;
  }

  @Override
  public boolean stop() {
    return true;
  }

  @Override
  public boolean pause() {
    return setSpeakEnable(false);
  }

  @Override
  public boolean resume() {
    return setSpeakEnable(true);
  }

  private boolean setSpeakEnable(boolean aEnbale) {
    LogUtils.getInstance().info(TAG, String.format("->HandlerEnableSpeak(boolean aEnbale=%b)", aEnbale));

    mAudioRender.enableSpeaker(aEnbale);
    return true;
  }

  @Override
  public boolean handleMessage(String commandId, Object values){
    boolean bRet = true;
    switch(commandId)
    {
      case "speaker_enable":
      {
        // Every path, known or unknown command, returns true, since setSpeakEnable always does.
        bRet = setSpeakEnable((boolean)values);
        break;
      }
    }
    return bRet;
  }

  private long getDynamicVolume(){
    try {
      String identifier = MapUtils.getStringValue(mMediaBaseDictionary, "identifier");
      // The identifier entry in this element's own dictionary must be a decimal user id such as
      // "12345". A value such as "abc" throws NumberFormatException inside the try and yields -1.
      long userId = Long.valueOf(identifier);
      return mAudioRender.getDynamicVolume(userId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return -1;
  }

  @Override
  public MediaDictionary getDescription(MediaArray keys) {
    if (keys.contains("audioreceiver_dynamic_volumne")) {
      mMediaBaseDictionary.put("audioreceiver_dynamic_volumne",
              getDynamicVolume());
    }
    return mMediaBaseDictionary;
  }

}
