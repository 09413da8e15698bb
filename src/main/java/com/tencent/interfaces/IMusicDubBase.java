package com.tencent.interfaces;

import com.tencent.mediasdk.opensdk.musicDub.MusicDubStateCallback;

/**
 * Music dubbing player. init, open and play return a boolean result, while pause, resume and
 * seekTo return nothing.
 */
public abstract interface IMusicDubBase
{
  public abstract int getLength();

  public abstract int getTimestamp();

  public abstract boolean init();

  public abstract boolean open(String paramString1, String paramString2);

  public abstract void pause();

  public abstract boolean play();

  public abstract void resume();

  public abstract void seekTo(int paramInt);

  public abstract void setEndOffset(int paramInt);

  public abstract void setLooping(boolean paramBoolean);

  public abstract void setNotify(IMusicDubNotify paramIMusicDubNotify);

  public abstract void setPitch(float paramFloat);

  public abstract void setSpeed(float paramFloat);

  public abstract void setStartOffset(int paramInt);

  public abstract void setStateCallback(MusicDubStateCallback paramMusicDubStateCallback);

  public abstract void setTempo(int paramInt);

  public abstract void setVolume(int paramInt);

  /**
   * Float counterpart of the int setVolume above.
   */
  public abstract void setVolumeFloat(float paramFloat);
}
