/*
 * Extends ISender with a codec name and a frame rate setting.
 */
package com.tencent.interfaces;

public abstract interface IVideoSender
  extends ISender
{
  public abstract void setCodec(String codec);

  public abstract void setFrameRate(int frameRate);
}
