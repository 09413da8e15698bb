/*
 * Turns a system broadcast into a number code and starts EmptyService in this app's package with
 * that number in the param_scene extra. Every broadcast received leads to exactly one service
 * start, whether or not its action is recognised.
 */
package com.tencent.wns.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.tencent.wns.debug.WnsLog;

public class AutoStartReceiver extends BroadcastReceiver {

	public static final String TAG = "AutoStartReceiver";

	private void startEmptyService(Context applicationContext, int scene) {
		Intent service = new Intent();
		service.setClassName(applicationContext.getPackageName(), "com.tencent.wns.export.EmptyService");
		service.putExtra("param_scene", scene);
		applicationContext.startService(service);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The number stays -2 when the intent is null, the action is empty, or the action matches
		// none of the checks below. EmptyService's handleStartIntent reads it as the start scene.
		int scene = -2;
		if (intent != null) {
			String action = intent.getAction();
			WnsLog.info("AutoStartReceiver", "recv broadcast " + action);
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
					scene = 4;
				} else if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
					scene = 5;
				} else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
					scene = 6;
				} else if (action.equals("android.intent.action.PACKAGE_REMOVED")) {
					scene = 7;
				} else if (action.equals("android.intent.action.PACKAGE_REPLACED")) {
					scene = 8;
				} else if (action.equals(Intent.ACTION_USER_PRESENT)) {
					scene = 10;
				} else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
					scene = 9;
				}
			}
		}
		startEmptyService(context, scene);
	}

}
