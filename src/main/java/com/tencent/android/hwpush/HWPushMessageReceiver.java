/*
 * Receives Huawei push callbacks and relays them as broadcasts restricted to the app's own
 * package. Each callback picks its broadcast action by probing the class path for a VIP push
 * service. onEvent turns a JSON array of message fields into intent extras and reports a click
 * statistic before broadcasting. onPushMsg forwards the raw payload text, and onToken stores the
 * registration token in shared preferences and broadcasts it with an error code.
 */
package com.tencent.android.hwpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.huawei.hms.support.api.push.PushReceiver;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.logging.TLogger;
import com.tencent.android.tpush.stat.ServiceStat;

import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWPushMessageReceiver extends PushReceiver {

	/**
	 * Writes only when Huawei debug mode is on; any Throwable, including one from the config
	 * check, is logged and not rethrown.
	 */
	public static void logDebug(String message) {
		try {
			if (XGPushConfig.isHuaweiDebug()) {
				writeDebugFile(message);
			}
		} catch (Throwable e) {
			TLogger.e("OtherPush_XG_HW", "showToast", e);
		}
	}

	/**
	 * Opens tpns.txt at the external storage root in append mode, so each call adds one
	 * CRLF-terminated line; failures are swallowed.
	 */
	public static void writeDebugFile(String message) {
		FileWriter fw = null;
		try {
			String fileName = Environment.getExternalStorageDirectory() + "/tpns.txt";
			fw = new FileWriter(fileName, true);
			fw.write(message + "\r\n");
			fw.flush();
            fw.close();
		} catch (Throwable e) {
			if (fw != null) {
				try {
					fw.close();
				} catch (Throwable e2) {
				}
				;
			}
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (Throwable e2) {
				}
				;
			}

		}

	}

	@Override
	public void onEvent(Context context, Event event, Bundle bundle) {
		// the VIP service, when present, listens on its own action
		String inner_action = "com.tencent.android.tpush.action.FEEDBACK";
		try {
			// Loading the class by name tests whether it exists; only ClassNotFoundException is
			// caught, which leaves the default action.
			Class.forName("com.tencent.android.tpush.service.XGVipPushService");
			inner_action = "com.tencent.android.xg.vip.action.FEEDBACK";
		} catch (ClassNotFoundException e1) {

		}

		try {

			// A null bundle throws here, and the outer catch ends the method with no broadcast and
			// no call to super.onEvent.
			String content = bundle.getString("pushMsg");
			TLogger.ii("OtherPush_XG_HW", "onEvent content : " + content);

			Intent intent = new Intent(inner_action);

			intent.putExtra("TPUSH.FEEDBACK", 4);
			intent.putExtra("PUSH.CHANNEL", 4);
			intent.putExtra("pushChannel", 102);
			intent.putExtra("action", 0);
			// The type extra is a Long: 1 for events here and 2 in onPushMsg.
			intent.putExtra("type", Long.valueOf(1L));

			boolean hasPushTime = false;
			if (content != null && !TextUtils.isEmpty(content)) {
				HashMap<String, String> otherContent = new HashMap<String, String>();
				// Each array element is cast to JSONObject; when several elements carry the same
				// key, the later element overwrites the earlier extra.
				JSONArray jsonA = new JSONArray(content);
				if (jsonA.length() > 0) {
					for (int i = 0; i < jsonA.length(); i++) {
						JSONObject retJSON = (JSONObject) jsonA.opt(i);
						if (!retJSON.isNull("msgId")) {
							// Ids arrive as strings and are parsed with Long.valueOf; a
							// non-numeric value throws, and the outer catch then skips the
							// broadcast.
							intent.putExtra("msgId", Long.valueOf(retJSON.getString("msgId")));
						}
						if (!retJSON.isNull("busiMsgId")) {
							intent.putExtra("busiMsgId", Long.valueOf(retJSON.getString("busiMsgId")));
						}
						// Only an object with none of the six known keys is copied whole into
						// custom_content; an object with any known key adds nothing there.
						if (retJSON.isNull("busiMsgId") && retJSON.isNull("msgId") && retJSON.isNull("groupId") && retJSON.isNull("ts") && retJSON.isNull("targetType") && retJSON.isNull("source")) {
							Iterator<String> it = retJSON.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = retJSON.getString(key);
								otherContent.put(key, value);
							}
						}
						if (!retJSON.isNull("groupId")) {
							intent.putExtra("groupId", retJSON.getString("groupId"));
						}
						if (!retJSON.isNull("ts")) {
							// ts is in seconds and is stored in milliseconds: a ts of "12" becomes
							// a pushTime of 12000.
							intent.putExtra("pushTime", Long.valueOf(retJSON.getString("ts")).longValue() * 1000);
							hasPushTime = true;
						}
						if (!retJSON.isNull("targetType")) {
							intent.putExtra("targetType", Long.valueOf(retJSON.getString("targetType")).longValue());
						}
						if (!retJSON.isNull("source")) {
							intent.putExtra("source", Long.valueOf(retJSON.getString("source")).longValue());
						}

					}

				}

				// Falls back to the current time in milliseconds when no element had ts, including
				// when the array is empty.
				if (!hasPushTime) {
					intent.putExtra("pushTime", System.currentTimeMillis());
				}
				// Becomes "{}" when no object was copied; for null or empty content, neither this
				// nor pushTime is set.
				intent.putExtra("custom_content", new JSONObject(otherContent).toString());
			}

			// Unlike pushTime, this is in seconds.
			intent.putExtra("timestamps", System.currentTimeMillis() / 1000);

			intent.setPackage(context.getPackageName());
			// The statistic is reported before the broadcast; an exception in either skips
			// everything after it.
			ServiceStat.appReportNotificationClicked(context, intent);

			context.sendBroadcast(intent);

			super.onEvent(context, event, bundle);

		} catch (Throwable e) {
			TLogger.ww("OtherPush_XG_HW", "onEvent ", e);

		}

	}

	@Override
	public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
		String inner_action = "com.tencent.android.tpush.action.PUSH_MESSAGE";

		try {
			Class.forName("com.tencent.android.tpush.service.XGVipPushService");
			inner_action = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
		} catch (ClassNotFoundException e1) {

		}

		try {

			// The payload is decoded as UTF-8 and forwarded unparsed, with custom_content left
			// empty.
			String content = new String(bytes, "UTF-8");
			TLogger.ii("OtherPush_XG_HW", "PUSH message content :" + content);

			Intent intent = new Intent(inner_action);
			intent.putExtra("PUSH.CHANNEL", 4);
			intent.putExtra("pushChannel", 102);
			intent.putExtra("content", content);
			intent.putExtra("custom_content", "");
			intent.putExtra("type", Long.valueOf(2L));
			intent.setPackage(context.getPackageName());
			context.sendBroadcast(intent);

		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Returns false whether or not the broadcast succeeded.
		return false;
	}

	@Override
	public void onPushState(Context context, boolean pushState) {
		TLogger.ii("OtherPush_XG_HW", "onPushState:" + pushState);
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		TLogger.ii("OtherPush_XG_HW", "otherpush huawei register onToken: " + token);
		// Only a non-null, non-empty token is saved; commit() writes synchronously.
		if (token != null && token.length() != 0) {
			SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("tpush.vip.shareprefs",
					Context.MODE_PRIVATE
							);
			SharedPreferences.Editor edit = sharedPreferences.edit();
			edit.putString("huawei_token", token);
			edit.commit();
		}

		String inner_action = "com.tencent.android.tpush.action.FEEDBACK";
		try {
			Class.forName("com.tencent.android.tpush.service.XGVipPushService");
			inner_action = "com.tencent.android.xg.vip.action.FEEDBACK";
		} catch (ClassNotFoundException e1) {

		}
		try {
			Intent intent = new Intent(inner_action);
			int ret = 0;
			if (token == null) {
				// The error code is -1 only for a null token; an empty token reports 0 but was not
				// stored above.
				ret = -1;
			}
			intent.putExtra("TPUSH.ERRORCODE", ret);
			intent.putExtra("other_push_token", token);
			intent.putExtra("TPUSH.FEEDBACK", 1);
			intent.putExtra("PUSH.CHANNEL", 4);
			intent.putExtra("pushChannel", 102);
			intent.setPackage(context.getApplicationContext().getPackageName());
			context.getApplicationContext().sendBroadcast(intent);
		} catch (Throwable e) {

		}
		// Runs after the broadcast regardless of its outcome; a null token is logged as "null".
		logDebug("getHWToken: " + token);
	}

}
