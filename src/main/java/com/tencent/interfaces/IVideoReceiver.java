/*
 * Extends IReceiver with a check on whether a frame is present, and with setters for a bitmap,
 * alone or for a given live type.
 */
package com.tencent.interfaces;

import android.graphics.Bitmap;

public abstract interface IVideoReceiver
  extends IReceiver
{
  public abstract boolean hasFrame();

  public abstract void setBitmap(Bitmap bitmap);

  public abstract void setBitmapAt(int liveType, Bitmap bitmap);
}
