/*
 * Service that serves as the start target for broadcasts and callers. onStartCommand either runs
 * the inherited daemon foreground behaviour or drops foreground, then handleStartIntent works out
 * a scene and starts WnsMain once per instance. A push start (scene 2) queues work on a static
 * main-looper handler, which checks the logged-in servant and picks a result code. The handler
 * then either broadcasts that code to the QQ package right away or schedules a timeout while it
 * waits for a push. A local push broadcast, forwarded by pushReceiver, cancels that timeout and
 * reports instead. The handler, the receiver and lastPushUin are static and shared by every
 * instance.
 */
package com.tencent.wns.export;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.Global;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.service.AbstractBizServant;
import com.tencent.wns.service.WnsBinder;
import com.wns.daemon.service.ForegroundDaemonService;
import com.wns.daemon.util.DaemonLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyService extends ForegroundDaemonService {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	public static final String TAG = "EmptyService";

	public static final String EXTRA_FROM = "param_from";

	public static final String EXTRA_RET = "param_ret";

	public static final String EXTRA_UIN = "param_uin";

	public static final String EXTRA_SCENE = "param_scene";

	public static final String EXTRA_PUSH_COUNT = "param_push_count";

	public static final String EXTRA_PUSH_DATA = "param_push_data";

	public static final String ACTION_QZONE_WNS = QQ_PACKAGE + ".qzone.ACTION_CALL_QZONE_WNS";

	public static final int RET_NONE = 0;

	public static final int RESULT_BASE = 2000;

	public static final int SHIFT_RET_OFFSET = 10000;

	public static final int RESULT_DEFAULT = 3001;

	public static final int RESULT_NO_SERVANT = 3002;

	public static final int RESULT_SERVANT_BUSY = 3003;

	public static final int RESULT_NOT_ACTIVE = 3004;

	public static final int RESULT_WAIT_PUSH = 3005;

	public static final int RESULT_INVALID_JSON = 3006;

	public static final int RESULT_SHOW_FAILED = 3007;

	public static final int RESULT_NOT_LOGIN = 3008;

	public static final int RESULT_REJECTED = 3009;

	/**
	 * parsePushActData encodes only entries whose pushtype is in this list; it logs and skips all
	 * others.
	 */
	public static final List<Integer> PUSH_ACT_TYPES = Arrays.asList(new Integer[]{1, 2, 4});

	public static final int MSG_PROCESS_PUSH = 0;

	public static final int MSG_RECV_PUSH_BROADCAST = 1;

	public static final int MSG_PUSH_TIMEOUT = 2;

	/**
	 * Read from config once, when the class initialises. The push wait is this value times
	 * PUSH_ACTIVE_CHECK_TIMES; with the defaults that is 1500 × 6 = 9000 ms.
	 */
	public static final long PUSH_ACTIVE_CHECK_DELAY = ConfigManager.getInstance().getSettings().getLong("PushActiveCheckDelay", 1500L);

	public static final int PUSH_ACTIVE_CHECK_TIMES = (int) ConfigManager.getInstance().getSettings().getLong("PushActiveCheckTimes", 6L);

	/**
	 * All three message kinds run one at a time on the main thread. A pending timeout message
	 * (what 2) is the only state carried between them.
	 */
	public static final Handler pushHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			int ret = EmptyService.RESULT_DEFAULT;
			boolean notify = false;
			switch (msg.what) {
			case MSG_PROCESS_PUSH:
				// The pair is (uin, push JSON) as built in handleStartIntent; the JSON may be
				// null.
				Pair<Long, String> data = (Pair<Long, String>) msg.obj;
				long uin = data.first.longValue();
				boolean hasJsonData = !TextUtils.isEmpty(data.second);
				AbstractBizServant bizServant = WnsBinder.INSTANCE.getBizServant();
				if (bizServant == null) {
					WnsLog.info(TAG, "not login");
					ret = EmptyService.RESULT_NOT_LOGIN;
					notify = true;
				} else if (bizServant.getUin() == uin) {
					if (bizServant.isGuestMode()) {
						ret = EmptyService.RESULT_SERVANT_BUSY;
						notify = true;
					} else if (!bizServant.isPushEnabled()) {
						ret = EmptyService.RESULT_NOT_ACTIVE;
						notify = true;
					} else {
						// arg2 is 1 when the message was queued by handleStartIntent, so the local
						// PUSH_ACT_ACTION broadcast goes out for those requests.
						if (msg.arg2 > 0) {
							WnsLog.info(TAG, "notify detect net");
							msg.arg2 = 0;
							LocalBroadcastManager.getInstance(Global.getBaseContext()).sendBroadcast(new Intent(Const.Push.PUSH_ACT_ACTION));
						}
						// Pushes are shown only when JSON is present and PushActiveShow is 1. An
						// empty but non-null string parses to an empty list and yields
						// RESULT_INVALID_JSON.
						if (data.second != null && ConfigManager.getInstance().getSettings().getLong("PushActiveShow", 0L) == 1L) {
							List pushes = EmptyService.parsePushAct((String) data.second);
							if (pushes == null || pushes.isEmpty()) {
								WnsLog.info(TAG, "ivalid push json string＝" + (String) data.second);
								msg.obj = new Pair<Long, String>(data.first, null);
								ret = EmptyService.RESULT_INVALID_JSON;
							} else {
								WnsLog.info(TAG, "showing " + pushes.size() + " act pushes");
								EmptyService.reportPushActive("wns.push.act.data.count", uin, pushes.size());
								// A false return maps to RESULT_SHOW_FAILED, and a true return
								// maps to RET_NONE (0).
								if (!bizServant.deliverPushPairs(pushes, (byte) 2)) {
									ret = EmptyService.RESULT_SHOW_FAILED;
								} else {
									ret = EmptyService.RET_NONE;
								}
							}
							notify = true;
						} else if (EmptyService.isPushActUseDetect()) {
							WnsLog.info(TAG, "Settings.PUSH_ACT_SHOW closed,or null push json=" + (String) data.second + ",use net detect open , waiting for push");
							ret = EmptyService.RESULT_WAIT_PUSH;
						} else {
							WnsLog.info(TAG, "reject this push act, json = " + (String) data.second);
							ret = EmptyService.RESULT_REJECTED;
							notify = true;
						}
					}
				} else {
					notify = true;
				}
				if (!notify) {
					// Wait for the push to arrive; the timeout message reports RESULT_WAIT_PUSH
					WnsLog.info(TAG, "delay " + EmptyService.getPushActiveCheckDelay() * EmptyService.getPushActiveCheckTimes() + "s to wait push,uin=" + uin);
					// Only one timeout is kept at a time. A newer wait replaces the older one, so
					// the earlier uin gets no timeout report.
					if (EmptyService.getPushHandler().hasMessages(2)) {
						WnsLog.info(TAG, "remove a pending timeout msg");
						EmptyService.getPushHandler().removeMessages(2);
					}
					Message result = EmptyService.getPushHandler().obtainMessage(2, Long.valueOf(uin));
					// arg1 records whether JSON came with the request. On timeout this adds the
					// 10000 offset, so 3005 is sent as 13005.
					result.arg1 = (hasJsonData ? 1 : 0);
					EmptyService.getPushHandler().sendMessageDelayed(result, EmptyService.getPushActiveCheckDelay() * EmptyService.getPushActiveCheckTimes());
				} else {
					EmptyService.notifyQqPush(uin, ret, hasJsonData);
				}
				break;
			case MSG_PUSH_TIMEOUT:
				// obj is the boxed Long set above; it is read back through its string form.
				long expectUin = Long.parseLong(msg.obj.toString());
				WnsLog.info(TAG, "wait for push timeout uin=" + expectUin);
				EmptyService.notifyQqPush(expectUin, EmptyService.RESULT_WAIT_PUSH, msg.arg1 == 1);
				break;
			case MSG_RECV_PUSH_BROADCAST:
				// A received push matters only while a timeout is pending. Removing that timeout
				// suppresses the RESULT_WAIT_PUSH report. The QQ side then gets 0 if the uin
				// matches lastPushUin and 3001 otherwise.
				if (EmptyService.getPushHandler().hasMessages(2)) {
					EmptyService.getPushHandler().removeMessages(2);
					long targetUin = Long.valueOf(msg.obj.toString());
					EmptyService.notifyQq(targetUin, targetUin == EmptyService.getLastPushUin() ? 0 : EmptyService.RESULT_DEFAULT);
					// Here arg1 is the push count from pushReceiver, so the push is reported once
					// per pushed item.
					EmptyService.reportPushActive("wns.push.act.count", targetUin, msg.arg1);
				} else {
					WnsLog.info(TAG, "has no pending push act");
				}
				break;
			default:
				super.handleMessage(msg);
				WnsLog.info(TAG, "unknown msg " + msg);
			}
		}
	};

	/**
	 * Forwards PUSH_RECEIVE_ACTION local broadcasts to the handler as MSG_RECV_PUSH_BROADCAST. The
	 * config flag is checked again at receive time, so turning PushActiveUseDetect off stops
	 * forwarding even while the receiver stays registered. A missing uin arrives as 0.
	 */
	public static final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConfigManager.getInstance().getSettings().getLong("PushActiveUseDetect", 0L) == 1L && intent != null) {
				String action = intent.getAction();
				if (Const.Push.PUSH_RECEIVE_ACTION.equalsIgnoreCase(action)) {
					long recvUin = intent.getLongExtra("param_uin", 0L);
					int pushCount = intent.getIntExtra("param_push_count", 0);
					WnsLog.info(TAG, "recv localbroadcast push uin = " + recvUin + ",pushCount=" + pushCount);
					EmptyService.getPushHandler().obtainMessage(1, pushCount, 0, Long.valueOf(recvUin)).sendToTarget();
				}
			}
		}
	};

	/**
	 * Set by handleStartIntent for each accepted push start (uin ≥ 10000). The handler compares
	 * against it to choose 0 or 3001.
	 */
	public static long lastPushUin;

	/**
	 * Per-instance guard, so WnsMain is started at most once for each service object.
	 */
	public boolean wnsStarted = false;

	/**
	 * Seeded with the current time; used only for report sampling in reportStartSource.
	 */
	public Random random = new Random(System.currentTimeMillis());

	public static List parsePushAct(String jsonStr) {
		return parsePushActData(jsonStr);
	}

	/**
	 * Builds one pair per accepted entry: the UTF-8 UniAttribute encoding of every field of the
	 * object, paired with its addTime. Empty input gives an empty list. Any failure, such as an
	 * entry missing pushtype or addTime, is caught, and the whole result becomes empty rather than
	 * partial.
	 */
	public static List<Pair<byte[], Long>> parsePushActData(String jsonStr) {
		WnsLog.info(TAG, "parsePushActData=" + jsonStr);
		if (TextUtils.isEmpty(jsonStr)) {
			return Collections.EMPTY_LIST;
		}
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			List pairs = new ArrayList();
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if (jsonObj != null) {
					int type = jsonObj.getInt("pushtype");
					if (PUSH_ACT_TYPES.contains(Integer.valueOf(type))) {
						long addTime = jsonObj.getLong("addTime");
						Iterator keys = jsonObj.keys();
						if (keys != null && keys.hasNext()) {
							UniAttribute contentAttr = new UniAttribute();
							contentAttr.setEncodeName("utf-8");
							while (keys.hasNext()) {
								String key = (String) keys.next();
								contentAttr.put(key, jsonObj.get(key));
							}
							pairs.add(new Pair(contentAttr.encode(), Long.valueOf(addTime)));
						}
					} else {
						WnsLog.info(TAG, "unknown push act type " + type);
					}
				}
			}
			return pairs;
		} catch (Throwable th) {
			WnsLog.error(TAG, "", th);
		}
		return Collections.EMPTY_LIST;
	}

	public static long getPushActiveCheckDelay() {
		return PUSH_ACTIVE_CHECK_DELAY;
	}

	public static int getPushActiveCheckTimes() {
		return PUSH_ACTIVE_CHECK_TIMES;
	}

	public static Handler getPushHandler() {
		return pushHandler;
	}

	public static long getLastPushUin() {
		return lastPushUin;
	}

	public static boolean isPushActUseDetect() {
		return ConfigManager.getInstance().getSettings().getLong("PushActiveUseDetect", 0L) == 1L;
	}

	/**
	 * The StartDaemon2 flag gates both super.onCreate and super.onStartCommand, so the inherited
	 * daemon behaviour runs only when it equals 1.
	 */
	public static boolean isDaemonEnabled() {
		return ConfigManager.getInstance().getSettings().getLong("StartDaemon2", 0L) == 1L;
	}

	@Override
	public int getNotificationIcon() {
		return 0;
	}

	@Override
	public int getNotificationId() {
		return Global.getHostInterface().getNotificationId();
	}

	@Override
	public String getDaemonName() {
		return "daemon";
	}

	@Override
	public int getDaemonInterval() {
		return 15;
	}

	@Override
	public int getDaemonPriority() {
		return 50;
	}

	@Override
	public String getNotificationText() {
		return "QQ空间已启动";
	}

	@Override
	public String getNotificationTitle() {
		return "QQ空间";
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * This and the later lifecycle overrides wrap the super call so that any Throwable is logged
	 * instead of escaping the service callback.
	 */
	@Override
	public void onConfigurationChanged(Configuration configuration) {
		try {
			super.onConfigurationChanged(configuration);
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
	}

	@Override
	public void onCreate() {
		try {
			if (ConfigManager.getInstance().getSettings().getLong("PushActiveUseDetect", 0L) == 1L) {
				LocalBroadcastManager.getInstance(Global.getBaseContext()).registerReceiver(pushReceiver, new IntentFilter(Const.Push.PUSH_RECEIVE_ACTION));
			}
			// The logger is installed before super.onCreate so that daemon logging from the base
			// class goes to WnsLog. When the flag is off, super.onCreate is skipped entirely.
			if (isDaemonEnabled()) {
				DaemonLogger.setLogger(new DaemonLogger.IDaemonLog() {
					@Override
					public void d(String TAG, String msg) {
						WnsLog.debug(TAG, msg);
					}

					@Override
					public void e(String TAG, String msg, Throwable t) {
						WnsLog.error(TAG, msg, t);
					}

					@Override
					public void i(String TAG, String msg) {
						WnsLog.info(TAG, msg);
					}

					@Override
					public void w(String TAG, String msg) {
						WnsLog.warn(TAG, msg);
					}
				});
				super.onCreate();
			}
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
	}

	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
			// Runs even if onCreate never registered the receiver; any exception from either call
			// is logged.
			LocalBroadcastManager.getInstance(Global.getBaseContext()).unregisterReceiver(pushReceiver);
		} catch (Throwable th) {
			WnsLog.error(TAG, "", th);
		}
	}

	@Override
	public void onLowMemory() {
		try {
			super.onLowMemory();
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
	}

	@Override
	public void onRebind(Intent intent) {
		try {
			super.onRebind(intent);
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		try {
			super.onStart(intent, startId);
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
	}

	/**
	 * When daemon mode is off, stopForeground(true) removes any foreground notification. Starts
	 * for which isInternalStart is true skip scene handling and WnsMain start-up. The return value
	 * 0 is START_STICKY_COMPATIBILITY.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			if (isDaemonEnabled()) {
				WnsLog.info(TAG, "starting daemon");
				super.onStartCommand(intent, flags, startId);
			} else {
				WnsLog.info(TAG, "stopping foreground");
				stopForeground(true);
			}
			if (!isInternalStart(intent)) {
				handleStartIntent(intent);
			} else {
				WnsLog.info(TAG, "internal start");
			}
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
		return 0;
	}

	@Override
	public void onTaskRemoved(Intent intent) {
	}

	@Override
	public void onTrimMemory(int level) {
		try {
			super.onTrimMemory(level);
		} catch (Throwable e) {
			WnsLog.error(TAG, "", e);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	/**
	 * This method and the two below are thin public entry points that the static handler calls.
	 */
	public static void reportPushActive(String type, long uin, int count) {
		reportPushActiveCount(type, uin, count);
	}

	public static void notifyQqPush(long uin, int ret, boolean shiftRet) {
		notifyQqWithShift(uin, ret, shiftRet);
	}

	public static void notifyQq(long uin, int ret) {
		sendQqBroadcast(uin, ret);
	}

	/**
	 * Reports about one start in every AccReportSamples starts, because nextInt() % samples is 0
	 * for both negative and positive multiples. For example, with the default 20 and scene 4, a
	 * start on an already-started instance reports 10004.
	 */
	private void reportStartSource(int scene, boolean started) {
		int samples = (int) ConfigManager.getInstance().getSettings().getLong("AccReportSamples", 20L);
		if ((this.random.nextInt() % samples) == 0) {
			if (started) {
				scene += 10000;
			}
			AccessCollector.getInstance().report("wns.start.source.all", 0L, scene, 0);
		}
	}

	/**
	 * Sends one report for each count. A count of zero or below sends nothing.
	 */
	public static void reportPushActiveCount(String type, long uin, int count) {
		WnsLog.info(TAG, "report push active " + type + ", count=" + count + ",uin=" + uin);
		for (int i = 0; i < count; i++) {
			AccessCollector.getInstance().report(type, uin, 0, 0);
		}
	}

	/**
	 * setPackage limits delivery to the QQ package. Each notification is also reported with the
	 * same return code.
	 */
	public static void sendQqBroadcast(long uin, int shiftRet) {
		WnsLog.info(TAG, "send broadcast to notify qq uin = " + uin + ", ret=" + shiftRet);
		AccessCollector.getInstance().report("wns.push.broad", uin, shiftRet, 0);
		Intent intent = new Intent();
		intent.setAction(ACTION_QZONE_WNS);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtra(EXTRA_UIN, uin);
		intent.putExtra(EXTRA_RET, shiftRet);
		Global.sendBroadcastIntent(intent);
		WnsLog.info(TAG, "send broadcast to notify qq uin = " + uin + ", ret=" + shiftRet + ",end");
	}

	/**
	 * The 10000 added here equals SHIFT_RET_OFFSET and marks requests that carried JSON push data.
	 */
	public static void notifyQqWithShift(long uin, int ret, boolean shiftRet) {
		WnsLog.info(TAG, "send broadcast to notify qq uin = " + uin + ", ret=" + ret + ", shiftRet=" + shiftRet);
		sendQqBroadcast(uin, shiftRet ? ret + 10000 : ret);
	}

	/**
	 * A null intent gives scene -1. An intent with no extras, or with neither known key, gives 1.
	 * param_scene takes priority over start_source, so starts from AutoStartReceiver carry codes
	 * such as 4 or -2.
	 */
	private void handleStartIntent(Intent intent) {
		int scene = -1;
		boolean oldStarted = this.wnsStarted;
		try {
			if (intent != null) {
				Bundle data = intent.getExtras();
				if (data != null) {
					if (data.containsKey(EXTRA_SCENE)) {
						WnsLog.info(TAG, "scene from param_scene");
						scene = intent.getIntExtra(EXTRA_SCENE, 1);
					} else if (data.containsKey("start_source")) {
						WnsLog.info(TAG, "scene from start_source");
						scene = intent.getIntExtra("start_source", 1);
					} else {
						WnsLog.info(TAG, "scene from no key");
						scene = 1;
					}
				} else {
					WnsLog.info(TAG, "intent has no extra");
					scene = 1;
				}
			}
			WnsLog.info(TAG, "start scene = " + scene + ", started＝" + this.wnsStarted);
			// Scene 2 can only come from a non-null intent, so dereferencing intent here does not
			// meet the -1 case.
			if (scene == 2) {
				long startUin = intent.getLongExtra(EXTRA_UIN, -1L);
				WnsLog.info(TAG, "qq push start uin=" + startUin);
				// Uins below 10000 are ignored: no message is queued and lastPushUin is unchanged.
				if (startUin >= 10000L) {
					lastPushUin = startUin;
					Message msg = getPushHandler().obtainMessage(0, new Pair(Long.valueOf(startUin), intent.getStringExtra(EXTRA_PUSH_DATA)));
					msg.arg1 = PUSH_ACTIVE_CHECK_TIMES + 1;
					// arg2 = 1 makes the handler send the local PUSH_ACT_ACTION broadcast for this
					// request.
					msg.arg2 = 1;
					getPushHandler().sendMessage(msg);
				}
			}
			if (!this.wnsStarted) {
				WnsLog.info(TAG, "starting wns");
				Intent start = new Intent();
				start.setComponent(new ComponentName(Global.getBaseContext(), "com.tencent.wns.service.WnsMain"));
				start.putExtra("start_source", scene);
				Global.startServiceIntent(start);
				// The flag is set only after startServiceIntent returns. If that call throws, the
				// flag stays false and the next start tries again.
				this.wnsStarted = true;
			}
		} catch (Throwable th) {
			WnsLog.error(TAG, " ", th);
		}
		// Runs even after an exception. oldStarted holds the state from before this call, so the
		// first start reports the raw scene without the 10000 offset.
		reportStartSource(scene, oldStarted);
	}

}
