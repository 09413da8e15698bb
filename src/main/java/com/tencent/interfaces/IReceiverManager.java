/*
 * Groups one audio receiver and one video receiver under a name, with a reconnect listener and one
 * stop call.
 */
package com.tencent.interfaces;

public abstract interface IReceiverManager
{
  public abstract void addReconnectListener(IAVReconnectEvent listener);

  public abstract String getName();

  public abstract IAudioReceiver getAudioReceiver();

  public abstract IVideoReceiver getVideoReceiver();

  public abstract void stop();
}
