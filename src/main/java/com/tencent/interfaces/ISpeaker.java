/*
 * Declares an audio playback device that plays frames, can be pointed at a named device and
 * limited to a sample range, and moves through samples by reading or skipping, with its position
 * and running state exposed.
 */
package com.tencent.interfaces;

public abstract interface ISpeaker
{
  public abstract int playFrame(IAVFrame frame);

  public abstract long readSamples(long sampleCount);

  public abstract long setDevice(String device);

  public abstract void setRange(long sampleStart, long sampleEnd);

  public abstract void setStreamPacket(IStreamPacket streamPacket);

  public abstract void skipSamples(long sampleCount);

  public abstract void start();

  public abstract void stop();

  public abstract long getPosition();
  public abstract boolean isRunning();
}
