/*
 * Defines the one-method request channel that clients use to hand a DownLoadInfo to the download
 * service. Stub is the receiving side, which DownLoadService subclasses and returns from onBind.
 * asInterface gives callers either that local object or a Proxy that marshals calls over the
 * binder. The call is one-way: the Proxy sends with FLAG_ONEWAY and no reply parcel, so the caller
 * does not wait and errors inside download are not reported back.
 */
package com.tencent.falco.base.downloader.service.aidl;

public interface IDownLoadReq extends android.os.IInterface {
    public void download(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo req) throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements com.tencent.falco.base.downloader.service.aidl.IDownLoadReq {


        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // can return it directly to same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static com.tencent.falco.base.downloader.service.aidl.IDownLoadReq asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder lives in this process, so calls skip marshalling;
            // otherwise a Proxy is built around the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.tencent.falco.base.downloader.service.aidl.IDownLoadReq))) {
                return ((com.tencent.falco.base.downloader.service.aidl.IDownLoadReq) iin);
            }
            return new com.tencent.falco.base.downloader.service.aidl.IDownLoadReq.Stub.Proxy(obj);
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
                case TRANSACTION_download: {
                    // Checks the interface token that the Proxy writes first; a parcel with a
                    // different descriptor makes this throw before any field is read.
                    data.enforceInterface(DESCRIPTOR);
                    com.tencent.falco.base.downloader.service.aidl.DownLoadInfo _arg0;
                    // A leading int of 0 marks a null argument, and any other value means a
                    // DownLoadInfo follows, mirroring the flag the Proxy writes.
                    if ((0 != data.readInt())) {
                        _arg0 = com.tencent.falco.base.downloader.service.aidl.DownLoadInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // No reply is written, which matches the one-way send where the reply parcel
                    // is null.
                    this.download(_arg0);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements com.tencent.falco.base.downloader.service.aidl.IDownLoadReq {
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
            public void download(com.tencent.falco.base.downloader.service.aidl.DownLoadInfo info) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((info != null)) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_download, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        public static final int TRANSACTION_download = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        public static final java.lang.String DESCRIPTOR = "com.tencent.falco.base.downloader.service.aidl.IDownLoadReq";
    }
}
