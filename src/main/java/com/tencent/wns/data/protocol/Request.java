package com.tencent.wns.data.protocol;

import com.qq.jce.wup.UniAttribute;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.UserId;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.CYTARO.QmfTokenInfo;
import com.tencent.wns.jce.CYTARO.RetryInfo;
import com.tencent.wns.util.DeviceInfos;
import com.tencent.wns.util.crypt.Cryptor;
import com.tencent.wns.util.crypt.EmptyCryptor;
import com.tencent.wns.util.crypt.WNSCryptor;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 一个WNS请求：序号、命令、超时、监听器和加密方式，由 {@link #getSendBuffer} 打成上行包。
 * <p>
 * 子类用两组钩子中的一组：getBusiData/requestSuccess/requestFailed，或
 * buildBusiData/onResponse/onError（encodeBody、createCryptor同理）。默认实现把一组转到另一组，
 * 所以会话只调用 buildBusiData、getCryptor、requestSuccess 和 requestFailed。
 */
public class Request extends UpStream {
    public static final String TAG = "Request";

    private static final AtomicInteger SEQ = new AtomicInteger(0);
    private static final AtomicInteger SESSION_NO = new AtomicInteger(0);
    private static volatile int appId = 0;
    private static volatile int defaultUin = 999;
    private static volatile String sessionSeed = String.valueOf(System.currentTimeMillis());

    public int seqNo;
    public int sessionNo = 0;
    public long requestId;
    public OnDataSendListener listener = null;
    public AccountInfo accountInfo;
    public B2Ticket b2Ticket = null;
    public A2Ticket a2Ticket = null;
    public RetryInfo retryInfo = null;
    public boolean responseFlag = false;
    public boolean fromCache = false;
    public int timeout = 60 * 1000;
    public byte priority = 0;
    public boolean needResponse = true;
    public boolean onceLogin = true;
    public int accessType = 1;
    public int authType = 0;
    public String extraInfo = "";
    public String anonyId = "";
    public boolean needRetry = true;
    public boolean requestPush = false;
    public long realUin = 0;
    public int groupId = 0;

    public long sendTime = 0;
    public long finishTime = 0;
    public long recvTime = 0;
    public long touchTime = 0;
    public long refreshTime = 0;
    public boolean refreshed = false;
    public long costTime = 0;
    public int recvSize = 0;
    public int sendSize = 0;
    public boolean timeoutExtended = false;
    public boolean bit16Set = false;
    public boolean tlvReceived = false;
    public boolean resultReported = false;
    public QmfDownstream downstream = null;
    public long responseUin = 0;
    public String serverIP = "";
    public int serverPort = 0;
    public int connectionType = 0;

    public Request(long uin) {
        setUin(uin);
        this.seqNo = SEQ.incrementAndGet();
        this.requestId = uin;
        this.accountInfo = new AccountInfo();
        this.accountInfo.setUin(uin);
        this.accountInfo.setUserId(new UserId(String.valueOf(uin), uin));
        setCharMark((char) 2);
    }

    public static int getAppId() {
        return appId;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getDefaultUin() {
        return defaultUin;
    }

    /** 每次建立会话加一，随上行包发送 */
    public static String getSessionNoString() {
        return String.valueOf(SESSION_NO.get());
    }

    public static void newSessionNo() {
        SESSION_NO.incrementAndGet();
        sessionSeed = String.valueOf(System.currentTimeMillis());
    }

    public static String getSessionSeed() {
        return sessionSeed;
    }

    // ---- 发送 ----

    /**
     * 打包：业务数据、扩展属性与令牌编成QmfUpstream，按getCryptor加密后加上WNS包头。
     * sessionChanged为false时不再发送令牌（服务端用会话id认出它）。
     */
    public byte[] getSendBuffer(long sessionId, boolean sessionChanged) {
        if ("wns.ping".equals(getCommand())) {
            return buildPacket(getUin(), true);
        }
        setRequestType(seqNo);
        byte[] data = buildBusiData();
        if (data == null) {
            data = new byte[0];
        }
        UniAttribute attr = new UniAttribute();
        attr.setEncodeName("UTF-8");
        fillExtra(attr);
        Cryptor cryptor = getCryptor();
        if (cryptor == null) {
            cryptor = new EmptyCryptor();
        }
        setProtocolType(cryptor.getType());
        setExtraBuf(cryptKeyTicket(cryptor.getType()));
        boolean zip = (flags & 0x10) != 0;
        byte[] wup = buildUpstreamPacket(data, zip, attr, retryInfo, DeviceInfos.getInstance().getDeviceInfos(false),
                sessionId, sessionChanged, getTokenInfo(), "", "");
        if (wup == null) {
            return null;
        }
        setBody(cryptor.encrypt(wup));
        byte[] packet = pack();
        sendSize = packet == null ? 0 : packet.length;
        return packet;
    }

    /** 服务端据此找出解密用的票据：加密方式1为B2，3为A2 */
    private byte[] cryptKeyTicket(byte type) {
        if (type == 1) {
            B2Ticket ticket = b2Ticket != null ? b2Ticket : TicketDB.getB2Ticket(getUin());
            return ticket == null ? null : ticket.getTicketKey();
        }
        if (type == 3) {
            A2Ticket ticket = a2Ticket != null ? a2Ticket : TicketDB.getA2Ticket(getUin());
            return ticket == null ? null : ticket.getA2();
        }
        return null;
    }

    /** 没有专门包格式的请求按通常方式打包 */
    public byte[] buildPacket(long uin, boolean isRequest) {
        return getSendBuffer(0, true);
    }

    public byte[] buildBusiData() {
        return getBusiData();
    }

    public byte[] getBusiData() {
        return encodeBody();
    }

    public byte[] encodeBody() {
        return null;
    }

    /** 往上行包的Extra里加属性 */
    public void fillExtra(UniAttribute uni) {
    }

    public Cryptor getCryptor() {
        return createCryptor();
    }

    /** 有B2票据时用它的会话密钥，否则用空密钥 */
    public Cryptor createCryptor() {
        b2Ticket = TicketDB.getB2Ticket(getUin());
        if (b2Ticket != null && b2Ticket.getTgtSig() != null && b2Ticket.getTicketKey() != null) {
            return new WNSCryptor((byte) 1, b2Ticket.getTgtSig());
        }
        return new EmptyCryptor();
    }

    public QmfTokenInfo getTokenInfo() {
        B2Ticket ticket = b2Ticket != null ? b2Ticket : TicketDB.getB2Ticket(getUin());
        return new QmfTokenInfo(accessType, ticket == null ? null : ticket.getTicketKey());
    }

    // ---- 回包 ----

    public void requestSuccess(QmfDownstream downstream) {
        onResponse(downstream);
    }

    public void requestFailed(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
    }

    public void onResponse(QmfDownstream downstream) {
    }

    public void onError(int errorCode, String errorMessage) {
    }

    public void handleError(int errorCode, String errorMessage) {
        requestFailed(errorCode, errorMessage);
    }

    /** 发送前就失败 */
    public void fail(int errorCode, String errorMessage) {
        reportResult(errorCode);
        requestFailed(errorCode, errorMessage);
    }

    /** 分片（TLV）回包：交给监听器的进度回调，last为true表示最后一片 */
    public void handleTlvResponse(boolean last, byte[] data) {
        if (listener != null) {
            listener.onDataSendProgress(getUin(), !last, data);
        }
    }

    // ---- 统计 ----

    public void reportResult(int resultCode) {
        if (resultReported) {
            return;
        }
        resultReported = true;
        report(getCommand(), resultCode, "protocol = " + getProtocol());
    }

    public void reportResult(Object downstream) {
        if (resultReported || !(downstream instanceof QmfDownstream)) {
            return;
        }
        resultReported = true;
        report(getCommand(), (QmfDownstream) downstream, "protocol = " + getProtocol());
    }

    public void report(String command, QmfDownstream downstream, String detail) {
        report(command, downstream == null ? 0 : downstream.WnsCode, detail);
    }

    public void report(String command, int resultCode, String detail) {
        Statistic s = AccessCollector.getInstance().obtainStatistic();
        s.set(Statistic.COMMAND_ID, command);
        s.set(Statistic.TO_UIN, getUin());
        s.set(Statistic.RESULT_CODE, resultCode);
        s.set(Statistic.TM_COST, finishTime > sendTime && sendTime > 0 ? finishTime - sendTime : 0);
        s.set(Statistic.REQ_SIZE, sendSize);
        s.set(Statistic.RSP_SIZE, recvSize);
        s.set(Statistic.SERVER_IP, serverIP);
        s.set(Statistic.PORT, serverPort);
        s.set(Statistic.SEQ, seqNo);
        s.set(Statistic.DETAIL, detail);
        AccessCollector.getInstance().collect(s);
        WnsLog.debug(TAG, "[S:" + seqNo + "] [C:" + command + "] result = " + resultCode + ", " + detail);
    }

    public boolean isResultReported() {
        return resultReported;
    }

    // ---- 超时 ----

    /** 发出后超过超时时间（从发送或最近一次服务端回应算起）还没完成 */
    public boolean isReadTimeout() {
        if (sendTime <= 0 || finishTime > 0) {
            return false;
        }
        long from = Math.max(sendTime, touchTime);
        return System.currentTimeMillis() - from > timeout;
    }

    public void extendTimeout(long millis) {
        timeout += (int) millis;
    }

    public boolean isFinished() {
        return finishTime > 0;
    }

    // ---- 属性 ----

    public int getSeqNo() {
        return seqNo;
    }

    public long getRequestId() {
        return requestId;
    }

    public long getRealUin() {
        return realUin != 0 ? realUin : getUin();
    }

    public void setRealUin(long realUin) {
        this.realUin = realUin;
    }

    public void setNeedRetry(boolean needRetry) {
        this.needRetry = needRetry;
    }

    public String getTicketUid() {
        return String.valueOf(getUin());
    }

    public int getProtocol() {
        return connectionType;
    }

    public int getAccessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = accessType;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setListener(OnDataSendListener listener) {
        this.listener = listener;
    }

    public void setOnDataSendListener(OnDataSendListener listener) {
        this.listener = listener;
    }

    public OnDataSendListener getListener() {
        return listener;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public boolean needResponse() {
        return needResponse;
    }

    public void setNeedResponse(boolean needResponse) {
        this.needResponse = needResponse;
    }

    public void setOnceLogin(boolean onceLogin) {
        this.onceLogin = onceLogin;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSessionNo(int sessionNo) {
        this.sessionNo = sessionNo;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setRecvTime(long recvTime) {
        this.recvTime = recvTime;
    }

    public void setTouchTime(long touchTime) {
        this.touchTime = touchTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setRefreshed(boolean refreshed) {
        this.refreshed = refreshed;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setRecvSize(int recvSize) {
        this.recvSize = recvSize;
    }

    public boolean isTimeoutExtended() {
        return timeoutExtended;
    }

    public void setTimeoutExtended(boolean timeoutExtended) {
        this.timeoutExtended = timeoutExtended;
    }

    public void setBit16Set(boolean bit16Set) {
        this.bit16Set = bit16Set;
        this.responseFlag = bit16Set;
    }

    public void markTlvReceived() {
        this.tlvReceived = true;
    }

    public QmfDownstream getDownstream() {
        return downstream;
    }

    public void setDownstream(QmfDownstream downstream) {
        this.downstream = downstream;
    }

    public void setResponseUin(long responseUin) {
        this.responseUin = responseUin;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
