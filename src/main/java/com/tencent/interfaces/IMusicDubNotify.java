/*
 * Callback for dub playback progress, one form returning an int and the other giving position and
 * total length.
 */
package com.tencent.interfaces;

public abstract interface IMusicDubNotify
{
  public abstract int onProgress(int progress);

  public abstract void onTimeUpdate(long progress, long length);
}
