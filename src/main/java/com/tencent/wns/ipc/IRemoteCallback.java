/*
 * Binder interface for a single callback that carries an optional Bundle between processes. Stub
 * is the receiving side: it registers itself under the descriptor string and decodes transaction 1
 * into onResult. asInterface returns the local object when the binder lives in this process, and
 * otherwise wraps it in a Proxy. The Proxy encodes the Bundle and sends transaction 1. Both sides
 * must agree on the descriptor and on the 1/0 presence flag written before the Bundle.
 */
package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IRemoteCallback extends IInterface
{
	
	public abstract void onResult(Bundle bundle)
			throws RemoteException;
	
	public static abstract class Stub extends Binder
			implements IRemoteCallback
	{
		public static final String DESCRIPTOR = "com.tencent.wns.ipc.IRemoteCallback";
		public static final int TRANSACTION_CALLBACK = 1;
		
		public Stub()
		{
			attachInterface(this, "com.tencent.wns.ipc.IRemoteCallback");
		}
		
		public static IRemoteCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface localInterface = binder.queryLocalInterface("com.tencent.wns.ipc.IRemoteCallback");
			if ((localInterface != null) && ((localInterface instanceof IRemoteCallback))) {
				return (IRemoteCallback) localInterface;
			}
			return new IRemoteCallback.Stub.Proxy(binder);
		}
		
		@Override
		public IBinder asBinder()
		{
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException
		{
			Bundle bundle;
			switch (code) {
			default:
				return super.onTransact(code, data, reply, flags);
			case 1598968902:
				reply.writeString("com.tencent.wns.ipc.IRemoteCallback");
				return true;
			case 1:
			}
			// Rejects parcels whose leading interface token differs from the descriptor that the
			// Proxy writes first.
			data.enforceInterface("com.tencent.wns.ipc.IRemoteCallback");
			// A leading int of 0 means the caller passed null; any nonzero value means a Bundle
			// follows.
			if (data.readInt() != 0)
				bundle = Bundle.CREATOR.createFromParcel(data);
			else{
				bundle = null;
			}
			onResult(bundle);
			reply.writeNoException();
			return true;
		}
		
		public static class Proxy
			implements IRemoteCallback
		{
			public IBinder remote;
			
			public Proxy(IBinder remote)
			{
				this.remote = remote;
			}
			
			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}
			
			public String getInterfaceDescriptor() {
				return "com.tencent.wns.ipc.IRemoteCallback";
			}
			
			@Override
			public void onResult(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try
				{
					data.writeInterfaceToken("com.tencent.wns.ipc.IRemoteCallback");
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					// With flags 0 the call waits for the reply; readException rethrows any
					// exception the Stub side reported.
					this.remote.transact(1, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
