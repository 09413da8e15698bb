/*
 * Declares an uploader that sends frames as a byte array with a Rect. It has bitrate and volume
 * settings plus start, stop and release, and it reports events as a type, a code and a message.
 */
package com.tencent.interfaces;

import android.graphics.Rect;

public abstract interface IUploadMic
{
  public abstract int uploadFrame(byte[] data, Rect rect);

  public abstract void setBitrate(int bitrate);

  public abstract void release();

  public abstract void setEventCallback(IUploadMicEventCallback callback);

  public abstract void setVolume(int volume);

  public abstract void start();

  public abstract void stop();

  public static abstract interface IUploadMicEventCallback
  {
    public abstract void onUploadMicEvent(int eventType, int eventCode, String eventMsg);
  }

  /**
   * The TYPE_ constants run without gaps from one to six.
   */
  public static final int TYPE_AUDIO = 1;
  public static final int TYPE_VIDEO = 2;
  public static final int TYPE_DATA = 3;
  public static final int TYPE_EVENT = 4;
  public static final int TYPE_CONTROL = 5;
  public static final int TYPE_STATUS = 6;
}
