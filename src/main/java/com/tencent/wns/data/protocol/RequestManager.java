/*
 * Tracks sent requests by sequence number and routes every incoming packet either to its waiting
 * request or to a push handler. prepareSendBuffer builds the bytes, stamping a session hash, and
 * registers requests that need a reply in requestMap. onReceive parses a packet with the shared
 * parser and calls handleResponse, and onTlvReceive then uses that parser's connection id and
 * cryptor to decrypt and unpack TLV payloads. pendingMap holds requests added through
 * addPendingRequest. handleRemainRequests requeues from both maps and failAllRequests fails them.
 * sessionId is shared between the hash check and values read from parsed packets.
 */
package com.tencent.wns.data.protocol;

import android.text.TextUtils;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.push.BusinessPush;
import com.tencent.wns.data.push.GroupPushHandler;
import com.tencent.wns.data.push.IPush;
import com.tencent.wns.data.push.LogUploadPush;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.CYTARO.QmfDownstream;
import com.tencent.wns.jce.CYTARO.QmfTokenInfo;
import com.tencent.wns.service.WakeLockManager;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.service.WnsGlobal;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.session.TlvResponse;
import com.tencent.wns.util.DeviceInfos;
import com.tencent.wns.util.Parser;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;
import com.tencent.wns.util.crypt.Cryptor;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RequestManager {

	public static final String TAG = "RequestManager";
	public static final int DEFAULT_RETRY = 9;

	/**
	 * Requests that were sent and await a reply, keyed by sequence number; entries leave on reply,
	 * timeout or failure.
	 */
	public ConcurrentHashMap<Integer, Request> requestMap = new ConcurrentHashMap<Integer, Request>();
	public ConcurrentHashMap<Integer, Request> pendingMap = new ConcurrentHashMap<Integer, Request>();
	/**
	 * Keys are either full "wns." commands or, for other commands, the part before the first dot.
	 */
	public ConcurrentHashMap<String, IPush> pushHandlers = new ConcurrentHashMap<String, IPush>();

	public Parser parser = null;
	public RequestManagerSink sink = null;
	/**
	 * When enabled, sessionId holds the last session hash sent, so a repeat of the same hash can
	 * be marked unchanged.
	 */
	public boolean sessionIdEnabled = false;
	public long sessionId = 0;
	public final String appDownloadUrlKey = "app_dl_url";
	public final String pushAttachKey = "PUSH_ATTACH";

	public RequestManager(final RequestManagerSink sink) {
		// GroupPush and wns.PushAudioChatSignal share one handler, and only the "GroupPush" key is
		// looked up by prefix.
		pushHandlers.put("GroupPush", GroupPushHandler.getInstance());
		pushHandlers.put("wns.PushAudioChatSignal", GroupPushHandler.getInstance());
		pushHandlers.put("wns.logupload", LogUploadPush.getInstance());
		pushHandlers.put("wns.push", BusinessPush.getInstance());
		parser = new Parser();

		this.sink = sink;
	}

	/**
	 * Callback for asynchronously handled group pushes: on completion it optionally notifies the
	 * session layer and then releases the wake lock acquired for that push.
	 */
	class HandlePush implements IPush.HandlePushCallback {
		private boolean needNotify;
		private QmfDownstream downstream;
		private int wakeLockSeq;

		public HandlePush(boolean notify, QmfDownstream downstream, int wakeLockSeq) {
			this.needNotify = notify;
			this.downstream = downstream;
			this.wakeLockSeq = wakeLockSeq;
		}

		public void onHandled() {
			if (needNotify) {
				notifySessionPush(downstream);
			}
			WakeLockManager.getInstance().releaseWakeLock(wakeLockSeq);
		}
	}

	/**
	 * Reads the optional PUSH_ATTACH string from the Extra attributes and forwards the push with a
	 * timestamp in seconds.
	 */
	private void notifySessionPush(QmfDownstream downstream) {
		String attachData = null;
		UniAttribute attrs = new UniAttribute();
		attrs.decode(downstream.Extra);
		if (!attrs.isEmpty() && attrs.containsKey(pushAttachKey))
			attachData = (String) attrs.get(pushAttachKey);
		SessionManager.getInstance().notifyPush(downstream.Uin, downstream.ServiceCmd, downstream.Seq,
		        System.currentTimeMillis() / 1000, attachData);
	}

	/**
	 * 由token、设备信息和会话种子计算会话哈希
	 */
	private long calcSessionHash(Request request) {
		// When the token or its key is missing, the fixed bytes {1, 1} stand in. The result is
		// String.hashCode of hex key, device info and seed joined, so it is a 32-bit int widened
		// to long.
		QmfTokenInfo tokenInfo = request.getTokenInfo();
		byte[] tokenKey = (tokenInfo != null && tokenInfo.getKey() != null) ? tokenInfo.getKey() : new byte[] { 1, 1 };
		String seed = Request.getSessionSeed();
		return (Convert.bytesToHexString(tokenKey) + DeviceInfos.getInstance().getDeviceInfos(false) + seed).hashCode();
	}

	public void timeoutRequest(int seqNo) {
		// Removing before failing means the failure fires at most once and a late reply with this
		// sequence number finds nothing.
		Request request = requestMap.remove(seqNo);
		if (request != null) {
			request.requestFailed(515, "read time out");
		}
	}

	/**
	 * 生成待发送的数据，需要回包的请求加入requestMap
	 */
	public byte[] prepareSendBuffer(Request request) {
		if (request == null) {
			return null;
		}
		// hashChanged stays true for pings and whenever session ids are disabled. With them
		// enabled, two requests with the same token, device info and seed give true for the first,
		// which stores the hash, and false for the second.
		boolean hashChanged = true;
		if (!request.getCommand().equals("wns.ping")) {
			if (sessionIdEnabled) {
				long hash = calcSessionHash(request);
				if (hash == sessionId) {
					hashChanged = false;
				} else {
					sessionId = hash;
				}
			}
		} else {
			WnsLog.info(TAG, "ping has no sessionid");
		}
		byte[] sendBuf = request.getSendBuffer(sessionId, hashChanged);
		if (sendBuf != null) {
			// Only requests needing a reply are tracked; one without is sent and forgotten here.
			if (request.needResponse()) {
				requestMap.put(request.getSeqNo(), request);
			}
		} else {
			WnsLog.error(TAG, "sendBuf is NULL handle Request fail");
		}
		return sendBuf;
	}

	public int getPendingCount() {
		// Counts requestMap only, not pendingMap.
		return requestMap.size();
	}

	public boolean hasNoRequests() {
		return requestMap.isEmpty();
	}

	/**
	 * 未发送完成的请求重新排队，其余做超时处理
	 */
	public void handleRemainRequests() {
		// Each tracked request whose send the sink reports as unfinished is requeued through
		// SessionManager, and the rest fail with 532, including every one when sink is null.
		// Afterwards every pendingMap entry is removed and requeued. ConcurrentHashMap iterators
		// tolerate removal during the walk.
		Iterator<?> keys = requestMap.keySet().iterator();
		Request remainRequest = null;
		while (keys.hasNext()) {
			Integer key = (Integer) keys.next();
			remainRequest = requestMap.remove(key);
			if (remainRequest == null) {
				continue;
			}
			if (sink != null && !sink.isSendDone(key)) {
				WnsLog.error(TAG, "remainRequest remain " + " request = " + remainRequest.getCommand() + ",seqNo = "
				        + remainRequest.getSeqNo());
				SessionManager.getInstance().addRequest(remainRequest);
			} else {
				WnsLog.error(TAG, "remainRequest timeout " + " request = " + remainRequest.getCommand() + ",seqNo = "
				        + remainRequest.getSeqNo() + ",mSink=" + sink);
				remainRequest.requestFailed(532, "send done but network broken");
			}
			removePendingRequest(remainRequest);
		}
		Iterator<Map.Entry<Integer, Request>> pendingKeys = pendingMap.entrySet().iterator();
		while (pendingKeys.hasNext()) {
			Map.Entry<Integer, Request> entry = pendingKeys.next();
			removePendingRequest(entry.getValue());
			SessionManager.getInstance().addRequest(entry.getValue());
		}
	}

	/**
	 * 将旧的handshake请求删除
	 */
	public void removeHandshakeRequest() {
		// Removes at most one request, the first found with command "wns.handshake".
		Iterator<?> keys = requestMap.keySet().iterator();
		Request nowRequest = null;
		Integer handshakeKey = -1;

		while (keys.hasNext()) {
			Integer key = (Integer) keys.next();
			nowRequest = requestMap.get(key);
			if (nowRequest == null) {
				continue;
			}
			if (nowRequest.getCommand() == "wns.handshake") {
				handshakeKey = key;
				break;
			}
		}

		if (handshakeKey != -1) {
			requestMap.remove(handshakeKey);
		}
	}

	/**
	 * 用QmfDownStream和它的序号来指定Request -Seq或者/ CmdName，在网络层回来的数据包的时候，RequestManager会这样做
	 * 
	 * @param downstream
	 */
	public void handleResponse(long fromUin, boolean encode16, boolean encode128, QmfDownstream downstream, long costTime) {
		// A reply matches a tracked request when the sequence numbers agree and the commands match
		// ignoring case or the reply has no command. Anything else is treated as a push.
		if (downstream != null) {
			Request request = null;
			WnsLog.info(
			        TAG,
			        new StringBuilder()
			                .append(String.format("[Session No:%d] ", sink != null ? sink.getSessionNo() : 0))
			                .append(String.format("[S:%d] ", downstream.Seq))
			                .append(String.format("[C:%s] ", downstream.ServiceCmd))
			                .append("handleResponse [WnsCode = ").append(downstream.WnsCode).append("]").toString());
			request = requestMap.get(downstream.Seq);
			// With bit 16 set the request stays tracked so further packets with the same sequence
			// number can arrive, and its finish time is not set.
			if (!encode16) {
				requestMap.remove(downstream.Seq);
			}
			if (request != null && (request.getCommand().equalsIgnoreCase(downstream.ServiceCmd) || TextUtils.isEmpty(downstream.ServiceCmd))) {
				request.setBit16Set(encode16);
				request.setCostTime(costTime);
				request.setRecvTime(System.currentTimeMillis());

				if (!encode16) {
					request.setFinishTime(System.currentTimeMillis());
				}

				// Code 1915 notifies the app to download, with an optional URL from Extra and a
				// built-in message when the server sends none.
				if (downstream.WnsCode == 1915) {
					String downloadUrl = null;
					UniAttribute attrs = new UniAttribute();
					attrs.decode(downstream.Extra);
					if (!attrs.isEmpty() && attrs.containsKey(appDownloadUrlKey))
						downloadUrl = (String) attrs.get(appDownloadUrlKey);
					String wnsMessage = downstream.WnsErrorMsg;
					if (wnsMessage == null)
						wnsMessage = "对不起，您的QQ号码没有获得内测资格，请下载外网正式版使用。";
					SessionManager.getInstance().notifyAppDownload(downstream.WnsCode, wnsMessage, downloadUrl);
				}

				switch (downstream.WnsCode) {
				// Code 1053 clears sessionId so the next prepareSendBuffer sends a fresh hash with
				// hashChanged true, redispatches the same request and returns without delivering
				// this reply.
				case 1053:
					WnsLog.error(TAG, "handleResponse WnsCode == Error.WNS_CODE_ACC_INVALID_SESSIONHASH");
					setSessionId(0);
					if (sink != null) {
						sink.dispatchRequest(request);
					}
					return;
				// Codes 1062 and 1065 fall through to normal delivery after triggering a
				// reconnect, or clearing the session id and this uin's tickets.
				case 1062:
					WnsLog.warn(TAG, "handleResponse WnsCode == " + downstream.WnsCode + ", reconnect");
					if (sink != null) {
						sink.onReconnect(downstream.WnsCode);
					}
					break;
				case 1065:
					setSessionId(0);
					TicketDB.clearTickets(fromUin);
					break;
				default:
					break;
				}

				// The reply is posted with event type 0 only for requests needing a reply.
				if (request.needResponse()) {
					request.setResponseUin(fromUin);
					request.setDownstream(downstream);
					SessionManager.getInstance().postEvent(request, 0);
				}
			} else {
				String serviceCmd = downstream.ServiceCmd;
				// For example "wns.push" is looked up whole and finds BusinessPush, "GroupPush.x"
				// is looked up as "GroupPush", and a command with no dot is used whole as the
				// prefix.
				if (!TextUtils.isEmpty(serviceCmd)) {
					int index = serviceCmd.indexOf('.');
					String pushFlag = index >= 0 ? serviceCmd.substring(0, index) : serviceCmd;

					IPush iPush = null;
					if (!"wns".equals(pushFlag)) {
						iPush = pushHandlers.get(pushFlag);
					} else {
						iPush = pushHandlers.get(serviceCmd);
					}

					if (iPush != null) {
						boolean allowPush = false;

						// Pushes are delivered only when a client is bound for this uin or,
						// failing that, for uin 999.
						allowPush = (WnsBinder.INSTANCE.getClient(fromUin) != null) ? true : false;
						if (!allowPush) {
							allowPush = (WnsBinder.INSTANCE.getClient(999L) != null) ? true : false;
						}

						if (allowPush) {
							WnsLog.warn(TAG, "is push message coming");

							// Group pushes are handled asynchronously, with a wake lock only when
							// the app is not in the foreground, sized by the
							// WakeLockHandlePushLife setting (default 1000). The session
							// notification then waits for HandlePush.
							if ("GroupPush".equals(pushFlag)) {
								int wakeLockSeq = -1;
								
								if (!WnsGlobal.isForeground()) {
									wakeLockSeq = WakeLockManager.getInstance().acquireWakeLock(
									        Global.getBaseContext(),
									        ConfigManager.getInstance().getSettings()
									                .getLong("WakeLockHandlePushLife", 1000L));
								}
								
								iPush.handlePush2(downstream, new HandlePush(encode128, downstream, wakeLockSeq));
							}
							else if (iPush.handlePush3(downstream) && encode128) {
								notifySessionPush(downstream);
							}
						} else {
							WnsLog.error(TAG, "receive others push ," + "uin=" + fromUin);
						}
					} else {
						WnsLog.error(TAG, " got a unknown message1: cmd=" + downstream.ServiceCmd + ", seqNo="
						        + (downstream.Seq));
					}
				} else {
					WnsLog.error(TAG, " got a unknown message2: cmd=" + downstream.ServiceCmd + ", seqNo="
					        + (downstream.Seq));
				}
			}
		} else {
			WnsLog.warn(TAG, "handleResponse : null QmfDownstream.");
		}
	}

	public boolean refreshRequest(int seqNo) {
		boolean found = false;
		// Returns true whenever the key was present, even if the entry vanished before get.
		if (requestMap.containsKey(seqNo)) {
			Request request = requestMap.get(seqNo);
			if (request != null) {
				request.setRefreshTime(System.currentTimeMillis());
				request.setRefreshed(true);
			}
			found = true;
		}
		return found;
	}

	public ConcurrentHashMap<Integer, Request> getRequestMap() {
		return requestMap;
	}

	public Request getPendingRequest(Request request) {
		if (request == null)
			return null;
		return (Request) pendingMap.get(request.getSeqNo());
	}

	public Request removePendingRequest(Request request) {
		if (request != null)
			return (Request) pendingMap.remove(request.getSeqNo());
		return null;
	}

	public void addPendingRequest(Request request) {
		if (request != null)
			pendingMap.put(request.getSeqNo(), request);
	}

	public boolean allRequestsFinished() {
		// True when no tracked request is unfinished, including when requestMap is empty.
		Iterator<Integer> iter = requestMap.keySet().iterator();
		while (iter.hasNext()) {
			Integer key = (Integer) iter.next();
			Request request = requestMap.get(key);
			if (request != null) {
				if (request.isFinished() == false) {
					return false;
				}
			}
		}
		return true;
	}

	public long getSessionId() {
		return sessionId;
	}

	public boolean touchRequest(int seqNo) {
		boolean found = false;
		if (requestMap.containsKey(seqNo)) {
			Request request = requestMap.get(seqNo);
			if (request != null) {
				request.setTouchTime(System.currentTimeMillis());
			}
			found = true;
		}
		return found;
	}

	/**
	 * 剩余超时时间不足RequestTimeout一半且未延长过的request，延长其超时时间
	 */
	public void extendTimeout(int seqNo) {
		// Extends at most once per request. Example: RequestTimeout 60000 gives baseline 30000;
		// with timeout 30000 and 20000 elapsed, remain is 10000, so the timeout grows by 20000.
		Request request = requestMap.get(seqNo);
		if (request != null) {
			if (!request.isTimeoutExtended()) {
				int remain = request.getTimeout()
				        - (int) (System.currentTimeMillis() - request.getSendTime());
				long baseline = ConfigManager.getInstance().getSettings()
				        .getLong("RequestTimeout")
				        / 2;
				if (remain < baseline) {
					request.extendTimeout(baseline - remain);
					request.setTimeoutExtended(true);
				}
			}
		}
	}

	public void setSessionIdEnabled(boolean enabled) {
		// The caller's choice applies only when the EnableSessionId setting is 1, and disabling
		// also resets sessionId to 0.
		if (ConfigManager.getInstance().getSettings().getLong("EnableSessionId", 0) == 1) {
			sessionIdEnabled = enabled;
		} else {
			sessionIdEnabled = false;
		}
		if (sessionIdEnabled == false) {
			setSessionId(0);
		}
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public boolean onReceive(byte[] data) {
		// Returns true only when a full downstream was parsed and handled; pings, parse failures
		// and IOException give false.
		boolean delivery = true;

		if (data == null) {
			return false;
		}

		parser.setData(data);
		try {
			long costTime = System.currentTimeMillis();
			QmfDownstream downstream = parser.parseDownstream();
			// No downstream means either a server ping, which clears the first tracked "wns.ping"
			// request, or an unparsable packet. An unparsable packet becomes a 601 error for the
			// connection id's sequence number, routed through handleResponse like a server reply.
			if (downstream == null) {
				if (parser.getPingRequest()) {
					// 服务器返回的Ping包
					Iterator<?> keys = requestMap.keySet().iterator();
					Request nowRequest = null;
					while (keys.hasNext()) {
						Integer key = (Integer) keys.next();
						nowRequest = requestMap.get(key);
						if (nowRequest != null) {
							if (nowRequest.getCommand() == "wns.ping") {
								requestMap.remove(key);
								break;
							}
						}
					}
					return false;
				}

				QmfDownstream resp = new QmfDownstream();
				resp.Seq = parser.getConnectionId();
				resp.WnsCode = 601;
				resp.WnsErrorMsg = com.tencent.wns.data.Error.getErrorMessage(601);
				handleResponse(parser.getUin(), parser.getBit16Set(),
				        parser.getBit128Set(), resp, costTime);

				return false;
			}

			// Every parsed packet overwrites sessionId with the value the server sent.
			setSessionId(parser.getSessionId());

			if (parser.getBit64Set()) {
				SessionManager.getInstance().onBit64Set();
			}

			handleResponse(parser.getUin(), parser.getBit16Set(),
			        parser.getBit128Set(), downstream, costTime);
		} catch (IOException e) {
			WnsLog.debug(TAG, "OnRecv IOException");
			return false;
		}

		return delivery;
	}

	/**
	 * 解析下行的TLV协议
	 */
	public boolean onTlvReceive(boolean zippedFlag,
			boolean encryptedFlag, int srcLen, byte[] data) {
		// Uses the parser's state from the most recently parsed packet, so it is meaningful only
		// after onReceive has parsed its header.
		Request request = requestMap.get(parser.getConnectionId());

		if (request == null) {
			WnsLog.error(TAG, "onTlvRecv request == null");
			return false;
		}

		// With encryptedFlag set the request stops being tracked here; otherwise it stays in
		// requestMap.
		if (encryptedFlag) {
			requestMap.remove(parser.getConnectionId());
			request.setFinishTime(System.currentTimeMillis());
		}

		if (request.needResponse()) {

			request.setRecvSize(data.length + 9);

			Cryptor cryptor = parser.getCryptor();
			byte[] decryptBuf = null;
			// 要进行处理，如果cryptor为null，那就会崩溃
			if (cryptor != null) {
				decryptBuf = cryptor.decrypt(data);
			} else {
				WnsLog.error(TAG, "onTlvRecv createCryptor fail");
				return false;
			}

			// Decrypt failure (554), decompress failure (555) and length mismatch (556) each
			// untrack the request, report and hand the code to its error path.
			if (decryptBuf == null) {
				requestMap.remove(parser.getConnectionId());
				request.reportResult(554);
				request.handleError(554,
				        "onTlvRecv decrypt fail!");
				return false;
			}

			TlvResponse response = null;
			if (decryptBuf != null && zippedFlag) {
				ICompression compression = CompressionFactory.getCompression(CompressionFactory.METHOD.ZIP);
				if (compression == null) {
					WnsLog.error(TAG, "onTlvRecv createCompression fail");
					return false;
				}

				byte[] uncompressBuf = compression.decompress(decryptBuf);

				if (uncompressBuf == null) {
					requestMap.remove(parser.getConnectionId());
					request.reportResult(555);
					request.handleError(555,
					        "onTlvRecv decompress fail uncompressBuf = null!");
					return false;
				}

				// srcLen must equal the decompressed length exactly; for example 200 declared
				// against 198 produced fails with 556.
				if (srcLen != uncompressBuf.length) {
					requestMap.remove(parser.getConnectionId());
					request.reportResult(556);
					request.handleError(
							556,
							"onTlvRecv decompress fail uncompressLen["
							        + srcLen + "]  != uncompressBuf.length["
							        + uncompressBuf.length + "]"
					);
					return false;
				}

				response = new TlvResponse(request, encryptedFlag, uncompressBuf);
			} else {
				// 未压缩时传递解密后的数据
				response = new TlvResponse(request, encryptedFlag, decryptBuf);
			}

			// The TLV result is marked on the request before being posted with event type 1.
			request.markTlvReceived();

			SessionManager.getInstance().postEvent(response, 1);
		}

		return true;
	}

	public int checkReadTimeouts() {
		// Expired requests are collected first and failed only after the walk, so error handlers
		// run once the map no longer holds them; the count returned is the number failed.
		Iterator<Integer> iter = requestMap.keySet().iterator();
		Request request = null;
		Integer key = 0;
		ConcurrentLinkedQueue<Request> timeoutRequests = new ConcurrentLinkedQueue<Request>();
		int count = 0;

		while (iter.hasNext()) {
			key = iter.next();
			request = requestMap.get(key);
			if (request != null) {
				if (request.isReadTimeout()) {
					requestMap.remove(key);
					timeoutRequests.add(request);
				}
			}
		}

		for (Request r : timeoutRequests) {
			if (r != null) {
				WnsLog.error(TAG, "Request read time out" + " command = " + r.getCommand()
				        + " seqNo = " + r.getSeqNo());
				r.reportResult(515);
				r.handleError(515, "read time out");
				count++;
			}
		}

		timeoutRequests.clear();
		return count;
	}

	public void failAllRequests(int errCode, String errMsg) {
		// Drains both maps into one queue before calling any callback. A request in both maps is
		// failed once because it leaves pendingMap before that map is walked.
		ConcurrentLinkedQueue<Request> timeoutRequests = new ConcurrentLinkedQueue<Request>();
		Iterator<?> iter = requestMap.keySet().iterator();
		Request request = null;

		while (iter.hasNext()) {
			Integer key = (Integer) iter.next();
			if (key == null)
				continue;

			request = requestMap.remove(key);
			if (request == null)
				continue;

			timeoutRequests.add(request);
			removePendingRequest(request);
		}

		Iterator<Map.Entry<Integer, Request>> pendingIter = pendingMap.entrySet().iterator();
		while (pendingIter.hasNext()) {
			Map.Entry<Integer, Request> entry = pendingIter.next();
			request = entry.getValue();
			if (request == null)
				continue;

			removePendingRequest(request);
			timeoutRequests.add(request);
		}

		for (Request r : timeoutRequests) {
			if (r != null) {
				WnsLog.error(TAG,
				        "forceAllTimeout" + " requestMap request = "
				                + r.getCommand() + " error code = "
				                + errCode);
				r.requestFailed(errCode, errMsg);
			}
		}
		timeoutRequests.clear();
	}
}
