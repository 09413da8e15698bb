package com.tencent.wns.session;

import android.text.TextUtils;

import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.data.protocol.B2Request;
import com.tencent.wns.data.protocol.GetConfigRequest;
import com.tencent.wns.data.protocol.GetTestSpeedIpListRequest;
import com.tencent.wns.data.protocol.GetTokenRequest;
import com.tencent.wns.data.protocol.HeartBeatReqeust;
import com.tencent.wns.data.protocol.LogoffRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.PushResponseAck;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.ResponseManager;
import com.tencent.wns.data.protocol.SpeedTestReportRequest;
import com.tencent.wns.data.protocol.TransferRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.RetryInfo;
import com.tencent.wns.jce.CYTARO.mobile_get_config_rsp;
import com.tencent.wns.jce.LANRITIX.WnsReportTestIpInfo;
import com.tencent.wns.jce.LANRITIX.WnsSpeedTestIpInfo;
import com.tencent.wns.speedtest.SpeedTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 管理到接入服务器的会话：选服务器（调试服务器优先，其次服务器列表，失败时换下一个）、连接与握手、
 * 排队发送请求、在自己的线程上完成回包，并把登录、推送注册和心跳的结果交给监听者（服务进程的WnsBinder）
 */
public class SessionManager {
    public static final String TAG = "SessionManager";

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_OPENED = 2;

    /** postEvent的类型 */
    public static final int EVENT_RESPONSE = 0;
    public static final int EVENT_TLV = 1;

    /** 调试服务器的来源类型 */
    public static final int SERVER_TYPE_DEBUG = 7;
    public static final int MAX_CONNECT_TRIES = 6;

    private static final SessionManager INSTANCE = new SessionManager();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "Wns.SessionManager");
            t.setDaemon(true);
            return t;
        }
    });
    private final ResponseManager responseManager = new ResponseManager();
    private final ConcurrentLinkedQueue<Request> waitingRequests = new ConcurrentLinkedQueue<Request>();
    private final Set<Long> onlineUins = Collections.synchronizedSet(new HashSet<Long>());

    private volatile ISessionManagerListener listener;
    private volatile CustomizeServer customizeServer;
    private volatile Session session;
    private volatile int state = STATE_NONE;
    private volatile long uin = 0;
    private volatile int connectTries = 0;
    private volatile ServerProfile[] servers;
    private volatile int serverIndex = 0;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    private SessionManager() {
        worker.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Session s = session;
                if (s != null && state == STATE_OPENED) {
                    s.checkTimeout();
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    public void setListener(ISessionManagerListener listener) {
        this.listener = listener;
    }

    public CustomizeServer getCustomizeServer() {
        return customizeServer;
    }

    /** 换服务器后重新连接 */
    public void setCustomizeServer(CustomizeServer server) {
        boolean changed = server == null ? customizeServer != null
                : customizeServer == null || !CustomizeServer.equals(server, customizeServer);
        customizeServer = server;
        if (changed && state != STATE_NONE) {
            reconnect(uin);
        }
    }

    /** 免流代理模式：自定义服务器的类型以"wns.free"开头 */
    public boolean isFreeProxyMode() {
        CustomizeServer s = customizeServer;
        return s != null && s.getType() != null && s.getType().startsWith("wns.free");
    }

    public int getState() {
        return state;
    }

    public boolean isOpened() {
        return state == STATE_OPENED;
    }

    // ---- 会话 ----

    /** 调试服务器（"ip:port"）在前，其后是服务器管理器给出的列表 */
    private ServerProfile[] pickServers() {
        ArrayList<ServerProfile> list = new ArrayList<ServerProfile>();
        CustomizeServer debug = customizeServer;
        if (debug != null && !TextUtils.isEmpty(debug.getAccAddress())) {
            String address = debug.getAccAddress().trim();
            int colon = address.lastIndexOf(':');
            if (colon > 0) {
                try {
                    list.add(new ServerProfile(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)),
                            ServerProfile.PROTOCOL_TCP, SERVER_TYPE_DEBUG));
                } catch (NumberFormatException e) {
                    WnsLog.error(TAG, "bad debug server " + address);
                }
            }
        }
        ServerProfile[] profiles = MutiServerManager.getInstance().getServers(false);
        if (profiles != null) {
            Collections.addAll(list, profiles);
        }
        return list.toArray(new ServerProfile[0]);
    }

    public synchronized boolean openSession(long uin) {
        this.uin = uin;
        if (state != STATE_NONE) {
            return true;
        }
        servers = pickServers();
        serverIndex = 0;
        connectTries = 0;
        return connectNext();
    }

    private synchronized boolean connectNext() {
        ServerProfile[] list = servers;
        if (list == null || serverIndex >= list.length || connectTries >= MAX_CONNECT_TRIES) {
            WnsLog.error(TAG, "no server left to connect");
            state = STATE_NONE;
            failWaiting(519, "no server");
            notifyError(519);
            return false;
        }
        ServerProfile profile = list[serverIndex++];
        connectTries++;
        return open(profile);
    }

    private boolean open(ServerProfile profile) {
        Session old = session;
        if (old != null) {
            old.closeSessionWithReason(515);
        }
        Request.newSessionNo();
        Session s = new Session();
        session = s;
        state = STATE_CONNECTING;
        WnsLog.info(TAG, "open session " + s.getSessionNo() + " to " + profile);
        return s.open(uin, profile, true);
    }

    public void onSessionConnected(final Session s, final int result) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (s != session) {
                    return;
                }
                if (result == 1 && s.getRedirectProfile() != null) {
                    open(s.getRedirectProfile());
                    return;
                }
                state = STATE_OPENED;
                connectTries = 0;
                IServerManager manager = MutiServerManager.getInstance();
                if (s.getServerProfile() != null && s.getServerProfile().getServerType() != SERVER_TYPE_DEBUG
                        && manager.isSaveSupported()) {
                    manager.saveProfile(s.getServerProfile());
                }
                WnsLog.info(TAG, "session " + s.getSessionNo() + " opened");
                flushWaiting();
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleCallbackData(STATE_OPENED, "session opened", s.getServerProfile());
                }
            }
        });
    }

    public void onSessionDisconnected(final Session s, final int reason) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (s != session) {
                    return;
                }
                WnsLog.warn(TAG, "session " + s.getSessionNo() + " disconnected, reason = " + reason);
                s.closeSessionWithReason(515);
                session = null;
                state = STATE_NONE;
                connectNext();
            }
        });
    }

    public void onSessionError(final Session s, final int errorCode) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (s != session) {
                    return;
                }
                WnsLog.warn(TAG, "session " + s.getSessionNo() + " error " + errorCode);
                s.closeSessionWithReason(errorCode);
                session = null;
                state = STATE_NONE;
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleErrorWithReason(errorCode, STATE_NONE);
                }
                if (!waitingRequests.isEmpty() || !onlineUins.isEmpty()) {
                    openSession(uin);
                }
            }
        });
    }

    public void onSessionAvailable() {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                flushWaiting();
            }
        });
    }

    /** 服务端要求刷新配置 */
    public void onBit64Set() {
        requestConfig(uin);
    }

    public void reconnect(final long uin) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Session s = session;
                session = null;
                state = STATE_NONE;
                if (s != null) {
                    s.closeSessionWithReason(515);
                }
                openSession(uin == 0 ? SessionManager.this.uin : uin);
            }
        });
    }

    public void close() {
        Session s = session;
        session = null;
        state = STATE_NONE;
        if (s != null) {
            s.closeSession();
        }
        failWaiting(515, "session closed");
        ISessionManagerListener l = listener;
        if (l != null) {
            l.onSessionClosed();
        }
    }

    private void flushWaiting() {
        Session s = session;
        if (s == null || state != STATE_OPENED) {
            return;
        }
        Request r;
        while ((r = waitingRequests.poll()) != null) {
            s.handleRequest(r);
        }
    }

    private void failWaiting(int code, String message) {
        Request r;
        while ((r = waitingRequests.poll()) != null) {
            r.fail(code, message);
        }
    }

    private void notifyError(int code) {
        ISessionManagerListener l = listener;
        if (l != null) {
            l.handleErrorCode(code);
        }
    }

    // ---- 请求 ----

    /** 会话已开时直接发送，否则排队并打开会话 */
    public boolean sendRequest(Request request) {
        if (request == null) {
            return false;
        }
        Session s = session;
        if (s != null && state == STATE_OPENED) {
            return s.handleRequest(request);
        }
        waitingRequests.add(request);
        openSession(request.getUin());
        return true;
    }

    public boolean addRequest(Request request) {
        return sendRequest(request);
    }

    /** 回包在本线程上完成：EVENT_RESPONSE为Request，EVENT_TLV为TlvResponse */
    public void postEvent(final Object event, final int type) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (type == EVENT_RESPONSE && event instanceof Request) {
                    responseManager.completeRequest((Request) event);
                } else if (type == EVENT_TLV && event instanceof TlvResponse) {
                    TlvResponse tlv = (TlvResponse) event;
                    responseManager.setResponse(tlv.request, tlv.last, tlv.data);
                }
            }
        });
    }

    public boolean sendData(long uin, byte[] data, String cmd, boolean newTLV, boolean compress, int cryptType,
            int timeout, RetryInfo retryInfo, byte priority, OnDataSendListener callback) {
        return sendData(uin, data, cmd, newTLV, compress, cryptType, timeout, retryInfo, priority, 0, callback);
    }

    /** 业务命令；authType为票据来源（193为微信） */
    public boolean sendData(long uin, byte[] data, String cmd, boolean newTLV, boolean compress, int cryptType,
            int timeout, RetryInfo retryInfo, byte priority, int authType, OnDataSendListener callback) {
        TransferRequest request = new TransferRequest(uin, data, cmd, compress, true, cryptType, newTLV ? 1 : 0,
                retryInfo, callback);
        request.setTimeout(timeout > 0 ? timeout : (int) ConfigManager.getInstance().getSettings().getLong("RequestTimeout"));
        request.setPriority(priority);
        request.setAuthType(authType);
        return sendRequest(request);
    }

    /** 用A2换B2，结果交给监听者的handleTicketResponse */
    public boolean b2Login(final long uin) {
        B2Request request = new B2Request(uin);
        request.setOnDataSendListener(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long id, int errorCode, Object response, boolean fromCache) {
                B2Ticket ticket = (B2Ticket) response;
                com.tencent.wns.account.TicketDB.saveB2Ticket(uin, ticket);
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleTicketResponse(uin, 0, ticket);
                }
            }

            @Override
            public void onDataSendFailed(long id, int errorCode, String message) {
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleTicketResponse(uin, errorCode, null);
                }
            }
        });
        return sendRequest(request);
    }

    public boolean renewToken(long uin, OnDataSendListener callback) {
        GetTokenRequest request = new GetTokenRequest(uin);
        request.setOnDataSendListener(callback);
        return sendRequest(request);
    }

    /** 注册推送，结果交给监听者的handlePushResponse */
    public boolean registerPush(final long uin, boolean pushEnabled, int pushFlag, short scene, String xiaomiId,
            String huaweiId) {
        final PushRegisterRequest request = new PushRegisterRequest(uin, pushEnabled, 1, null, (short) pushFlag,
                xiaomiId, huaweiId);
        request.setOnDataSendListener(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long id, int errorCode, Object response, boolean hasNext) {
                onlineUins.add(uin);
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleResponse(uin, errorCode, null, request);
                }
            }

            @Override
            public void onDataSendFailed(long id, int errorCode, String message) {
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleResponse(uin, errorCode, null, request);
                }
            }
        });
        return sendRequest(request);
    }

    /** 心跳；回包里带的配置更新到ConfigManager，结果交给监听者的handleResponse */
    public boolean sendHeartbeat(final long uin, final byte scene) {
        final HeartBeatReqeust request = new HeartBeatReqeust(uin, (byte) 4, (byte) 0, (byte) 0, false, scene);
        request.setOnDataSendListener(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long id, int errorCode, Object response, boolean hasNext) {
                if (errorCode == 548 && response instanceof mobile_get_config_rsp) {
                    ConfigManager.getInstance().updateConfig((mobile_get_config_rsp) response, scene);
                    return;
                }
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleResponse(uin, errorCode, null, request);
                }
            }

            @Override
            public void onDataSendFailed(long id, int errorCode, String message) {
                ISessionManagerListener l = listener;
                if (l != null) {
                    l.handleResponse(uin, errorCode, null, request);
                }
            }
        });
        return sendRequest(request);
    }

    public boolean requestConfig(long uin) {
        GetConfigRequest request = new GetConfigRequest(uin);
        request.setOnDataSendListener(new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long id, int errorCode, Object response, boolean fromCache) {
                if (response instanceof mobile_get_config_rsp) {
                    ConfigManager.getInstance().updateConfig((mobile_get_config_rsp) response, 0);
                }
            }

            @Override
            public void onDataSendFailed(long id, int errorCode, String message) {
                WnsLog.warn(TAG, "get config failed " + errorCode);
            }
        });
        return sendRequest(request);
    }

    public boolean sendPushAck(long uin, PushResponseAck.PushRspData data) {
        return sendRequest(new PushResponseAck(uin, data, null, true));
    }

    public void setOnline(long uin, boolean online) {
        if (online) {
            onlineUins.add(uin);
        } else {
            onlineUins.remove(uin);
        }
    }

    /** 注销：notifyServer时先告诉服务端；没有在线账号时关闭会话 */
    public void logout(long uin, boolean onExit, boolean notifyServer) {
        onlineUins.remove(uin);
        if (notifyServer && isOpened()) {
            LogoffRequest request = new LogoffRequest(uin);
            request.setTimeout(onExit ? 3000 : 10000);
            sendRequest(request);
        }
        if (onExit || onlineUins.isEmpty()) {
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    if (onlineUins.isEmpty()) {
                        close();
                    }
                }
            }, notifyServer ? 1000 : 0, TimeUnit.MILLISECONDS);
        }
    }

    /** 上传日志的推送到达时先确保会话打开，回执才能发出去 */
    public void prepareLogUpload(long uin) {
        if (state == STATE_NONE) {
            openSession(uin);
        }
    }

    /** 推送的seq不是handleCallbackData的类型（2是会话打开，1915是拒绝），推送交给handlePushResponse */
    public void notifyPush(long uin, String cmd, int seq, long time, String attach) {
        ISessionManagerListener l = listener;
        if (l != null) {
            l.handlePushResponse(uin, 0);
        }
    }

    /** 服务端（1915）拒绝这个版本 */
    public void notifyAppDownload(int code, String message, String url) {
        ISessionManagerListener l = listener;
        if (l != null) {
            l.handleCallbackData(code, message, url);
        }
    }

    public boolean requestSpeedTestIpList(final long appId, final byte apn) {
        GetTestSpeedIpListRequest request = new GetTestSpeedIpListRequest(uin, apn);
        request.setOnDataSendListener(new OnDataSendListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onDataSendSuccess(long id, int errorCode, Object response, boolean fromCache) {
                if (response instanceof ArrayList) {
                    SpeedTest.getInstance().testIpList(appId, apn, (ArrayList<WnsSpeedTestIpInfo>) response);
                }
            }

            @Override
            public void onDataSendFailed(long id, int errorCode, String message) {
                WnsLog.warn(TAG, "speed test ip list failed " + errorCode);
            }
        });
        return sendRequest(request);
    }

    public boolean reportSpeedTestResult(long appId, ArrayList<WnsReportTestIpInfo> results) {
        return sendRequest(new SpeedTestReportRequest(uin, new ArrayList<WnsReportTestIpInfo>(results)));
    }
}
