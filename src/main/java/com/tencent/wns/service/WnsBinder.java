package com.tencent.wns.service;

import android.os.Bundle;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.tencent.base.data.Convert;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.UserId;
import com.tencent.wns.data.protocol.HeartBeatReqeust;
import com.tencent.wns.data.protocol.LogReportRequest;
import com.tencent.wns.data.protocol.LogUploadPushAck;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.push.BusinessPush;
import com.tencent.wns.data.push.BusinessPushListener;
import com.tencent.wns.data.push.LogUploadPush;
import com.tencent.wns.data.push.LogUploadPushListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_LOG.LogInfo;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.QMF_LOG.WnsCmdReportLog;
import com.tencent.wns.session.ISessionManagerListener;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.service.upload.WnsTraceUpload;
import com.tencent.wns.timer.WnsTimerCenter;
import com.tencent.wns.util.WupTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 服务进程的入口：执行客户端的请求（invoke），按账号管理AbstractBizServant，
 * 并把会话的结果（登录、推送注册、心跳）和服务端的推送交给对应的账号
 */
public class WnsBinder extends IWnsService.Stub implements ISessionManagerListener, BusinessPushListener, LogUploadPushListener {
    public static final String TAG = "WnsBinder";
    public static final String SERVANTS_KEY = "wns.servants";
    public static final long ANONYMOUS_UIN = 999L;

    public static final WnsBinder INSTANCE = new WnsBinder();

    private final ConcurrentHashMap<Long, AbstractBizServant> servants = new ConcurrentHashMap<Long, AbstractBizServant>();
    private volatile Client client;
    private volatile boolean sessionOpenedBefore = false;

    private WnsBinder() {
        SessionManager.getInstance().setListener(this);
        BusinessPush.getInstance().setListener(this);
        LogUploadPush.getInstance().setListener(this);
    }

    // ---- 账号 ----

    /** 服务启动时恢复上次的账号 */
    public void recoverServants() {
        String records = Option.getString(SERVANTS_KEY, "");
        for (String record : records.split("\n")) {
            if (AbstractBizServant.isValidRecord(record)) {
                AbstractBizServant servant = AbstractBizServant.recoverBizServant(this, record);
                if (servant != null && !servants.containsKey(servant.getUin())) {
                    servants.put(servant.getUin(), servant);
                    servant.start();
                }
            }
        }
    }

    private void saveServants() {
        StringBuilder sb = new StringBuilder();
        for (AbstractBizServant servant : servants.values()) {
            sb.append(servant.toString()).append('\n');
        }
        Option.putString(SERVANTS_KEY, sb.toString()).commit();
    }

    public AbstractBizServant getBizServant(long uin) {
        return servants.get(uin);
    }

    /** 登录的账号，没有时为匿名账号，都没有时为null */
    public AbstractBizServant getBizServant() {
        for (AbstractBizServant servant : servants.values()) {
            if (servant.getUin() != ANONYMOUS_UIN) {
                return servant;
            }
        }
        return servants.get(ANONYMOUS_UIN);
    }

    /** 匿名账号（uin 999）的Servant，已有时不重建 */
    public AbstractBizServant createBizServant(boolean anonymous) throws RemoteException {
        if (!anonymous) {
            return null;
        }
        AbstractBizServant servant = servants.get(ANONYMOUS_UIN);
        if (servant == null) {
            servant = new AnonymousBizServant(this, true);
            servants.put(ANONYMOUS_UIN, servant);
            saveServants();
        }
        return servant;
    }

    /** 匿名账号的id变了：保存并让它注册推送 */
    public void refreshAnonymous() {
        saveServants();
    }

    public void updateLoginAccount(String nameAccount, UserId userId) {
        if (userId == null) {
            return;
        }
        AccountInfo info = new AccountInfo();
        info.setNameAccount(nameAccount);
        info.setUin(userId.uin);
        info.setUserId(userId);
        info.setLoginTime(System.currentTimeMillis());
        AccountDB.saveAccount(info);
    }

    /** 有这个账号（或匿名账号）时返回绑定的客户端 */
    public Client getClient(long uin) {
        return servants.containsKey(uin) ? client : null;
    }

    public int getClientType() {
        Client c = client;
        return c == null ? 0 : c.getClientType();
    }

    private volatile int startSource = 1;

    /** 服务这次是被什么拉起的（Const.Start的来源） */
    public int getStartSource() {
        return startSource;
    }

    public void setStartSource(int source) {
        this.startSource = source;
    }

    /** 服务进程按运行时长退出（WnsSuicide），不看最近的活动，这里不用记录 */
    public void keepAlive() {
    }

    /** 心跳闹钟：每个账号发一次心跳 */
    public void onAlarm() {
        for (AbstractBizServant servant : servants.values()) {
            servant.heartbeat((byte) 3);
        }
    }

    public void logout(RemoteData.LogoutArgs args, IRemoteCallback callback) throws RemoteException {
        long uin = args.getUin() != 0 ? args.getUin() : TicketDB.getUin(args.getNameAccount());
        AbstractBizServant servant = servants.remove(uin);
        if (servant != null) {
            servant.logout(args.isTellServer());
            saveServants();
        }
        RemoteData.LogoutResult result = new RemoteData.LogoutResult();
        result.setResultCode(servant == null ? 533 : 0);
        if (callback != null) {
            callback.onResult(result.getBundle());
        }
    }

    // ---- IWnsService ----

    @Override
    public int invoke(int type, Bundle args, IRemoteCallback callback) throws RemoteException {
        WnsLog.info(TAG, "invoke " + type);
        switch (type) {
            case 1:
                return AuthManager.getInstance().authenticate(new RemoteData.AuthArgs(args), callback);
            case 4:
                return login(new RemoteData.LoginArgs(args), callback);
            case 5:
            case 9:
                return transfer(new RemoteData.TransferArgs(args), callback);
            case 6:
                logout(new RemoteData.LogoutArgs(args), callback);
                return 0;
            case 8:
            case 10:
                return reportLog(new RemoteData.ReportLogArgs(args), callback);
            default:
                // Registration, state pass and group ids need the QQ sign-in service, which is not
                // here.
                Bundle result = new Bundle();
                result.putInt("ret", 1);
                if (callback != null) {
                    callback.onResult(result);
                }
                return -1;
        }
    }

    private int login(RemoteData.LoginArgs args, IRemoteCallback callback) throws RemoteException {
        String account = args.getNameAccount();
        AbstractBizServant servant = AbstractBizServant.createBizServantFull(this, account, args.isGuest(),
                args.isPushEnable(), args.getPushFlag(), args.getLoginType());
        RemoteData.LoginResult result;
        if (servant == null) {
            result = new RemoteData.LoginResult(533);
        } else {
            AbstractBizServant old = servants.put(servant.getUin(), servant);
            if (old != null && old != servant) {
                old.logout(false);
            }
            saveServants();
            servant.start();
            servant.registerPush(true, (short) 1);
            AccountInfo info = AuthManager.getInstance().getAccountInfo(account);
            result = new RemoteData.LoginResult(0, info);
        }
        if (callback != null) {
            callback.onResult(result.getBundle());
        }
        return 0;
    }

    private int transfer(RemoteData.TransferArgs args, IRemoteCallback callback) throws RemoteException {
        AbstractBizServant servant = servants.get(args.getAccountUin());
        if (servant == null) {
            servant = servants.get(ANONYMOUS_UIN);
        }
        if (servant == null) {
            RemoteData.TransferResult result = new RemoteData.TransferResult();
            result.setWnsCode(533);
            result.setBizMsg("not logged in");
            if (callback != null) {
                callback.onResult(result.getBundle());
            }
            return -1;
        }
        servant.transfer(args, callback);
        return 0;
    }

    /** 日志标题和内容作为一条日志，用"wns.reportlog"发给服务端；"ret"为0表示已交给会话 */
    private int reportLog(RemoteData.ReportLogArgs args, IRemoteCallback callback) throws RemoteException {
        long uin = args.getAccountUin();
        WnsCmdReportLog cmd = new WnsCmdReportLog();
        cmd.loglist = new ArrayList<LogInfo>();
        LogInfo info = new LogInfo();
        info.time = (int) (args.getStartTime() / 1000);
        info.uin = (int) uin;
        info.log_detail = args.getContent() == null ? "" : args.getContent();
        cmd.loglist.add(info);
        cmd.size = 1;
        cmd.UID = TicketDB.getUid(uin);
        cmd.sFeedbackTitle = args.getTitle();
        cmd.sFeedback = args.getContent();
        cmd.category = args.getCategory();
        boolean sent = SessionManager.getInstance().sendRequest(
                new LogReportRequest(uin, WupTool.encodeWup(cmd), true, false));
        Bundle result = new Bundle();
        result.putInt("ret", sent ? 0 : 1);
        if (callback != null) {
            callback.onResult(result);
        }
        return sent ? 0 : -1;
    }

    @Override
    public boolean ping() {
        keepAlive();
        return true;
    }

    /** 记下客户端（应用）和它的事件通道，返回服务进程的pid */
    @Override
    public int setClientInfo(Bundle info) {
        info.setClassLoader(getClass().getClassLoader());
        Client c = info.getParcelable("ipc.client.info");
        if (c != null) {
            client = c;
            WnsGlobal.setClient(c);
            Request.setAppId(c.getClientId());
        }
        Messenger notifier = info.getParcelable("ipc.client.notifier");
        if (notifier != null) {
            WnsNotify.setMessenger(notifier);
        }
        return Process.myPid();
    }

    @Override
    public Map<String, Map<String, Object>> getConnectionInfo() {
        Map<String, Map<String, Object>> info = new HashMap<String, Map<String, Object>>();
        Map<String, Object> session = new HashMap<String, Object>();
        session.put("state", SessionManager.getInstance().getState());
        info.put("session", session);
        return info;
    }

    @Override
    public int getServiceState() {
        return SessionManager.getInstance().getState();
    }

    @Override
    public void ackPush(long uin, long msgId) {
        WnsLog.info(TAG, "push " + msgId + " of " + uin + " handled by the app");
    }

    @Override
    public Map<Long, String> getUinMap() {
        Map<Long, String> map = new HashMap<Long, String>();
        for (AbstractBizServant servant : servants.values()) {
            map.put(servant.getUin(), servant.getAccount());
        }
        return map;
    }

    @Override
    public Map<String, Object> getExtraInfo(String key) {
        Map<String, Object> map = new HashMap<String, Object>();
        if ("wns.net.info".equals(key)) {
            map.put("net.type", NetworkDash.getType().ordinal());
        }
        return map;
    }

    @Override
    public boolean verifyAccount(String account) {
        return TicketDB.isVKeyValid(account);
    }

    @Override
    public boolean checkUinToken(long uin, String token) {
        byte[] key = TicketDB.getTicket(uin);
        return key != null && token != null && token.equals(com.tencent.base.data.Convert.bytesToHexString(key));
    }

    @Override
    public boolean updateUinToken(long uin, String token) {
        return checkUinToken(uin, token);
    }

    @Override
    public Map getA2Tickets(String[] accounts) {
        HashMap<AccountInfo, A2Ticket> map = new HashMap<AccountInfo, A2Ticket>();
        if (accounts != null) {
            for (AccountInfo info : AccountDB.getAllAccounts()) {
                for (String account : accounts) {
                    if (account != null && account.equals(info.getNameAccount())) {
                        map.put(info, AccountDB.getA2Ticket(account));
                    }
                }
            }
        }
        return map;
    }

    @Override
    public A2Ticket getA2Ticket(String account) {
        return TicketDB.getA2Ticket(account);
    }

    @Override
    public B2Ticket getB2Ticket(long uin) {
        return TicketDB.getB2Ticket(uin);
    }

    @Override
    public void setGuestMode(long uin, boolean guest) {
        AbstractBizServant servant = servants.get(uin);
        if (servant != null) {
            servant.setGuestMode(guest);
        }
    }

    @Override
    public void setAccountMode(long uin, boolean guest, int mode) {
        setGuestMode(uin, guest);
    }

    @Override
    public boolean setWnsTimer(String id, long start, long end, boolean roundUp) {
        return WnsTimerCenter.getInstance().addTimer(id, start, end, roundUp) == 0;
    }

    @Override
    public boolean removeWnsTimer(String id) {
        return WnsTimerCenter.getInstance().removeTimer(id) > 0;
    }

    /**
     * "ipc.server.info"：客户端设置的服务器（调试服务器）。客户端每次连上服务都发送它；
     * 没有设置服务器的客户端不改变服务已有的服务器
     */
    @Override
    public void setExtraInfos(String key, Bundle value) {
        if ("ipc.server.info".equals(key) && value != null) {
            value.setClassLoader(CustomizeServer.class.getClassLoader());
            CustomizeServer server = value.getParcelable(key);
            if (server != null) {
                SessionManager.getInstance().setCustomizeServer(server);
            }
        }
    }

    /** 服务进程里没有读这些参数的地方 */
    @Override
    public void setExtraParams(String key, String value) {
    }

    @Override
    public void setEventParam(String group, String key, String value) {
        setExtraParams(group + "." + key, value);
    }

    // ---- ISessionManagerListener ----

    @Override
    public boolean isSessionValid() {
        return !servants.isEmpty();
    }

    @Override
    public boolean handleErrorCode(int errorCode) {
        WnsLog.warn(TAG, "session error " + errorCode);
        return true;
    }

    @Override
    public boolean handleErrorWithReason(int errorCode, int reason) {
        WnsLog.warn(TAG, "session error " + errorCode + ", reason " + reason);
        return true;
    }

    /** 会话重新打开时各账号重新注册推送；1915时通知应用下载新版本 */
    @Override
    public boolean handleCallbackData(int type, String message, Object data) {
        if (type == SessionManager.STATE_OPENED) {
            if (sessionOpenedBefore) {
                for (AbstractBizServant servant : servants.values()) {
                    servant.onStateChanged(1, 3);
                }
            }
            sessionOpenedBefore = true;
            return true;
        }
        if (type == 1915) {
            WnsLog.error(TAG, "server asks for another build: " + message + " " + data);
            WnsNotify.sendEvent(11, type, message);
            return true;
        }
        return false;
    }

    @Override
    public boolean handlePushResponse(long uin, int resultCode) {
        return false;
    }

    @Override
    public boolean handleTicketResponse(long uin, int resultCode, B2Ticket ticket) {
        AbstractBizServant servant = servants.get(uin);
        return servant != null && servant.onB2LoginEnd(resultCode);
    }

    @Override
    public boolean handleResponseWithData(long requestId, int resultCode, byte[] data, byte flag, Request request) {
        return false;
    }

    /** 推送注册与心跳的结果 */
    @Override
    public boolean handleResponse(long uin, int resultCode, byte[] data, Request request) {
        AbstractBizServant servant = servants.get(uin);
        if (servant == null) {
            return false;
        }
        if (request instanceof PushRegisterRequest) {
            servant.onPushRegResult(resultCode, request);
            return true;
        }
        if (request instanceof HeartBeatReqeust) {
            servant.handleHeartbeatRequest(resultCode, ((HeartBeatReqeust) request).configType);
            return true;
        }
        return false;
    }

    @Override
    public void onSessionClosed() {
        WnsLog.info(TAG, "session closed");
    }

    // ---- BusinessPushListener ----

    /** 推送交给它的账号（没有时交给匿名账号） */
    @Override
    public boolean onPush(long uin, List<STMsg> msgs, byte flag) {
        AbstractBizServant servant = servants.get(uin);
        if (servant == null) {
            servant = servants.get(ANONYMOUS_UIN);
        }
        return servant != null && servant.deliverPushes(msgs, flag);
    }

    /**
     * 服务端要求上传日志（wns.logupload推送）：把[starttime, endtime]（秒）的日志传到推送指定的
     * 上报服务器，没有指定时用"ReportLogServer"配置，并回执
     */
    @Override
    public boolean onLogUpload(long uin, WnsCmdLogUploadReq req) {
        String host = req.report_ip != 0 ? Convert.intToIpStr(req.report_ip)
                : (String) ConfigManager.getInstance().getSettings().get("ReportLogServer", "203.0.113.10");
        int port = req.report_port != 0 ? req.report_port & 0xFFFF : 80;
        WnsTraceUpload.upload(uin, "http://" + host + ":" + port, null, req.starttime * 1000L, req.endtime * 1000L,
                0, req.batchid, req.attach_info);
        return SessionManager.getInstance().sendRequest(new LogUploadPushAck(uin, 0, 0));
    }
}
