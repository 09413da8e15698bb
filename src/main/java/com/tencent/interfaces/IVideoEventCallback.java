/*
 * Receives video notices: start, a state int, a frame size, and images as VideoImage.
 */
package com.tencent.interfaces;

public abstract interface IVideoEventCallback
{
  public abstract void onImage(VideoImage image);

  public abstract void onSize(int width, int height);

  public abstract void onStart();

  public abstract void onState(int state);
}
