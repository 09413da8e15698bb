package com.tencent.wns.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.B2Ticket;

import java.util.Map;

/**
 * 服务进程（WnsMain）对客户端的接口。invoke按类型执行请求（1认证，2注册，3状态，4登录，5透传，
 * 6注销，7注册群，8上报日志，9原始透传，10原始上报），结果通过IRemoteCallback返回。
 * 服务与应用在同一进程中运行（见清单），所以只有本地实现。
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
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** 本进程的服务；别的进程的Binder不支持，返回null */
        public static IWnsService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWnsService ? (IWnsService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
