/*
 * Declares a stream receiver that is given a URL, started or restarted with parameters and an
 * event callback, paused or stopped, and handed an IStreamPacket sink.
 */
package com.tencent.interfaces;

public abstract interface IReceiver
{
  public abstract void pause();

  public abstract void restart(IParam param, IAVCoreEventCallback callback);

  public abstract void setStreamPacket(IStreamPacket streamPacket);

  public abstract void setUrl(String url);

  public abstract void start(IParam param, IAVCoreEventCallback callback);

  public abstract void stop();
}
