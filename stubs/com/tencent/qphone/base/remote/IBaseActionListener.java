// Stand-in for the QQ base SDK's IBaseActionListener (com.tencent.qphone.base.remote): the
// callback of a service action, with a local Stub.
package com.tencent.qphone.base.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBaseActionListener extends IInterface {
    void onReceiveMessage(FromServiceMsg msg) throws RemoteException;

    void handleMessage(FromServiceMsg msg) throws RemoteException;

    abstract class Stub extends Binder implements IBaseActionListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
