/*
 * Declares a screen recorder configured with two IParam objects, a bitrate pair, a quality, a
 * four-int region and a size. It is started with a parameter and an int and returns an int, and it
 * reports to an IScreenRecordNotify.
 */
package com.tencent.interfaces;

public abstract interface IScreenRecoder
{
  public abstract void configure(IParam paramIParam1, IParam paramIParam2);

  public abstract void setBitrate(int paramInt1, int paramInt2);

  public abstract void setNotify(IScreenRecordNotify notify);

  public abstract void setQuality(int quality);

  public abstract void setRegion(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

  public abstract void setSize(int width, int height);

  public abstract int start(IParam param, int paramInt);
}
