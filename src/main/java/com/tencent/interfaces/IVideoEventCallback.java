package com.tencent.interfaces;

/**
 * onSize reports two ints, and onState reports one int state code.
 */
public abstract interface IVideoEventCallback
{
  public abstract void onImage(VideoImage paramVideoImage);

  public abstract void onSize(int paramInt1, int paramInt2);

  public abstract void onStart();

  public abstract void onState(int paramInt);
}
