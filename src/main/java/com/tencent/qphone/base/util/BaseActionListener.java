/*
 * Filters messages arriving through the IBaseActionListener binder stub: onReceiveMessage hands
 * each one to the subclass's handleMessage unless its service command is the ping callback.
 */
package com.tencent.qphone.base.util;

import android.os.RemoteException;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.IBaseActionListener;

public abstract class BaseActionListener
  extends IBaseActionListener.Stub
{
  @Override
  public abstract void handleMessage(FromServiceMsg msg)
    throws RemoteException;
  
  // Forwards every received message except ping callbacks.
  @Override
  public void onReceiveMessage(FromServiceMsg msg)
    throws RemoteException
  {
    if (isNotPingCallback(msg)) {
      handleMessage(msg);
    }
  }
  
  private boolean isNotPingCallback(FromServiceMsg msg)
  {
    // XOR with true negates equals; a null service command would throw NullPointerException here.
    return msg.getServiceCmd().equals("baseSdk.Mul.PingCallback") ^ true;
  }
}
