/*
 * Keeps one background looper thread and one WtBaseHelper, runs login, registration and
 * verification tasks on that thread, and routes the SDK's callbacks back to the task that is
 * waiting. Construction starts the thread, posts creation of the helper (after loading its native
 * libraries), and blocks until the helper exists. submitTask stores each task in the shared tasks
 * map under its getKey() string and posts it to the handler. The callback methods and the cancel
 * methods build a result, rebuild the same key string and pass the result through dispatchResult.
 * dispatchResult removes the entry, so a later result for that key is dropped. Static helpers
 * convert SDK signature and user data into A2Ticket and AccountInfo objects.
 */
package com.tencent.wns.wtlogin;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.base.Global;
import com.tencent.base.data.Convert;
import com.tencent.base.debug.PerfLog;
import com.tencent.base.os.Native;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.WnsGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WFastLoginInfo;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.LogCallBack;
import oicq.wlogin_sdk.tools.RSACrypt;
import oicq.wlogin_sdk.tools.util;

import org.json.JSONObject;

/**
 * 对WTLogin的封装, 负责任务的调度和结果分发等(线程安全)
 *
 */
public class WtHelper implements WtBaseHelper.HelperCallback {

	/**
	 * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
	 * fully constructed instance.
	 */
	public static volatile WtHelper instance;

	/**
	 * Single looper thread; the helper is created on it and submitted tasks run on it one at a
	 * time, in the order they were posted.
	 */
	public HandlerThread handlerThread;
	public Handler handler;
	/**
	 * Assigned on the handler thread inside init; volatile so the constructor's wait loop and
	 * other threads see the assignment.
	 */
	public volatile WtBaseHelper baseHelper;

	// for baseHelper init
	public volatile Object lock = new Object();

	/**
	 * Last JSON record delivered to logCallBack; "{}" until one arrives or after a null record.
	 */
	public String logJson = "{}";

	/**
	 * Tagged messages are written at error level, plain-string messages are discarded, and JSON
	 * messages replace logJson.
	 */
	public LogCallBack logCallBack = new LogCallBack() {

		@Override
		public void OnLog(String TAG, String LogMsg) {
			WnsLog.e(TAG, LogMsg);
		}

		@Override
		public void OnLog(String Message) {

		}

		@Override
		public void OnLog(JSONObject jsonMsg) {
			if (jsonMsg != null) {
				logJson = jsonMsg.toString();
			} else {
				logJson = "{}";
			}
		}
	};

	/**
	 * Pending tasks by key, guarded by this object's monitor; an entry lives from submitTask until
	 * the first result for its key is dispatched.
	 */
	public HashMap<String, WtBaseTask> tasks = new HashMap<String, WtBaseTask>();

	public WtHelper() {
		init();
	}

	/**
	 * Only the first caller constructs the instance, and that caller blocks in init until the
	 * helper is ready.
	 */
	public static WtHelper getInstance() {
		if (instance == null) {
			synchronized (WtHelper.class) {
				if (instance == null) {
					instance = new WtHelper();
				}
			}
		}

		return instance;
	}

	private void init() {
		// Sets the SDK log level before the helper is created.
		util.LOG_LEVEL = 1;

		if (handlerThread == null) {
			handlerThread = new HandlerThread("Wns.WtLogin.Helper");
		}

		// The thread must be started before getLooper, which returns null for a thread that is not
		// alive.
		if (!handlerThread.isAlive()) {
			handlerThread.start();
		}


		// getLooper waits until the started thread has prepared its looper.
		handler = new Handler(handlerThread.getLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				long ts = System.currentTimeMillis();
				// notifyAll runs while the lock is still held (the nested block re-enters the same
				// monitor), so the waiting constructor can only resume after baseHelper has been
				// assigned.
				synchronized (lock) {
					Native.loadLibrary("wtecdh", "txlib");
					baseHelper = new WtBaseHelper(Global.getBaseContext(), WtHelper.this);
					baseHelper.SetListener(baseHelper);
					synchronized (lock) {
						lock.notifyAll();
					}
				}
				PerfLog.debug("helper init=" + (System.currentTimeMillis() - ts));
			}
		});

		// block until the handler thread has created the helper
		synchronized (lock) {
			// Loops rather than waiting once, so spurious wakeups and interrupts go back to
			// waiting until the helper exists.
			while (null == baseHelper) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}
	}

	public String getLogJson() {
		return logJson == null ? "{}" : logJson;
	}

	@Override
	public void cancelLoginTasks(int errCode) {
		synchronized (WtHelper.this) {
			// Keys are collected first and dispatched afterwards, because dispatchResult removes
			// map entries and removing during entry-set iteration would throw
			// ConcurrentModificationException; the monitor is reentrant, so dispatchResult's own
			// synchronized block does not block here.
			ArrayList<String> cancelables = new ArrayList<String>();
			for (Map.Entry<String, WtBaseTask> iter : WtHelper.this.tasks.entrySet()) {
				if (iter.getValue() instanceof WtLoginTask)
					cancelables.add(iter.getKey());
			}

			WtBaseResult result = new WtLoginResult();
			// Every pending login task receives this same result, with errCode as its code.
			result.setCode(errCode);

			for (String task : cancelables) {
				dispatchResult(task, result);
			}
		}
	}

	/**
	 * Same two-pass pattern for WtRegTask entries, but the error goes into resultCode, while
	 * notifyRegResult sets resultCode to 0 and puts the SDK error in code.
	 */
	@Override
	public void cancelRegTasks(int errCode) {
		synchronized (WtHelper.this) {
			ArrayList<String> cancelables = new ArrayList<String>();
			for (Map.Entry<String, WtBaseTask> iter : WtHelper.this.tasks.entrySet()) {
				if (iter.getValue() instanceof WtRegTask)
					cancelables.add(iter.getKey());
			}

			WtRegResult result = new WtRegResult();
			result.setResultCode(errCode);

			for (String task : cancelables) {
				dispatchResult(task, result);
			}
		}
	}

	/**
	 * Deduplicates by key: if a task with the same key is pending, only the new task's listener is
	 * attached and the new task is never posted, so two identical requests share one run and both
	 * listeners get its result.
	 */
	public void submitTask(WtBaseTask task) {
		synchronized (WtHelper.this) {
			String key = task.getKey();
			if (this.tasks.containsKey(key)) {
				this.tasks.get(key).addListener(task.getListener());

			} else {
				this.tasks.put(key, task);
				this.handler.post(task);
			}
		}
	}

	/**
	 * Each key yields at most one delivery through here; an unknown or already-dispatched key is
	 * ignored.
	 */
	private void dispatchResult(String key, WtBaseResult result) {
		WtBaseTask task = null;

		synchronized (this) {
			task = this.tasks.remove(key);
		}

		if (null != task) {
			task.dispatchResult(result);
		}
	}

	public static A2Ticket getLocalTicket(String userId, long ts) {
		// Converts the SDK's locally stored signature for userId, fetched with timestamp ts, into
		// an A2Ticket.
		WUserSigInfo userSigInfo = currentBaseHelper().GetLocalSig(userId, ts);

		A2Ticket ticket = ticketFromUserSig(userSigInfo);
		return ticket;
	}

	public A2Ticket getA2Ticket(String userId, long ts) {
		return getLocalTicket(userId, ts);
	}

	public static AccountInfo getAccountInfo(String userId, long ts) {
		// A null userId gives null; otherwise an AccountInfo with id and timestamp is always
		// returned, and it is filled from the SDK only when the basic-info lookup succeeds.
		if (userId == null) {
			return null;
		}

		AccountInfo info = new AccountInfo();
		info.setUserId(userId);
		info.setTimestamp(ts);

		WloginSimpleInfo simpleInfo = new WloginSimpleInfo();
		if (currentBaseHelper().GetBasicUserInfo(userId, simpleInfo)) {
			info.setUin(simpleInfo._uin);
			// Age and gender take only the first byte of their arrays, and only when the array is
			// non-empty.
			if (simpleInfo._age != null && simpleInfo._age.length > 0) {
				info.setAge(simpleInfo._age[0]);
			}

			if (simpleInfo._gender != null && simpleInfo._gender.length > 0) {
				info.setGender(simpleInfo._gender[0]);
			}
			info.setFace(Convert.bytesToString(simpleInfo._face));
			info.setNickName(Convert.decodeString(simpleInfo._nick));
		} else {
			WnsLog.w("WtLogin", "获取用户基础信息失败...");
		}

		return info;
	}

	public static A2Ticket ticketFromUserSig(WUserSigInfo sig) {
		// Each ticket type that is present fills its fields and absent types leave them unset;
		// type 128 supplies ksid from _sig and the D2 key from _sig_key, and type 16384 supplies
		// sid from _sig_key and stKey from _sig.
		A2Ticket ticket = new A2Ticket();

		Ticket a2Ticket = WtloginHelper.GetUserSigInfoTicket(sig, 64);
		if (a2Ticket != null) {
			ticket.setA2(a2Ticket._sig);
		}

		Ticket d2Ticket = WtloginHelper.GetUserSigInfoTicket(sig, 4096);
		if (d2Ticket != null) {
			ticket.setD2(d2Ticket._sig);
		}

		Ticket ksidTicket = WtloginHelper.GetUserSigInfoTicket(sig, 128);
		if (ksidTicket != null) {
			ticket.setKsid(ksidTicket._sig);
			ticket.setD2Key(ksidTicket._sig_key);
		}

		Ticket stKeyTicket = WtloginHelper.GetUserSigInfoTicket(sig, 16384);
		if (stKeyTicket != null) {
			ticket.setSid(stKeyTicket._sig_key);
			ticket.setStKey(stKeyTicket._sig);
		}

		Ticket randomKey = WtloginHelper.GetUserSigInfoTicket(sig, 32);
		if (randomKey != null) {
			ticket.setRandomKey(randomKey._sig);
		}

		Ticket extraTicket = WtloginHelper.GetUserSigInfoTicket(sig, 1048576);
		if (extraTicket != null) {
			ticket.setExtraTickets(extraTicket._pskey_map);
		}

		return ticket;
	}

	public static A2Ticket createTicketFromFastLogin(WFastLoginInfo fastLoginInfo) {
		// Encrypts a copy of the fast-login A1 bytes with the client's public key to form A2; if
		// that step throws, the error is logged and a ticket without A2 is returned, not null.
		if (fastLoginInfo == null) {
			return null;
		}

		A2Ticket ticket = new A2Ticket();
		try {
			byte[] encA1 = fastLoginInfo._outA1.clone();
			byte[] pubKey = util.get_cp_pubkey(Global.getBaseContext(), WnsGlobal.getClient().getClientId(), 1);
			RSACrypt rsa1 = new RSACrypt(Global.getBaseContext());
			byte[] A2 = rsa1.EncryptData(pubKey, encA1);
			ticket.setA2(A2);
		} catch (Exception e) {
			WnsLog.e("WtLogin", "createA2Ticket from WFastLoginInfo fail", e);
		}

		return ticket;
	}

	public static void setTestHost(String testHost) {
		// A null host calls SetTestHost with mode 0; any other host calls it with mode 1.
		if (testHost == null) {
			currentBaseHelper().SetTestHost(0, null);
			return;
		}
		currentBaseHelper().SetTestHost(1, testHost);
	}

	public static WtBaseHelper currentBaseHelper() {
		// Goes through getInstance, so the first call anywhere constructs the helper and blocks
		// until it is ready.
		return getInstance().getBaseHelper();
	}

	public WtBaseHelper getBaseHelper() {
		return this.baseHelper;
	}

	//////////////////////////////////////////////////
	//////////////// @WtBaseHelper.HelperCallback ////////////////
	//////////////////////////////////////////////////
	@Override
	public void dispatchLoginResult(String userAccount, long taskId, long subAppId, WUserSigInfo info, WFastLoginInfo fastLoginInfo, byte[] jpeg, int code, boolean append, String errMsg) {
		// Login callback: builds the full result and routes it to the task whose getKey() equals
		// buildLoginKey of the same account, taskId and subAppId.
		WtLoginResult result = new WtLoginResult();
		result.setCode(code);

		AccountInfo accountInfo = getAccountInfo(userAccount, System.currentTimeMillis());
		result.setAccountInfo(accountInfo);

		// Fast-login data takes precedence; the user signature is used only when no fast-login
		// info was passed.
		A2Ticket ticket = (fastLoginInfo == null ? ticketFromUserSig(info) : createTicketFromFastLogin(fastLoginInfo));
		result.setTicket(ticket);
		result.setErrMsg(errMsg);

		// For code 2 the image comes from the helper's stored picture data, and a parsed picture
		// prompt, if present, replaces errMsg.
		if (code == 2) {
			result.setVerifyCodeImage(this.getBaseHelper().GetPictureData(userAccount));

			byte[] picPromt = currentBaseHelper().GetPicturePrompt(userAccount);
			if (picPromt != null) {
				String extraMsg = WtBaseHelper.parsePicReason(userAccount, picPromt);
				result.setErrMsg(extraMsg);
			}
		} else {
			result.setVerifyCodeImage(jpeg);
		}


		dispatchResult(WtLoginTask.buildLoginKey(userAccount, taskId, subAppId), result);
	}

	@Override
	public void notifyVerifyResult(int appId, String msg, byte[] imei, byte[] deviceName, long status, int appdx, byte[][] actionSecurity) {
		WtStatePassResult result = new WtStatePassResult();
		result.setCode(appdx);
		result.setAction(appId);
		result.setUserAccount(msg);
		result.setAppName(imei);
		result.setErrMsg(deviceName);
		result.setRetCode(status);
		result.setPicData(actionSecurity);

		// Routed by the callback's appId, so only a WtStatePassTask whose key is built from that
		// appId receives it.
		this.dispatchResult(WtStatePassTask.getTaskKey(appId), result);
	}

	@Override
	public void notifyRegResult(int subErrorId, int stRegStatus, int stErrInfo, String errorMsg, int oldTcpPort, int errorId, long icon, byte[] account, String calendar, String gender,
			byte[] mPluginTable) {

		WtRegResult result = new WtRegResult();
		result.setResultCode(0);
		result.setCode(stErrInfo);
		result.setRegStatus(stRegStatus);

		result.setSubCode(subErrorId);
		result.setMessage(errorMsg);
		result.setExtraCode(oldTcpPort);
		result.setErrCode(errorId);
		result.setUin(icon);
		result.setToken(account);
		result.setAccount(calendar);
		result.setNickname(gender);
		result.setKeyData(mPluginTable);

		// WtRegTask keys are "Register#" plus the task's action, so this reaches a task only when
		// subErrorId equals its action.
		this.dispatchResult(WtRegTask.getTaskKey(subErrorId), result);
	}
}
