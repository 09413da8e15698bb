/*
 * Defines the callback channel that carries a DownLoadInfo result back to a requester, with the
 * same Stub, asInterface and Proxy structure as the request interface. Unlike IDownLoadReq,
 * onResult is a blocking two-way call: the Proxy sends with flag 0 and waits for a reply parcel.
 * The Stub writes a no-exception marker after onResult returns. Whoever calls onResult on a Proxy
 * therefore waits until the receiving process has finished handling the result.
 */
package com.tencent.falco.base.downloader.service.aidl;

public interface IDownLoadRsp extends android.os.IInterface {
    public void onResult(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo rsp) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp {


        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local Stub when the binder belongs to this process,
         * and a Proxy otherwise; callers that unpack a binder such as DownLoadInfo.rsp must handle
         * the null case.
         */
        public static com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp))) {
                return ((com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp) iin);
            }
            return new com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onResult: {
                    // Rejects parcels whose interface token differs from DESCRIPTOR before the
                    // argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.tencent.falco.base.downloader.service.aidl.DownLoadInfo _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = com.tencent.falco.base.downloader.service.aidl.DownLoadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResult(_arg0);
                    // Only reached when onResult returns normally; the Proxy side reads this
                    // marker back with readException.
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp {
            public android.os.IBinder mRemote;

            public Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onResult(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo rsp) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // A reply parcel is needed because the call is synchronous; both parcels are
                // recycled in the finally block even when transact or readException throws.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((rsp != null)) {
                        _data.writeInt(1);
                        rsp.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes transact block until the remote onTransact finishes;
                    // readException then rethrows any exception the remote side wrote into the
                    // reply.
                    mRemote.transact(Stub.TRANSACTION_onResult, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public static final int TRANSACTION_onResult = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final java.lang.String DESCRIPTOR = "com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp";
    }
}
