/*
 * Runs one client session to a server over TCP or HTTP, from opening the link through the
 * handshake to sending requests and taking in replies. open() builds the connection for the
 * profile's protocol and posts a connect message. The connection then calls back into
 * dispatchMessage, onStateChanged, onDataReceived, onSendDone, onProgress and onError. Outgoing
 * requests enter the RequestManager's pending list through handleRequest and are encoded when
 * MSG_SEND_REQUEST is processed. Incoming bytes go into WupBuffer, whose sink hands whole packets
 * back to the RequestManager. state becomes connecting on open and connected only when the
 * handshake reply arrives, and SessionManager is told of each connect, disconnect and error.
 */
package com.tencent.wns.session;

import com.tencent.base.Global;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.os.info.ServiceProvider;
import com.tencent.base.os.info.WifiDash;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.IpInfo;
import com.tencent.wns.config.IpInfoManager;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.protocol.HandShakeRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.protocol.RequestManager;
import com.tencent.wns.data.protocol.RequestManagerSink;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.LANRITIX.WnsCmdHandShakeRsp;
import com.tencent.wns.network.DomainManager;
import com.tencent.wns.network.HttpConnection;
import com.tencent.wns.network.IConnection;
import com.tencent.wns.network.IConnectionCallback;
import com.tencent.wns.network.TcpConnection;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.util.TextUtil;
import com.tencent.wns.util.WupTool;

import java.util.regex.PatternSyntaxException;

/**
 * Serves as both the connection callback and the message processor, so every message posted
 * through the connection comes back to dispatchMessage.
 */
public class Session implements IConnectionCallback, MsgProc {
   public static final String TAG = "Session";
   // message ids handled by dispatchMessage
   public static final int MSG_CONNECT = 1;
   public static final int MSG_SEND_REQUEST = 2;
   public static final int MSG_CHECK_TIMEOUT = 3;
   public static final int MSG_DISCONNECT = 4;
   // session states
   public static final int STATE_DISCONNECTED = 0;
   public static final int STATE_CONNECTING = 1;
   public static final int STATE_CONNECTED = 2;
   /**
    * Set only through setCrossOpr; separate from handShakeCrossOpr, which comes from the handshake
    * reply.
    */
   public boolean crossOpr;
   /**
    * Stamped by handleRequest each time a request is queued.
    */
   public long lastRequestTime;
   public IConnection connection = null;
   public ServerProfile serverProfile = null;
   public ServerProfile redirectProfile = null;
   /**
    * Passed into every HandShakeRequest; open() forces it to false for server types 7, 8 and 9.
    */
   public boolean handShakeFlag = true;
   public RequestManager requestManager = null;
   public WupBuffer wupBuffer = null;
   public long uin = 0L;
   /**
    * Counts read timeouts since the last packet arrived; the buffer sink resets it, and
    * checkReadTimeout compares it with the TimeoutRetryThreshold setting.
    */
   public int readTimeoutCount = 0;
   /**
    * Set when MSG_CONNECT starts the connect; reportConnectResult and getConnectCost measure from
    * it.
    */
   public long connectStartTime = 0L;
   /**
    * Holds one of the STATE_ constants.
    */
   public int state = 0;
   public int sessionNo = 0;
   /**
    * Set by notifyConnected and notifyDisconnected, closing the interval that getConnectCost
    * reports.
    */
   public long connectEndTime = 0L;
   /**
    * Time spent resolving the server address before the connect call, computed in MSG_CONNECT.
    */
   public long createCost = 0L;
   public boolean handShakeCrossOpr = false;
   public WupBufferSink wupBufferSink = new WupBufferSink() {
      @Override
      public boolean onPacket(byte[] data) {
         // Any complete packet shows the link is alive, so the timeout count is cleared before the
         // data reaches the request manager.
         Session.setReadTimeoutCount(Session.this, 0);
         return Session.getRequestManagerOf(Session.this).onReceive(data);
      }

      @Override
      public boolean onTlvPacket(boolean first, boolean last, int length, byte[] data) {
         Session.setReadTimeoutCount(Session.this, 0);
         return Session.getRequestManagerOf(Session.this).onTlvReceive(first, last, length, data);
      }

      @Override
      public boolean onServiceId(int seqNo) {
         // Reason 530 makes onProgress extend the timeout of the request with this seqNo.
         return Session.this.onProgress(seqNo, 530);
      }
   };
   /**
    * Lets the RequestManager send requests back through handleRequest, ask about send completion
    * on the current connection and trigger error handling.
    */
   public RequestManagerSink requestManagerSink = new RequestManagerSink() {
      @Override
      public boolean dispatchRequest(Request request) {
         return Session.this.handleRequest(request);
      }

      @Override
      public boolean isSendDone(int seqNo) {
         // With no connection, the request is reported as not yet sent.
         if (Session.getConnectionOf(Session.this) != null) {
            return Session.getConnectionOf(Session.this).isSendDone(seqNo);
         }
         return false;
      }

      @Override
      public int getSessionNo() {
         return Session.getSessionNoOf(Session.this);
      }

      @Override
      public void onReconnect(int errorCode) {
         // Goes through onError, so the effect depends on the session's state at that moment.
         Session.this.onError(errorCode);
      }
   };

   /**
    * Each session draws a fresh number from SessionConst; no connection exists until open() is
    * called.
    */
   public Session() {
      this.connection = null;
      this.serverProfile = null;
      this.readTimeoutCount = 0;
      this.sessionNo = SessionConst.nextSessionNo();
      this.requestManager = new RequestManager(this.requestManagerSink);
      // The buffer is created with 65536 as its size argument and reports packets to
      // wupBufferSink.
      this.wupBuffer = new WupBuffer(this.wupBufferSink, 65536);
      this.state = STATE_DISCONNECTED;
   }

   /**
    * These static helpers let the anonymous sinks and the inner listener reach private state; each
    * setter returns the value it stored.
    */
   public static int setReadTimeoutCount(Session session, int count) {
      session.readTimeoutCount = count;
      return count;
   }

   public static IConnection getConnectionOf(Session session) {
      return session.connection;
   }

   public static int getSessionNoOf(Session session) {
      return session.sessionNo;
   }

   public static ServerProfile getServerProfileOf(Session session) {
      return session.serverProfile;
   }

   public static RequestManager getRequestManagerOf(Session session) {
      return session.requestManager;
   }

   /**
    * Logs a connect attempt and reports it to AccessCollector. Nothing is reported when there is
    * no network, and failures on HTTP profiles (protocol 2) are not reported. On success,
    * errorCode is replaced by a code for the server type, for example type 3 becomes 543 and
    * unlisted types become 0. On failure, it is replaced by a code for the runtime state
    * (Foreground 564, Background 565, PowerSaving 566), and the original code is kept if none of
    * these matches.
    */
   private void reportConnectResult(int errorCode) {
      if (!NetworkDash.isAvailable()) {
         return;
      }
      ServerProfile profile = this.serverProfile;
      if (profile != null && profile.getProtocol() == 2 && errorCode != 0) {
         return;
      }
      boolean mobile = NetworkDash.isMobile();
      String serverIP = "";
      String signal = mobile ? "signalStrength = " + NetworkDash.getMobileSignalStrength()
            : "signalStrength = " + WifiDash.getSignalStrength();
      String result = "connect result:[" + this.serverProfile + ", " + signal;
      // Measured from connectStartTime, so the time covers only the connect call and not address
      // resolution.
      long timeCost = System.currentTimeMillis() - this.connectStartTime;
      int serverPort = 0;
      if (errorCode == 0) {
         switch (this.serverProfile.getServerType()) {
         case 1:
            errorCode = 541;
            break;
         case 2:
            errorCode = 542;
            break;
         case 3:
            errorCode = 543;
            break;
         case 4:
            errorCode = 544;
            break;
         case 5:
            errorCode = 545;
            break;
         case 6:
            errorCode = 546;
            break;
         case 8:
            errorCode = 572;
            break;
         default:
            errorCode = 0;
            break;
         }
         WnsLog.info(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo)) + result
               + ",timecost = " + timeCost + "ms,errorCode = " + errorCode + "]");
      } else {
         WnsGlobal.RuntimeState runtimeState = WnsGlobal.getRuntimeState();
         if (runtimeState == WnsGlobal.RuntimeState.Foreground) {
            errorCode = 564;
         } else if (runtimeState == WnsGlobal.RuntimeState.Background) {
            errorCode = 565;
         } else if (runtimeState == WnsGlobal.RuntimeState.PowerSaving) {
            errorCode = 566;
         }
         WnsLog.warn(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo)) + result
               + ",timecost = " + timeCost + "ms,errorCode = " + errorCode + "]");
      }

      // The server IP and port come from the live connection; they stay "" and 0 when there is
      // none.
      IConnection conn = this.connection;
      if (conn != null) {
         serverIP = conn.getServerIP();
      }
      IConnection portConn = this.connection;
      if (portConn != null) {
         serverPort = portConn.getServerPort();
      }

      Statistic statistic = AccessCollector.getInstance().obtainStatistic();
      statistic.set(10, "wns.internal.connect");
      statistic.set(15, serverIP);
      statistic.set(16, Integer.valueOf(serverPort));
      statistic.set(9, Long.valueOf(this.uin));
      statistic.set(12, Long.valueOf(timeCost));
      statistic.set(11, Integer.valueOf(errorCode));
      statistic.set(17, result);
      AccessCollector.getInstance().collect(statistic);
      // A second record under its own name is added only when SessionConst reports this as the
      // first connect, so that attempt is counted in both streams.
      if (SessionConst.isFirstConnect()) {
         Statistic firstStatistic = AccessCollector.getInstance().obtainStatistic();
         firstStatistic.set(10, "wns.internal.connect.first");
         firstStatistic.set(15, serverIP);
         firstStatistic.set(16, Integer.valueOf(serverPort));
         firstStatistic.set(9, Long.valueOf(this.uin));
         firstStatistic.set(12, Long.valueOf(timeCost));
         firstStatistic.set(11, Integer.valueOf(errorCode));
         firstStatistic.set(17, result);
         AccessCollector.getInstance().collect(firstStatistic);
      }
   }

   /**
    * When readTimeoutCount reaches the configured threshold, the session posts a disconnect, lets
    * the RequestManager deal with the remaining requests, resets the counter and reports error
    * 515. With a threshold of 3, the third timeout triggers it. The disconnect is only posted, so
    * it runs after this method returns.
    */
   private void checkReadTimeout() {
      if (this.readTimeoutCount >= ConfigManager.getInstance().getSettings().getLong("TimeoutRetryThreshold")) {
         WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "checkIsReadTimeOutTooMany mReadTimeoutCount = " + this.readTimeoutCount + ",force reconnect");
         this.disconnect();
         this.requestManager.handleRemainRequests();
         this.readTimeoutCount = 0;
         SessionManager.getInstance().onSessionError(this, 515);
      }
   }

   /**
    * Builds the handshake from the current network: on mobile the operator code comes from the
    * provider name, on Wi-Fi it is WIFI, and otherwise it is Unknown. The session id is reset to 0
    * before queuing. The handshake then goes through handleRequest like any other request and is
    * encoded when MSG_SEND_REQUEST is processed.
    */
   private boolean sendHandShake() {
      WnsLog.debug(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo)) + "sendHandShake");
      int timeout = (int) ConfigManager.getInstance().getSettings().getLong("HandshakeTimeout");
      byte operatorCode = Operator.Unknown.operatorCode();
      if (NetworkDash.isMobile()) {
         operatorCode = Operator.getProviderCode(NetworkDash.getCurrentState().getProvider().getName());
      } else if (NetworkDash.isWifi()) {
         operatorCode = Operator.WIFI.operatorCode();
      }
      Request request = new HandShakeRequest(this.uin, this.handShakeFlag, new HandShakeListener(),
            (byte) this.serverProfile.getServerType(), operatorCode, (byte) 0);
      request.setTimeout(timeout);
      request.setPriority((byte) 1);
      RequestManager manager = this.requestManager;
      if (manager != null) {
         manager.setSessionId(0L);
      }
      return this.handleRequest(request);
   }

   /**
    * Drops the handshake first, then fails every request with 515; unlike closeSession, the
    * connection is left in place.
    */
   public void forceAllTimeout() {
      RequestManager manager = this.requestManager;
      if (manager != null) {
         manager.removeHandshakeRequest();
         this.requestManager.failAllRequests(515, "forceAllTImeout");
      }
   }

   public long getCreateCost() {
      return this.createCost;
   }

   /**
    * Meaningful only after connectEndTime has been set; before that it can be negative or stale
    * from an earlier attempt.
    */
   public long getConnectCost() {
      return this.connectEndTime - this.connectStartTime;
   }

   public ServerProfile getRedirectProfile() {
      return this.redirectProfile;
   }

   public ServerProfile getServerProfile() {
      return this.serverProfile;
   }

   public int getSessionNo() {
      return this.sessionNo;
   }

   public int getPendingRequestCount() {
      return this.requestManager.getPendingCount();
   }

   public boolean isConnected() {
      return this.state == STATE_CONNECTED;
   }

   public boolean isHandShakeCrossOpr() {
      return this.handShakeCrossOpr;
   }

   public boolean isCrossOpr() {
      return this.crossOpr;
   }

   /**
    * While connecting, the handshake is dropped and SessionManager hears of a disconnect: reason 3
    * for socket status 526, otherwise reason 2. While connected, the state drops to disconnected,
    * remaining requests are handled and the status is passed on as a session error. In the
    * disconnected state the call is only logged.
    */
   @Override
   public boolean onError(int socketStatus) {
      WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
            + "onError socketStatus " + socketStatus);
      switch (this.state) {
      case STATE_CONNECTING:
         this.requestManager.removeHandshakeRequest();
         if (socketStatus == 526) {
            this.notifyDisconnected(3);
         } else {
            this.notifyDisconnected(2);
         }
         break;
      case STATE_CONNECTED:
         this.state = STATE_DISCONNECTED;
         this.requestManager.handleRemainRequests();
         SessionManager.getInstance().onSessionError(this, socketStatus);
         break;
      default:
         WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "onError wrong state = " + this.state);
         break;
      }
      return true;
   }

   @Override
   public boolean onStart() {
      // Names the calling thread after the protocol, TcpSession for 1 and HttpSession for 2; any
      // other protocol leaves the name unchanged.
      ServerProfile profile = this.serverProfile;
      if (profile != null && profile.getProtocol() == 1) {
         Thread.currentThread().setName("TcpSession");
      } else {
         ServerProfile current = this.serverProfile;
         if (current != null && current.getProtocol() == 2) {
            Thread.currentThread().setName("HttpSession");
         }
      }
      return true;
   }

   /**
    * True when disconnected, or when connected with nothing still pending in the RequestManager; a
    * connecting session is never idle.
    */
   public boolean isIdle() {
      int current = this.state;
      if (current != STATE_CONNECTING) {
         if (current != STATE_CONNECTED) {
            return true;
         }
         if (this.requestManager.getPendingCount() == 0) {
            return true;
         }
      }
      return false;
   }

   public boolean isRequestQueueEmpty() {
      return this.requestManager.hasNoRequests();
   }

   /**
    * Like isIdle, but a connected session counts as available only once the RequestManager reports
    * that all requests have finished, not merely that none are pending.
    */
   public boolean isAvailable() {
      int current = this.state;
      if (current != STATE_CONNECTING) {
         if (current != STATE_CONNECTED) {
            return true;
         }
         if (this.requestManager.allRequestsFinished()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Skipped on Wi-Fi. Server operator numbers 3, 5 and 8 map to Operator codes, and anything else
    * maps to 0. matchFlags sets bit 2 when the server code differs from the SIM code, bit 1 when
    * it differs from the network code, and bit 0 when SIM and network differ. For example, a match
    * with the SIM but a different network gives 0 | 2 | 1 = 3.
    */
   private void reportNetMatch(int operator) {
      if (NetworkDash.isWifi()) {
         return;
      }
      byte operatorCode;
      if (operator == 3) {
         operatorCode = Operator.CMCT.operatorCode();
      } else if (operator == 5) {
         operatorCode = Operator.Unicom.operatorCode();
      } else if (operator == 8) {
         operatorCode = Operator.CMCC.operatorCode();
      } else {
         operatorCode = 0;
      }
      int simCode = this.providerToCode(NetworkDash.getSimProvider());
      int networkCode = this.providerToCode(NetworkDash.getNetworkProvider(true));
      // bit 2: server operator vs sim, bit 1: server operator vs network, bit 0: sim vs network
      int matchFlags = (operatorCode == simCode ? 0 : 1) << 2 | (operatorCode == networkCode ? 0 : 1) << 1
            | (simCode != networkCode ? 1 : 0);
      String apnName = NetworkDash.getApnName();
      Statistic statistic = AccessCollector.getInstance().obtainStatistic();
      statistic.set(10, "wns.internal.netmatchinfo");
      statistic.set(11, Integer.valueOf(matchFlags));
      // The detail string joins the numeric operator code, the operator name and the APN with "|".
      statistic.set(17, (int) operatorCode + "|" + NetworkDash.getOperatorName() + "|" + apnName);
      statistic.set(9, Long.valueOf(this.uin));
      AccessCollector.getInstance().collect(statistic);
   }

   /**
    * With no requests there is nothing to time out, so it returns true without posting; otherwise
    * the count is done when MSG_CHECK_TIMEOUT is processed.
    */
   public boolean checkTimeout() {
      if (this.requestManager.hasNoRequests()) {
         return true;
      }
      return this.postMessage(MSG_CHECK_TIMEOUT, null, 0);
   }

   /**
    * Fails every request with 515, then stops and drops the connection. Afterwards postMessage
    * returns false, so any further handleRequest call fails its request with 520.
    */
   public void closeSession() {
      RequestManager manager = this.requestManager;
      if (manager != null) {
         manager.removeHandshakeRequest();
         this.requestManager.failAllRequests(515, "close session");
      }
      IConnection conn = this.connection;
      if (conn != null) {
         conn.stop();
         this.connection = null;
      }
   }

   /**
    * Only posts MSG_DISCONNECT, so the connection is not yet disconnected on return; with no
    * connection, the post is logged and nothing happens.
    */
   public void disconnect() {
      this.postMessage(MSG_DISCONNECT, null, 0);
   }

   public void setSessionNo(int sessionNo) {
      this.sessionNo = sessionNo;
   }

   public static void applyClientInfo(Session session, String clientInfo) {
      session.parseClientInfo(clientInfo);
   }

   /**
    * The reasons used in this class are 1 for a failed connect or an unresolved address, 2 for
    * handshake or other errors, and 3 for socket status 526.
    */
   public void notifyDisconnected(int reason) {
      this.connectEndTime = System.currentTimeMillis();
      this.state = STATE_DISCONNECTED;
      SessionManager.getInstance().onSessionDisconnected(this, reason);
   }

   public static boolean setHandShakeCrossOpr(Session session, boolean crossOpr) {
      session.handShakeCrossOpr = crossOpr;
      return crossOpr;
   }

   @Override
   public boolean onTimeout(int seqNo) {
      return this.requestManager.touchRequest(seqNo);
   }

   /**
    * result is 1 when the handshake asked for a redirect and redirectProfile has been set, and 0
    * otherwise.
    */
   public void notifyConnected(int result) {
      this.connectEndTime = System.currentTimeMillis();
      this.state = STATE_CONNECTED;
      SessionManager.getInstance().onSessionConnected(this, result);
   }

   public static ServerProfile setRedirectProfile(Session session, ServerProfile profile) {
      session.redirectProfile = profile;
      return profile;
   }

   /**
    * Queues the message on the connection with this session as its processor. It returns false
    * when there is no connection, when PostMessage throws NullPointerException, or when the
    * connection refuses the message, which is logged as a full queue.
    */
   private boolean postMessage(int msgId, Object obj, int arg) {
      IConnection conn = this.connection;
      if (conn == null) {
         WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "postMessage " + msgId + " mConn == null!!!!");
         return false;
      }
      boolean posted;
      try {
         posted = conn.PostMessage(msgId, obj, arg, this);
      } catch (NullPointerException e) {
         return false;
      }
      if (!posted) {
         WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "mMessage must be full!!!!uMsg = " + msgId);
      }
      return posted;
   }

   /**
    * Rejects a null profile or protocol 0 and returns false. A new connection is built only on the
    * first open or when the protocol changes; with the same protocol, the existing connection is
    * reused. A start failure on the first open is reported as error 562, while one on a protocol
    * switch is only logged. The method then posts MSG_CONNECT and returns true even if the post
    * fails.
    */
   public boolean open(long uin, ServerProfile profile, boolean handShakeFlag) {
      if (profile != null && profile.getProtocol() != 0) {
         this.uin = uin;
         this.handShakeFlag = handShakeFlag;
         this.readTimeoutCount = 0;
         ServerProfile current = this.serverProfile;
         if (current != null) {
            if (current.getProtocol() != profile.getProtocol()) {
               IConnection conn = this.connection;
               if (conn != null) {
                  conn.stop();
               }
               if (profile.getProtocol() == 1) {
                  this.connection = new TcpConnection(this);
               } else if (profile.getProtocol() == 2) {
                  this.connection = new HttpConnection(this);
               }
               this.serverProfile = profile;
               try {
                  if (this.connection != null) {
                     this.connection.start();
                  }
               } catch (Throwable e) {
                  WnsLog.error(TAG, "connection start failed", e);
               }
            }
         } else {
            if (profile.getProtocol() == 1) {
               this.connection = new TcpConnection(this);
            } else if (profile.getProtocol() == 2) {
               this.connection = new HttpConnection(this);
            }
            this.serverProfile = profile;
            boolean started;
            try {
               started = this.connection.start();
            } catch (Throwable e) {
               WnsLog.error(TAG, "connection start failed", e);
               started = false;
            }
            if (!started) {
               SessionManager.getInstance().onSessionError(this, 562);
            }
         }

         this.serverProfile = profile;
         // Server types 7, 8 and 9 always skip the handshake flag, whatever the caller passed.
         if (profile.getServerType() == 7 || this.serverProfile.getServerType() == 8
               || this.serverProfile.getServerType() == 9) {
            this.handShakeFlag = false;
         }
         this.state = STATE_CONNECTING;
         this.postMessage(MSG_CONNECT, null, 0);
         return true;
      }
      return false;
   }

   /**
    * Same as closeSession, but pending requests fail with the caller's reason code instead of 515.
    */
   public void closeSessionWithReason(int reason) {
      RequestManager manager = this.requestManager;
      if (manager != null) {
         manager.removeHandshakeRequest();
         this.requestManager.failAllRequests(reason, "close session");
      }
      IConnection conn = this.connection;
      if (conn != null) {
         conn.stop();
         this.connection = null;
      }
   }

   /**
    * The request is added to the pending list before posting because MSG_SEND_REQUEST sends only
    * requests it can still remove from that list. If posting fails, the request fails at once with
    * 520. The connection is woken afterwards in either case.
    */
   public boolean handleRequest(Request request) {
      if (request == null) {
         WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "handleRequest request == null");
         return false;
      }
      WnsLog.debug(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
            + String.format("[S:%d] ", Integer.valueOf(request.getSeqNo()))
            + String.format("[C:%s] ", request.getCommand()) + "handleRequest");
      this.lastRequestTime = System.currentTimeMillis();
      this.requestManager.addPendingRequest(request);
      request.setSessionNo(this.sessionNo);
      boolean posted = this.postMessage(MSG_SEND_REQUEST, request, 0);
      if (!posted) {
         request.fail(520, "wns not ready");
      }
      IConnection conn = this.connection;
      if (conn != null) {
         conn.wakeUp();
      }
      return posted;
   }

   public long getLastRequestTime() {
      return this.lastRequestTime;
   }

   /**
    * The connection's report on the connect attempt. On success the state stays connecting and the
    * handshake is sent, and only its reply moves the session to connected; on failure the session
    * ends with reason 1.
    */
   @Override
   public boolean onStateChanged(boolean success, int errorCode) {
      if (success) {
         this.reportConnectResult(errorCode);
         this.sendHandShake();
      } else {
         this.reportConnectResult(errorCode);
         this.notifyDisconnected(1);
      }
      return true;
   }

   /**
    * Clears the receive buffer so bytes left from the previous link are not joined to new data,
    * then drops the handshake and hands the remaining requests back to the RequestManager.
    */
   @Override
   public boolean onConnected() {
      WnsLog.info(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo)) + "OnDisconnect");
      this.wupBuffer.reset();
      RequestManager manager = this.requestManager;
      if (manager != null) {
         manager.removeHandshakeRequest();
         this.requestManager.handleRemainRequests();
      }
      return true;
   }

   /**
    * Reason 514 marks the session disconnected, posts a disconnect and reports error 514. Reasons
    * 527 and 515 time out the request and count toward the reconnect threshold. Reason 530 extends
    * the request's timeout. Any other reason is ignored.
    */
   @Override
   public boolean onProgress(int seqNo, int reason) {
      WnsLog.debug(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
            + "OnTimeOut seqNo = " + seqNo + ",reason = " + reason);
      if (reason == 514) {
         this.state = STATE_DISCONNECTED;
         this.disconnect();
         SessionManager.getInstance().onSessionError(this, 514);
      } else if (reason != 527 && reason != 515) {
         if (reason == 530) {
            this.requestManager.extendTimeout(seqNo);
         }
      } else {
         this.requestManager.timeoutRequest(seqNo);
         ++this.readTimeoutCount;
         this.checkReadTimeout();
      }
      return true;
   }

   /**
    * In the background, a wake lock lasting WakeLockOnRecvLife ms (1000 by default) is held while
    * bytes are appended and is released in finally; wakeLockId stays -1 when none was taken. A
    * WnsSocketExecption from the buffer disconnects the session and goes through onError with its
    * code, while other exceptions are only logged.
    */
   @Override
   public boolean onDataReceived(byte[] data) {
      if (this.wupBuffer != null) {
         int wakeLockId = -1;
         try {
            if (!WnsGlobal.isForeground()) {
               wakeLockId = WakeLockManager.getInstance().acquireWakeLock(Global.getBaseContext(),
                     ConfigManager.getInstance().getSettings().getLong("WakeLockOnRecvLife", 1000L));
            }
            this.wupBuffer.append(data);
         } catch (WnsSocketExecption e) {
            WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo)) + "OnRecv", e);
            this.disconnect();
            this.onError(e.errCode);
            return false;
         } catch (Exception e) {
            WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo)) + "OnRecv", e);
            return false;
         } finally {
            WakeLockManager.getInstance().releaseWakeLock(wakeLockId);
         }
         return true;
      }
      return true;
   }

   @Override
   public boolean onSendDone(int seqNo) {
      // After the request is refreshed, SessionManager is told when the session has become
      // available, so queued work can move to it.
      boolean refreshed = this.requestManager.refreshRequest(seqNo);
      if (this.isAvailable()) {
         SessionManager.getInstance().onSessionAvailable();
      }
      return refreshed;
   }

   @Override
   public void dispatchMessage(int msgId, Object obj, int arg) {
      switch (msgId) {
      case MSG_CONNECT: {
         if (this.serverProfile == null) {
            WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
                  + "OnMsgProc mServerProfile == null!!!");
            this.notifyDisconnected(1);
            return;
         }
         // Taken before address resolution so that createCost includes the DomainManager lookup.
         long startTime = System.currentTimeMillis();
         String serverIP;
         // A host name is resolved through DomainManager; if that yields null, the attempt ends
         // with reason 1 and no connect is made.
         if (!TextUtil.isIpAddress(this.serverProfile.getServerIP())) {
            serverIP = DomainManager.getInstance().getDomainIp(this.serverProfile.getServerIP());
            if (serverIP == null) {
               this.notifyDisconnected(1);
               return;
            }
         } else {
            serverIP = this.serverProfile.getServerIP();
         }
         WnsLog.info(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "connect " + this.serverProfile);
         this.createCost = (this.connectStartTime = System.currentTimeMillis()) - startTime;
         int connectTimeout = (int) ConfigManager.getInstance().getSettings().getLong("ConnectTimeout");
         IConnection conn = this.connection;
         if (conn != null) {
            // Uses the ConnectTimeout setting along with the proxy details from the profile; the
            // last argument is always 0 here.
            conn.connect(serverIP, this.serverProfile.getServerPort(), this.serverProfile.getProxyIP(),
                  this.serverProfile.getPorxyPort(), connectTimeout, 0);
         }
         break;
      }
      case MSG_SEND_REQUEST: {
         Request request = (Request) obj;
         if (request == null) {
            return;
         }
         RequestManager manager = this.requestManager;
         // A request that is no longer in the pending list is dropped, so each queued request is
         // sent at most once.
         if (manager != null && manager.removePendingRequest(request) == null) {
            return;
         }
         ServerProfile profile = this.serverProfile;
         // HTTP sessions turn off the session id in outgoing packets.
         if (profile != null && profile.getProtocol() == 2) {
            this.requestManager.setSessionIdEnabled(false);
         }
         byte[] packet = this.requestManager.prepareSendBuffer(request);
         if (packet == null) {
            if (!"wns.handshake".equals(request.getCommand())) {
               request.fail(526, "wns package error");
               return;
            }
            // the handshake could not be encoded, so build a fresh one and send that instead
            int timeout = (int) ConfigManager.getInstance().getSettings().getLong("HandshakeTimeout");
            // The operator code is chosen as in sendHandShake.
            byte operatorCode = Operator.Unknown.operatorCode();
            if (NetworkDash.isMobile()) {
               operatorCode = Operator.getProviderCode(NetworkDash.getCurrentState().getProvider().getName());
            } else if (NetworkDash.isWifi()) {
               operatorCode = Operator.WIFI.operatorCode();
            }
            Request handShake = new HandShakeRequest(this.uin, this.handShakeFlag, new HandShakeListener(),
                  (byte) this.serverProfile.getServerType(), operatorCode, (byte) 0);
            handShake.setTimeout(timeout);
            RequestManager handShakeManager = this.requestManager;
            if (handShakeManager != null) {
               handShakeManager.setSessionId(0L);
            }
            // The rebuilt handshake is encoded, but the packet goes out under the original
            // request's seqNo, priority and timeout, so tracking stays on the original request.
            packet = this.requestManager.prepareSendBuffer(handShake);
            if (packet == null) {
               request.fail(526, "wns package error");
               return;
            }
         }
         // The target address, send time and connection type are recorded on the request just
         // before the bytes go to the connection.
         request.setServerIP(this.connection.getServerIP());
         request.setServerPort(this.connection.getServerPort());
         request.setSendTime(System.currentTimeMillis());
         request.setConnectionType(this.connection.getConnectionType());
         this.connection.SendData(packet, request.getSeqNo(), request.getPriority(), request.getTimeout());
         break;
      }
      case MSG_CHECK_TIMEOUT:
         // checkReadTimeouts returns how many requests have timed out, and that number is added to
         // the counter before the threshold check.
         this.readTimeoutCount += this.requestManager.checkReadTimeouts();
         this.checkReadTimeout();
         break;
      case MSG_DISCONNECT: {
         IConnection conn = this.connection;
         if (conn != null) {
            conn.disconnect();
         }
         break;
      }
      default:
         WnsLog.error(TAG, String.format("[Session No:%d] ", Integer.valueOf(this.sessionNo))
               + "OnMsgProc unknow uMsgID = " + msgId);
         break;
      }
   }

   /**
    * Splits clientInfo on "/": the first part becomes the client IP and the last part is parsed as
    * the operator number. For "a/b/8" the IP is "a" and the operator is 8. A single part such as
    * "8" serves as both. A non-numeric last part stops the method after the IP has been set.
    */
   private void parseClientInfo(String clientInfo) {
      IpInfoManager manager = ConfigManager.getInstance().getIpInfoManager();
      if (manager == null) {
         return;
      }
      String[] parts;
      try {
         parts = clientInfo.split("/");
      } catch (PatternSyntaxException e) {
         return;
      }
      if (parts != null && parts.length >= 1) {
         AccessCollector.getInstance().setClientIp(parts[0]);
         String last = parts[parts.length - 1];
         int operator;
         try {
            operator = Integer.parseInt(last);
         } catch (NumberFormatException e) {
            return;
         }
         manager.setOperator(operator);
         this.reportNetMatch(operator);
      }
   }

   /**
    * The three known ServiceProvider constants map to 1, 2 and 3; null or any other provider maps
    * to 0.
    */
   private int providerToCode(ServiceProvider provider) {
      if (provider == null) {
         return 0;
      }
      if (provider == ServiceProvider.CHINA_MOBILE) {
         return 1;
      }
      if (provider == ServiceProvider.CHINA_UNICOM) {
         return 2;
      }
      if (provider == ServiceProvider.CHINA_TELECOM) {
         return 3;
      }
      return 0;
   }

   public void setCrossOpr(boolean crossOpr) {
      this.crossOpr = crossOpr;
   }

   /**
    * Receives the handshake outcome and moves the session to connected or disconnected.
    */
   public class HandShakeListener implements OnDataSendListener {
      private HandShakeListener() {
      }

      @Override
      public void onDataSendSuccess(long uin, int errorCode, Object response, boolean fromCache) {
         if (response == null) {
            return;
         }
         QmfDownstream downstream = (QmfDownstream) response;
         byte[] busiBuff = downstream.BusiBuff;
         // A reply with an empty body still counts as a plain connect with result 0.
         if (busiBuff != null && busiBuff.length != 0) {
            WnsCmdHandShakeRsp rsp = WupTool.decodeWup(WnsCmdHandShakeRsp.class, busiBuff);
            // A body that cannot be decoded ends the session with reason 2.
            if (rsp == null) {
               Session.this.notifyDisconnected(2);
               return;
            }
            String clientInfo = rsp.clientinfo;
            if (clientInfo != null && clientInfo.length() >= 1) {
               Session.applyClientInfo(Session.this, rsp.clientinfo);
            }
            Session.setHandShakeCrossOpr(Session.this, rsp.cross_opr == 1);
            WnsLog.info(TAG, String.format("[Session No:%d] ", Integer.valueOf(Session.getSessionNoOf(Session.this)))
                  + String.format("[S:%d] ", Integer.valueOf(downstream.Seq)) + "HandShake success [clientinfo = "
                  + rsp.clientinfo + ",uprinciple = " + (int) rsp.uprinciple + ",cross_opr = "
                  + (int) rsp.cross_opr + "]");
            // Only the first redirect entry is used. If its IP matches the current server (the
            // port is not compared), the session connects normally; otherwise a redirect profile
            // keeps the current proxy and protocol, and the result is 1.
            if (rsp.redirect.size() > 0) {
               IpInfo info = IpInfoManager.parseIpInfo(rsp.redirect.get(0), 0);
               rsp.redirect.clear();
               if (Session.getServerProfileOf(Session.this).getServerIP().equals(info.ip)) {
                  Session.this.notifyConnected(0);
                  return;
               }
               WnsLog.warn(TAG, "HandShake need redirect ip = " + info.ip + ", port = " + info.port);
               Session.setRedirectProfile(Session.this, new ServerProfile(info.ip, info.port,
                     Session.getServerProfileOf(Session.this).getProxyIP(),
                     Session.getServerProfileOf(Session.this).getPorxyPort(),
                     Session.getServerProfileOf(Session.this).getProtocol(), 2));
               Session.this.notifyConnected(1);
            } else {
               Session.this.notifyConnected(0);
            }
         } else {
            Session.this.notifyConnected(0);
         }
      }

      @Override
      public void onDataSendFailed(long uin, int errorCode, String errorMessage) {
         // Handshake failure always ends the session with reason 2.
         Session.this.notifyDisconnected(2);
      }

      @Override
      public void onDataSendProgress(long uin, boolean done, byte[] data) {
      }
   }
}
