package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;

import java.util.Map;

/**
 * 服务进程（WnsMain）对客户端的接口。invoke按类型执行请求（1认证，2注册，3状态，4登录，5透传，
 * 6注销，7注册群，8上报日志，9原始透传，10原始上报），结果通过IRemoteCallback返回。
 * 服务在自己的进程（清单中的":service"）中运行：同一进程得到Stub本身，别的进程得到Proxy，
 * 调用经Binder编组。
 */
public interface IWnsService extends IInterface {
    String DESCRIPTOR = "com.tencent.wns.ipc.IWnsService";

    int invoke(int type, Bundle args, IRemoteCallback callback) throws RemoteException;

    boolean ping() throws RemoteException;

    int setClientInfo(Bundle info) throws RemoteException;

    Map<String, Map<String, Object>> getConnectionInfo() throws RemoteException;

    int getServiceState() throws RemoteException;

    void ackPush(long uin, long msgId) throws RemoteException;

    Map<Long, String> getUinMap() throws RemoteException;

    Map<String, Object> getExtraInfo(String key) throws RemoteException;

    boolean verifyAccount(String account) throws RemoteException;

    boolean checkUinToken(long uin, String token) throws RemoteException;

    boolean updateUinToken(long uin, String token) throws RemoteException;

    Map getA2Tickets(String[] accounts) throws RemoteException;

    A2Ticket getA2Ticket(String account) throws RemoteException;

    B2Ticket getB2Ticket(long uin) throws RemoteException;

    void setGuestMode(long uin, boolean guest) throws RemoteException;

    void setAccountMode(long uin, boolean guest, int mode) throws RemoteException;

    boolean setWnsTimer(String id, long start, long end, boolean roundUp) throws RemoteException;

    boolean removeWnsTimer(String id) throws RemoteException;

    void setExtraInfos(String key, Bundle value) throws RemoteException;

    void setExtraParams(String key, String value) throws RemoteException;

    void setEventParam(String group, String key, String value) throws RemoteException;

    abstract class Stub extends Binder implements IWnsService {
        /** 服务端读取参数中的Parcelable（Client、票据、服务器）用的类加载器 */
        static final ClassLoader LOADER = IWnsService.class.getClassLoader();
        static final int TRANSACTION_invoke = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_ping = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setClientInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getConnectionInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getServiceState = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_ackPush = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_getUinMap = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_getExtraInfo = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_verifyAccount = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_checkUinToken = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateUinToken = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getA2Tickets = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_getA2Ticket = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_getB2Ticket = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_setGuestMode = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_setAccountMode = IBinder.FIRST_CALL_TRANSACTION + 15;
        static final int TRANSACTION_setWnsTimer = IBinder.FIRST_CALL_TRANSACTION + 16;
        static final int TRANSACTION_removeWnsTimer = IBinder.FIRST_CALL_TRANSACTION + 17;
        static final int TRANSACTION_setExtraInfos = IBinder.FIRST_CALL_TRANSACTION + 18;
        static final int TRANSACTION_setExtraParams = IBinder.FIRST_CALL_TRANSACTION + 19;
        static final int TRANSACTION_setEventParam = IBinder.FIRST_CALL_TRANSACTION + 20;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** 同一进程的服务直接返回，别的进程的Binder包成Proxy */
        public static IWnsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWnsService) {
                return (IWnsService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_invoke || code > TRANSACTION_setEventParam) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_invoke: {
                    int result = invoke(data.readInt(), data.readBundle(LOADER), IRemoteCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_ping: {
                    boolean result = ping();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setClientInfo: {
                    int result = setClientInfo(data.readBundle(LOADER));
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getConnectionInfo: {
                    Map<String, Map<String, Object>> result = getConnectionInfo();
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_getServiceState: {
                    int result = getServiceState();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_ackPush: {
                    ackPush(data.readLong(), data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getUinMap: {
                    Map<Long, String> result = getUinMap();
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_getExtraInfo: {
                    Map<String, Object> result = getExtraInfo(data.readString());
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_verifyAccount: {
                    boolean result = verifyAccount(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_checkUinToken: {
                    boolean result = checkUinToken(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_updateUinToken: {
                    boolean result = updateUinToken(data.readLong(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getA2Tickets: {
                    Map result = getA2Tickets(data.createStringArray());
                    reply.writeNoException();
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_getA2Ticket: {
                    A2Ticket result = getA2Ticket(data.readString());
                    reply.writeNoException();
                    reply.writeParcelable(result, 0);
                    return true;
                }
                case TRANSACTION_getB2Ticket: {
                    B2Ticket result = getB2Ticket(data.readLong());
                    reply.writeNoException();
                    reply.writeParcelable(result, 0);
                    return true;
                }
                case TRANSACTION_setGuestMode: {
                    setGuestMode(data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setAccountMode: {
                    setAccountMode(data.readLong(), data.readInt() != 0, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setWnsTimer: {
                    boolean result = setWnsTimer(data.readString(), data.readLong(), data.readLong(), data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_removeWnsTimer: {
                    boolean result = removeWnsTimer(data.readString());
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setExtraInfos: {
                    setExtraInfos(data.readString(), data.readBundle(LOADER));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setExtraParams: {
                    setExtraParams(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setEventParam: {
                    setEventParam(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /** 别的进程中的服务：每次调用编组后同步transact，服务端的异常在这里重新抛出 */
        public static class Proxy implements IWnsService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            private static Parcel request() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** 发出请求并回收它；返回的应答由调用者读完后回收 */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int invoke(int type, Bundle args, IRemoteCallback callback) throws RemoteException {
                Parcel data = request();
                data.writeInt(type);
                data.writeBundle(args);
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                Parcel reply = call(TRANSACTION_invoke, data);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public boolean ping() throws RemoteException {
                Parcel data = request();
                Parcel reply = call(TRANSACTION_ping, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public int setClientInfo(Bundle info) throws RemoteException {
                Parcel data = request();
                data.writeBundle(info);
                Parcel reply = call(TRANSACTION_setClientInfo, data);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public Map<String, Map<String, Object>> getConnectionInfo() throws RemoteException {
                Parcel data = request();
                Parcel reply = call(TRANSACTION_getConnectionInfo, data);
                Map<String, Map<String, Object>> result = reply.readHashMap(LOADER);
                reply.recycle();
                return result;
            }

            @Override
            public int getServiceState() throws RemoteException {
                Parcel data = request();
                Parcel reply = call(TRANSACTION_getServiceState, data);
                int result = reply.readInt();
                reply.recycle();
                return result;
            }

            @Override
            public void ackPush(long uin, long msgId) throws RemoteException {
                Parcel data = request();
                data.writeLong(uin);
                data.writeLong(msgId);
                call(TRANSACTION_ackPush, data).recycle();
            }

            @Override
            public Map<Long, String> getUinMap() throws RemoteException {
                Parcel data = request();
                Parcel reply = call(TRANSACTION_getUinMap, data);
                Map<Long, String> result = reply.readHashMap(LOADER);
                reply.recycle();
                return result;
            }

            @Override
            public Map<String, Object> getExtraInfo(String key) throws RemoteException {
                Parcel data = request();
                data.writeString(key);
                Parcel reply = call(TRANSACTION_getExtraInfo, data);
                Map<String, Object> result = reply.readHashMap(LOADER);
                reply.recycle();
                return result;
            }

            @Override
            public boolean verifyAccount(String account) throws RemoteException {
                Parcel data = request();
                data.writeString(account);
                Parcel reply = call(TRANSACTION_verifyAccount, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean checkUinToken(long uin, String token) throws RemoteException {
                Parcel data = request();
                data.writeLong(uin);
                data.writeString(token);
                Parcel reply = call(TRANSACTION_checkUinToken, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean updateUinToken(long uin, String token) throws RemoteException {
                Parcel data = request();
                data.writeLong(uin);
                data.writeString(token);
                Parcel reply = call(TRANSACTION_updateUinToken, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public Map getA2Tickets(String[] accounts) throws RemoteException {
                Parcel data = request();
                data.writeStringArray(accounts);
                Parcel reply = call(TRANSACTION_getA2Tickets, data);
                Map result = reply.readHashMap(LOADER);
                reply.recycle();
                return result;
            }

            @Override
            public A2Ticket getA2Ticket(String account) throws RemoteException {
                Parcel data = request();
                data.writeString(account);
                Parcel reply = call(TRANSACTION_getA2Ticket, data);
                A2Ticket result = reply.<A2Ticket>readParcelable(LOADER);
                reply.recycle();
                return result;
            }

            @Override
            public B2Ticket getB2Ticket(long uin) throws RemoteException {
                Parcel data = request();
                data.writeLong(uin);
                Parcel reply = call(TRANSACTION_getB2Ticket, data);
                B2Ticket result = reply.<B2Ticket>readParcelable(LOADER);
                reply.recycle();
                return result;
            }

            @Override
            public void setGuestMode(long uin, boolean guest) throws RemoteException {
                Parcel data = request();
                data.writeLong(uin);
                data.writeInt(guest ? 1 : 0);
                call(TRANSACTION_setGuestMode, data).recycle();
            }

            @Override
            public void setAccountMode(long uin, boolean guest, int mode) throws RemoteException {
                Parcel data = request();
                data.writeLong(uin);
                data.writeInt(guest ? 1 : 0);
                data.writeInt(mode);
                call(TRANSACTION_setAccountMode, data).recycle();
            }

            @Override
            public boolean setWnsTimer(String id, long start, long end, boolean roundUp) throws RemoteException {
                Parcel data = request();
                data.writeString(id);
                data.writeLong(start);
                data.writeLong(end);
                data.writeInt(roundUp ? 1 : 0);
                Parcel reply = call(TRANSACTION_setWnsTimer, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public boolean removeWnsTimer(String id) throws RemoteException {
                Parcel data = request();
                data.writeString(id);
                Parcel reply = call(TRANSACTION_removeWnsTimer, data);
                boolean result = reply.readInt() != 0;
                reply.recycle();
                return result;
            }

            @Override
            public void setExtraInfos(String key, Bundle value) throws RemoteException {
                Parcel data = request();
                data.writeString(key);
                data.writeBundle(value);
                call(TRANSACTION_setExtraInfos, data).recycle();
            }

            @Override
            public void setExtraParams(String key, String value) throws RemoteException {
                Parcel data = request();
                data.writeString(key);
                data.writeString(value);
                call(TRANSACTION_setExtraParams, data).recycle();
            }

            @Override
            public void setEventParam(String group, String key, String value) throws RemoteException {
                Parcel data = request();
                data.writeString(group);
                data.writeString(key);
                data.writeString(value);
                call(TRANSACTION_setEventParam, data).recycle();
            }
        }
    }
}
