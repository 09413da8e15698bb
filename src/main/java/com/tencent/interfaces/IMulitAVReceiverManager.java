/*
 * Gives IReceiverManager a base whose methods do nothing: listeners and stop are ignored, the name
 * is empty, and both receiver getters return null, so callers must expect null receivers unless a
 * subclass overrides them.
 */
package com.tencent.interfaces;

public abstract class IMulitAVReceiverManager
  implements IReceiverManager
{
  @Override
  public void addReconnectListener(IAVReconnectEvent listener)
  {
  }

  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public IAudioReceiver getAudioReceiver()
  {
    return null;
  }

  @Override
  public IVideoReceiver getVideoReceiver()
  {
    return null;
  }

  @Override
  public void stop()
  {
  }
}
