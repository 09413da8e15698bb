/*
 * Drives microphone capture through an AudioCapture instance as a MediaElement. Lifecycle calls
 * and string commands lead into handleMicrophone, which records the requested state and switches
 * the SDK microphone. The flag mStartAndEnableMic decides whether start() opens the mic: the
 * preview commands clear or restore it, stop() resets it to true, and start() reads it.
 * getDescription writes the current mic level and open state into the shared description
 * dictionary.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IMicrophone;
import com.tencent.mediasdk.opensdk.AudioCapture;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class AudioCaptureElement extends MediaElement {
  public static final String TAG = "MediaPESdk|AudioCaptureElement";
  
  /**
   * Set to the requested state at the top of handleMicrophone and handleSpeak, before the SDK
   * call, so it keeps that value even when the call throws.
   */
  public boolean mMicrophoneOpenStatus = false;
  /**
   * Written by the audiocapture_audio_power_calc command.
   */
  public boolean mMicrophoneAudioPowerCalcEnable = false;

  public AudioCapture mAudioCapture;

  /**
   * Read by start(). It defaults to true, so a plain start() opens the microphone.
   */
  public boolean mStartAndEnableMic = true;
  public AudioCaptureElement() {
    mAudioCapture = new AudioCapture();
  }

  @Override
  public boolean start() {
    handleMicrophone(mStartAndEnableMic);
    return super.start();
  }

  @Override
  public boolean pause() {
    // stop() also runs super.stop() and resets mStartAndEnableMic to true, so a paused element
    // resumes with the microphone on even if a preview command had cleared the flag.
    stop();
    return super.pause();
  }

  @Override
  public boolean resume() {
    start();
    return super.resume();
  }

  @Override
  public boolean stop() {
    mStartAndEnableMic = true;
    handleMicrophone(false);
    return super.stop();
  }

  @Override
  public boolean destroy() {
    LogUtils.getInstance().info(TAG, "->destroy()");
    return super.destroy();
  }

  /**
   * Returns true once the SDK call has been made, and false if it throws.
   */
  private boolean handleMicrophone(boolean enable) {
    LogUtils.getInstance().verbose(TAG,
        "->HandleMicrophone " + "  enable:" + enable);

    try {
      mMicrophoneOpenStatus = enable;

      // The callbacks log mMicrophoneOpenStatus as it is when they fire, which may already reflect
      // a later request.
      mAudioCapture.setMicEnabled(enable, new IMicrophone.CaptureCallback() {
        @Override
        public void onCaptureStart(int arg1) {
          LogUtils.getInstance().info(TAG, "->HandleMicrophone(boolean enable)->"
              + "mAudioCapture.enableMic()->onComplete()."
              + "mMicrophoneOpenStatus:" + mMicrophoneOpenStatus);
        }

        @Override
        public void onCaptureStop(int arg1) {
          LogUtils.getInstance().info(TAG, "->HandleMicrophone(boolean enable)->"
              + "mAudioCapture.enableMic()->swicthCapType()."
              + "mMicrophoneOpenStatus:" + mMicrophoneOpenStatus);
        }
      });
      return true;
    } catch (Exception ex) {
      LogUtils.getInstance().verbose(TAG,
          "->HandleMicrophone(boolean enable)." + "error_message:" + ex.getLocalizedMessage());
    }

    return false;
  }

  private boolean handleSpeak(boolean enable) {
    LogUtils.getInstance().verbose(TAG, "->HandleSpeak " + "  enable:" + enable);

    try {
      mMicrophoneOpenStatus = enable;

      mAudioCapture.setSpeakerEnabled(enable);
    } catch (Exception ex) {
      LogUtils.getInstance().verbose(TAG,
          "->HandleSpeak(boolean enable)." + "error_message:" + ex.getLocalizedMessage());
    }

    return false;
  }

  @Override
  public String getElementType() {
    return AudioCaptureElement.class.getName();
  }

  @Override
  public boolean handleMessage(String commandId, Object values) {
    boolean result = false;
    switch (commandId) {
      case "video sender start preview":{
        // Only clears the flag; the microphone is left alone until the next start(), which then
        // keeps it closed.
        mStartAndEnableMic = false;
        LogUtils.getInstance().info(TAG, "AudioCaptureElement ID_VIDEOSENDERELEMENT_ACTION_START_PREVIEW"
                + " mStartAndEnableMic=" + mStartAndEnableMic);
        break;
      }
      case "video sender stop preview":{
        mStartAndEnableMic = true;
        handleMicrophone(true);
        LogUtils.getInstance().info(TAG, "AudioCaptureElement ID_VIDEOSENDERELEMENT_ACTION_STOP_PREVIEW"
                + " mStartAndEnableMic =" + mStartAndEnableMic);
        break;
      }
      case "audiocapture_start_mic":{
        // values must be a Boolean; null or another type throws on the cast before any SDK call.
        // The result is handleMicrophone's success flag.
        result = handleMicrophone((boolean)values);
        break;
      }
      case "audiocapture_audio_power_calc":{
        result = handleAudioPowerCalc((boolean)values);
        break;
      }
      case "start_enable_mic":{
        mStartAndEnableMic = (boolean)values;
        LogUtils.getInstance().info(TAG, "AudioCaptureElement MEDIA_DESC_KEY_START_ENABLE_MIC" +
                " mStartAndEnableMic =" + mStartAndEnableMic);
        break;
      }
    }
    // false for the two preview commands, start_enable_mic and unknown ids.
    return result;
  }

  private boolean handleAudioPowerCalc(boolean enableAudioCalc) {
    mMicrophoneAudioPowerCalcEnable = enableAudioCalc;
    LogUtils.getInstance().info(TAG,
        "->HandleAudioPowerCalc(boolean enable)." +
            "mMicrophoneAudioPowerCalcEnable:" + mMicrophoneAudioPowerCalcEnable);
    return true;
  }

  @Override
  public MediaDictionary getDescription(MediaArray keys) {
    if (keys.contains("microphone_volume")) {
      mMediaBaseDictionary.put("microphone_volume",
          mAudioCapture.readSamples(0L));
    }

    if (keys.contains("mic_enable")) {
      // Entries stay in mMediaBaseDictionary across calls, so a key not asked for this time keeps
      // its earlier value.
      if (mAudioCapture != null) {
        mMediaBaseDictionary.put("mic_enable",
            mAudioCapture.isMicOpen());
      }else {
        mMediaBaseDictionary.put("mic_enable", false);
      }
    }
    return mMediaBaseDictionary;
  }
}
