/*
 * Receives screen-record notices: start, a progress pair of ints, and a parameter object.
 */
package com.tencent.interfaces;

public abstract interface IScreenRecordNotify
{
  public abstract void onParam(IParam param);

  public abstract void onProgress(int paramInt1, int paramInt2);

  public abstract void onStart();
}
