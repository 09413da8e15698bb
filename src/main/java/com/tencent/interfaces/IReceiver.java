package com.tencent.interfaces;

/**
 * Incoming stream end. start and restart take the same parameter and event-callback pair.
 */
public abstract interface IReceiver
{
  public abstract void pause();

  public abstract void restart(IParam paramIParam, IAVCoreEventCallback paramIAVCoreEventCallback);

  public abstract void setStreamPacket(IStreamPacket paramIStreamPacket);

  public abstract void setUrl(String paramString);

  public abstract void start(IParam paramIParam, IAVCoreEventCallback paramIAVCoreEventCallback);

  public abstract void stop();
}
