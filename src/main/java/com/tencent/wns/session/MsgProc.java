/*
 * Callback that dispatches a message identified by an integer code, with a payload and an integer
 * argument.
 */
package com.tencent.wns.session;

public interface MsgProc
{
  public abstract void dispatchMessage(int what, Object data, int arg);
}
