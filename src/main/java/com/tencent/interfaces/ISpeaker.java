package com.tencent.interfaces;

/**
 * Audio output. setRange bounds playback with two longs, and setDevice returns a long result.
 */
public abstract interface ISpeaker
{
  public abstract int playFrame(IAVFrame paramIAVFrame);

  public abstract long readSamples(long paramLong);

  public abstract long setDevice(String paramString);

  public abstract void setRange(long paramLong1, long paramLong2);

  public abstract void setStreamPacket(IStreamPacket paramIStreamPacket);

  public abstract void skipSamples(long paramLong);

  public abstract void start();

  public abstract void stop();

  public abstract long getPosition();
  public abstract boolean isRunning();
}
