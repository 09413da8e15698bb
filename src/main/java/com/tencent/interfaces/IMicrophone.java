/*
 * Declares an audio capture source that reports start and stop, each with an int result, through
 * registered callbacks. It exposes its sample position and channel count and is given a stream
 * packet sink.
 */
package com.tencent.interfaces;

public interface IMicrophone
{
  void addCaptureCallback(CaptureCallback callback);

  int getChannelCount();

  long getPosition();

  boolean isRunning();

  long readSamples(long sampleCount);

  void removeCaptureCallback(CaptureCallback callback);

  void setParam(IParam param);

  void setStreamPacket(IStreamPacket streamPacket);

  void skipSamples(long sampleCount);

  public static abstract interface CaptureCallback
  {
    public abstract void onCaptureStart(int result);

    public abstract void onCaptureStop(int result);
  }
}
