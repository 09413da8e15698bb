/*
 * Receives remote audio frames from OpenSdkAudioDataCallbackManager and passes them on through
 * postOutputData. start() and stop() set mReceiveState under mLock and register or unregister one
 * shared callback for frame types 4 and 5. Type 4 frames are attached to the reused mOutBuffer and
 * posted, while type 5 frames go to a handler with an empty body. Commands store the user
 * identifier, LRC timing and volume flag, toggle per-user stream reception through AVRoomManager,
 * or switch registration directly.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVRoomManager;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;
import com.tencent.pe.core.Interface.IMediaCommonStructTypes;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.ArrayList;

public class AudioReceiverElement extends MediaElement {

  public static final String TAG = "MediaPESdk|AudioReceiverElement";
  /**
   * setIdentifier keeps this list at one entry, and enableReceiveStream reads only index 0.
   */
  public ArrayList<String> mUserList = new ArrayList<>();

  /**
   * One buffer is reused for every posted frame; each post sets the same three keys on it again.
   */
  public MediaBuffer mOutBuffer;
  public long mTimestamp = 0;

  public boolean mDynamicVolumeEnable;
  /**
   * 1 while started and 0 while stopped; in this class only start() and stop() write it.
   */
  public long mReceiveState;
  /**
   * Boxed Integer used as the monitor that start() and stop() synchronise on.
   */
  public Integer mLock;
  public Integer mLrcTime;
  public Integer mSyncTimestamp;

  public AudioReceiverElement() {
    mOutBuffer = new MediaBuffer();
    mDynamicVolumeEnable = false;
    mReceiveState = 0;

    mLock = 0;

    mLrcTime = 0;
    mSyncTimestamp = 0;
  }

  private  void handleAudioFrame(AVAudioCtrl.AudioFrame frame) {
  }

  private void postAudioFrame(AVAudioCtrl.AudioFrame frame) {
    if (frame == null) {
      return;
    }

    if (mOutBuffer != null) {
      // All three keys are set before postOutputData, so the receiver sees this frame's bytes, its
      // length and media_type 0 together.
      mOutBuffer.setDescription("AUDIO_DATA_BYTES", frame.data);
      mOutBuffer.setDescription("AUDIO_DATA_SIZE", frame.dataLen);
      mOutBuffer.setDescription("media_type", 0);
      postOutputData(mOutBuffer);
    }
  }

  @Override
  public boolean start() {
    LogUtils.getInstance().info(TAG, "->start()");

    synchronized (mLock) {
      mReceiveState = 1;
      setAudioReceiveEnable(true);
    }
    return true;
  }

  @Override
  public boolean stop() {
    LogUtils.getInstance().info(TAG, "->stop()");

    synchronized (mLock) {
      mReceiveState = 0;
      setAudioReceiveEnable(false);
    }
    return true;
  }

  private boolean setAudioReceiveEnable(Boolean enable) {
    LogUtils.getInstance().info(TAG, "->HandleAudioReceive(Boolean enable=" + enable + ")");

    if(enable) {
      startAudioReceive();
    } else {
      stopAudioReceive();
    }
    return true;
  }

  private void setDynamicVolumeEnable(Boolean enable) {
    LogUtils.getInstance().info(TAG, "->HandleCalcDynamicVolumne(Boolean enable" + enable + ")");
    mDynamicVolumeEnable = enable;
  }

  private void setIdentifier(String identifier) {
    LogUtils.getInstance().info(TAG, "->HandleIdentifier(String identifier=" + identifier + ")");
    // Clearing first means a new identifier replaces the old one instead of adding a second user.
    mUserList.clear();
    mUserList.add(identifier);
  }

  private long getTimestamp() {
    return mTimestamp;
  }

  private void startAudioReceive(){

    LogUtils.getInstance().info(TAG, "->processAudioRecevierStart()");

    registerAudioReceiverEvents2();
  }

  private void stopAudioReceive(){
    LogUtils.getInstance().info(TAG, "->processAudioReceiverStop()");
    unregisterAudioReceiverEvents2();
  }

  private void enableReceiveStream(boolean enabled) {
    LogUtils.getInstance().info(TAG, "->HandleStopReceiverAudioStream(boolean enabled {})", enabled);

    // With no identifier set yet the command does nothing; otherwise the flag applies to the
    // single stored user.
    if(mUserList.size() > 0) {

      AVRoomManager.getInstance().enableRecvAudio(mUserList.get(0), enabled);

      LogUtils.getInstance().info(TAG,
              "->HandleStopReceiverAudioStream(boolean enabled)->AVRoomManager.getInstance().enableRecvAudio(userList.get(0):{},enabled)",
              mUserList.get(0));
    }
  }

  private void setLrcTimestamp(IMediaCommonStructTypes.MediaLrcTuple values) {
    LogUtils.getInstance().info(TAG, "->HandleLrcTimestampe(Object values)");

    mSyncTimestamp = values.SyncTimestampe;
    mLrcTime = values.LrcTime;
  }

  @Override
  public boolean handleMessage(String commandId, Object values) {
    switch (commandId){
      case "audioreceiver_start_recevie_stream" :{
        // Unlike start() and stop(), this path neither takes mLock nor changes mReceiveState.
        setAudioReceiveEnable((Boolean) values);
        break;
      }
      case "audioreceiver_calc_dynamic_volumn":{
        setDynamicVolumeEnable((Boolean) values);
        break;
      }
      case "identifier":{
        setIdentifier((String)values);
        break;
      }
      case "audioreceiver_stop_audioStream":{
        // Casting to primitive boolean throws NullPointerException for a null payload.
        enableReceiveStream((boolean)values);
        break;
      }
      case "audioreceiver_set_lrc_timestamp":{
        setLrcTimestamp((IMediaCommonStructTypes.MediaLrcTuple)values);
        break;
      }
    }
    return true;
  }

  @Override
  public MediaDictionary getDescription(MediaArray keys) {
    // Returned without adding entries, whatever keys are asked for.
    return mMediaBaseDictionary;
  }

  //音频类型订阅回调
  public OpenSdkAudioDataCallbackManager.CallbackWrapper mCallbackWrapper = new OpenSdkAudioDataCallbackManager.CallbackWrapper() {
    @Override
    public int onComplete(AVAudioCtrl.AudioFrame frame,int type) {
      // Both checks run on every frame; a type other than 4 or 5 is ignored, and 0 is still
      // returned.
      if (type == 4) {
        postAudioFrame(frame);
      }
      if(type == 5){
        handleAudioFrame(frame);
      }

      return 0;
    }

  };

  private void registerAudioReceiverEvents2() {
    // The same wrapper serves both types, so onComplete tells them apart by its type argument.
    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(4,
        mCallbackWrapper);
    OpenSdkAudioDataCallbackManager.getInstance().registerAudioDataCallback2(5,
            mCallbackWrapper);
    LogUtils.getInstance().info(TAG, "->registerAudioReceiverEvents()");
  }

  private void unregisterAudioReceiverEvents2() {
    LogUtils.getInstance().info(TAG, "->unregisterAudioReceiverEvents()");

    // Removes the wrapper from both types it was registered for.
    OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(4,
        mCallbackWrapper);
    OpenSdkAudioDataCallbackManager.getInstance().unregisterAudioDataCallback(5,
            mCallbackWrapper);
  }
}
