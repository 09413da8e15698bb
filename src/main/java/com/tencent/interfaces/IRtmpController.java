/*
 * Declares a controller with a status to read and set, a URL to read, a reconnect call, and a
 * listener whose onUrlResolved takes a URL and returns a String.
 */
package com.tencent.interfaces;

public abstract interface IRtmpController
{
  public abstract int getStatus();

  public abstract String getUrl();

  public abstract void reconnect();

  public abstract void setListener(IRtmpControllerListener listener);

  public abstract void setStatus(int srcType);

  public static abstract interface IRtmpControllerListener
  {
    public abstract String onUrlResolved(String url);
  }
}
