package com.tencent.interfaces;

/**
 * Capture source. Registered callbacks are told when capture starts and stops, each time with an
 * int code.
 */
public interface IMicrophone
{
  void addCaptureCallback(CaptureCallback paramCaptureCallback);

  int getChannelCount();

  long getPosition();

  boolean isRunning();

  long readSamples(long paramLong);

  void removeCaptureCallback(CaptureCallback paramCaptureCallback);

  void setParam(IParam paramIParam);

  void setStreamPacket(IStreamPacket paramIStreamPacket);

  void skipSamples(long paramLong);

  public static abstract interface CaptureCallback
  {
    public abstract void onCaptureStart(int paramInt);

    public abstract void onCaptureStop(int paramInt);
  }
}
