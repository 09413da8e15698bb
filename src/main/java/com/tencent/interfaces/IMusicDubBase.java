/*
 * Declares a player over a music track and a dub track that are opened together. init, open and
 * play report success as booleans, while pause, resume, seeking, looping, start and end offsets,
 * and pitch, speed, tempo and volume controls return nothing. Progress goes to an IMusicDubNotify
 * and state to a MusicDubStateCallback.
 */
package com.tencent.interfaces;

import com.tencent.mediasdk.opensdk.musicDub.MusicDubStateCallback;

public abstract interface IMusicDubBase
{
  public abstract int getLength();

  public abstract int getTimestamp();

  public abstract boolean init();

  public abstract boolean open(String musicPath, String dubPath);

  public abstract void pause();

  public abstract boolean play();

  public abstract void resume();

  public abstract void seekTo(int mode);

  public abstract void setEndOffset(int loopbackFlag);

  public abstract void setLooping(boolean musicMode);

  public abstract void setNotify(IMusicDubNotify notify);

  public abstract void setPitch(float volume);

  public abstract void setSpeed(float volume);

  public abstract void setStartOffset(int loopFlag);

  public abstract void setStateCallback(MusicDubStateCallback callback);

  public abstract void setTempo(int flag);

  public abstract void setVolume(int flag);

  public abstract void setVolumeFloat(float volume);
}
