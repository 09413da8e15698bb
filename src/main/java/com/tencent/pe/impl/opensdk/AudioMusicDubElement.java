/*
 * Wraps a MusicDubOpenSDK instance, created and initialised in the constructor, behind
 * MediaElement's string-command interface. handleMessage casts each payload and routes it to a
 * private setter. The setter fetches the SDK through getMusicDubSdk, skips the call when it is
 * null, forwards the value and then records it in the matching field. getDescription answers
 * length and timestamp queries through the same null-guarded accessor and returns -1 when there is
 * no SDK. The buffer hooks and start/stop do no media work.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IMusicDubNotify;
import com.tencent.mediasdk.opensdk.musicDub.MusicDubOpenSDK;
import com.tencent.pe.core.Interface.IMediaCommonStructTypes;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

public class AudioMusicDubElement extends MediaElement {
  public static final String TAG = "MediaPESdk|AudioMusicDubElement";

  public MusicDubOpenSDK mMusicDubSdk;

  /**
   * mSwitchMode, mLoopEnable, mMusicVolume, mStopMode and mMixerFlag hold the last value forwarded
   * to the SDK. In this class they change only when the SDK reference is non-null.
   */
  public Integer mSwitchMode;

  public Integer mLoopEnable;

  public float mMusicVolume;

  public Integer mStopMode;

  public Integer mMixerFlag;

  public AudioMusicDubElement() {
    mMusicDubSdk = new MusicDubOpenSDK();
    mSwitchMode = 0;
    mLoopEnable = 0;
    mMusicVolume = 0.0f;
    mStopMode = 0;
    mMixerFlag = 0;

    // init() runs once here, before any command can reach the SDK.
    mMusicDubSdk.init();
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
    LogUtils.getInstance().info(TAG, "->start()");
    return true;
  }

  @Override
  public boolean stop() {
    LogUtils.getInstance().info(TAG, "->stop()");
    return true;
  }

  private void setSwitchMode(Integer mode) {
    LogUtils.getInstance().info(TAG, "->HandleSetSwitchMode(Integer mode=%d)", mode);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      // The mode value goes to seekTo; the field is updated only after that call returns, so a
      // throwing SDK call leaves the old value.
      musicDubSdk.seekTo(mode);
      mSwitchMode = mode;
    }
  }

  private void setEnableLoop(Integer enable) {
    LogUtils.getInstance().info(TAG, "->HandleSetEnabeLoop(Boolean enable=%d)", enable);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      musicDubSdk.setStartOffset(enable);
      mLoopEnable = enable;
    }
  }

  private void setEnableMixer(Integer flag) {
    LogUtils.getInstance().info(TAG, "->HandleSetEnableMixer(Integer flag=%d)", flag);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      musicDubSdk.setTempo(flag);
      mMixerFlag = flag;
    }
  }

  private void setPlayEnable(Boolean enable){
    LogUtils.getInstance().info(TAG, "->HandleSetPlayEnable(Boolean enable=%d)", enable);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      // The argument reaches only the log line; every call, whatever its value, leads to play().
      musicDubSdk.play();
    }
  }

  private void setStopEnable(Integer mode) {
    LogUtils.getInstance().info(TAG, "->HandleSetStopEnable(Integer mode=%d)", mode);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      musicDubSdk.setVolume(mode);
      mStopMode = mode;
    }
  }

  private int getMusicLength() {
    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      return musicDubSdk.getLength();
    }

    return -1;
  }

  private int getMusicTimestamp() {
    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      return musicDubSdk.getTimestamp();
    }

    return -1;
  }

  private void setMusicVolume(float value) {
    LogUtils.getInstance().info(TAG, "->HandleSetMusicVolume(float value=%d)", value);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      musicDubSdk.setPitch(value);
      mMusicVolume = value;
    }
  }

  private void registerMusicDubEvent(){
    LogUtils.getInstance().info(TAG, "->processRegisterMusicDubEvent()");

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      // The installed listener ignores time updates and answers 0 to every onProgress call.
      musicDubSdk.setNotify(new IMusicDubNotify() {
        @Override
        public void onTimeUpdate(long progress, long length) {
        }
        @Override
        public int onProgress(int progress) {
          return 0;
        }
      });
    }
  }

  private void unregisterMusicDubEvent(){
    LogUtils.getInstance().info(TAG, "->ProcessUnRegisterMusicDubEvent()");

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      // Passing null to setNotify is how the listener is detached.
      musicDubSdk.setNotify(null);
    }
  }

  private void setLrcEnable(Boolean enable) {
    LogUtils.getInstance().info(TAG, "->HandleSetLRCEnable(Boolean enable=%d)", enable);
    // Unboxing throws NullPointerException for a null Boolean; true installs the listener, false
    // detaches it.
    if(enable) {
      registerMusicDubEvent();
    } else {
      unregisterMusicDubEvent();
    }
  }

  @Override
  public boolean handleMessage(String commandId, Object values) {
    switch (commandId){
      case "audiomusicelement_set_mode":{
        // Every payload below is cast without checks, so a wrong type throws ClassCastException
        // out of handleMessage itself.
        setSwitchMode((Integer) values);
        break;
      }
      case "audiomusicelement_enable_loop":{
        setEnableLoop((Integer) values);
        break;
      }
      case "audiomusicdubelement_enable_mixter":{
        setEnableMixer((Integer) values);
        break;
      }
      case "audiomusicdubelement_set_volume":{
        // The cast unboxes through Float, so the payload must be a Float such as 0.5f; a Double
        // such as 0.5 throws ClassCastException.
        setMusicVolume((float) values);
        break;
      }
      case "audiomusicelement_open_file":{
        openMusicDubFile((IMediaCommonStructTypes.MediaFileTuple)values);
        break;
      }
      case "audiomusicdubelement_play":{
        setPlayEnable((Boolean)values);
        break;
      }
      case "audiomusicdubelement_stop":{
        setStopEnable((Integer)values);
        break;
      }
      case "audiomusicdubelement_lrc_start":{
        setLrcEnable((Boolean)values);
        break;
      }
    }
    // Always true, even for unknown command ids, which pass through the switch untouched.
    return true;
  }

  @Override
  public MediaDictionary getDescription(MediaArray keys) {
    // audiomusicdubelement_get_legth
    if (keys.contains("audiomusicdubelement_get_legth")) {
      // Keys keep the spelling callers send. The entry stays in the shared dictionary on later
      // calls even when it is not requested again.
      mMediaBaseDictionary.put("audiomusicdubelement_get_legth",
              getMusicLength());
    }

    // audiomusicdubelement_get_timestamp
    if (keys.contains("audiomusicdubelement_get_timestamp")) {
      mMediaBaseDictionary.put("audiomusicdubelement_get_timestamp",
              getMusicTimestamp());
    }
    return mMediaBaseDictionary;
  }

  private void openMusicDubFile(IMediaCommonStructTypes.MediaFileTuple fileTuple) {
    // A null tuple throws here, when the log line reads its fields, before the SDK is reached.
    LogUtils.getInstance().info(TAG, "->HandleOpenMusicdubFile(String srcfile=%s,dubfile=%s)",
            fileTuple.srcFile, fileTuple.dubFile);

    MusicDubOpenSDK musicDubSdk = getMusicDubSdk();
    if(musicDubSdk != null) {
      musicDubSdk.open(fileTuple.srcFile, fileTuple.dubFile);
    }
  }

  private MusicDubOpenSDK getMusicDubSdk() {
    return mMusicDubSdk;
  }
}
