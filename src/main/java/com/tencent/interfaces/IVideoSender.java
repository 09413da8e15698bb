package com.tencent.interfaces;

/**
 * Adds codec-name and frame-rate setters to ISender.
 */
public abstract interface IVideoSender
  extends ISender
{
  public abstract void setCodec(String paramString);

  public abstract void setFrameRate(int paramInt);
}
