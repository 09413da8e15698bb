package com.tencent.interfaces;

/**
 * Progress sink for IMusicDubBase. onProgress returns an int to its caller.
 */
public abstract interface IMusicDubNotify
{
  public abstract int onProgress(int paramInt);

  public abstract void onTimeUpdate(long paramLong1, long paramLong2);
}
