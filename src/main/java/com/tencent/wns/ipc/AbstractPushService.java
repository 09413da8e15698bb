/*
 * Base Android push service: binding returns null, and each start intent goes to
 * PushUtil.handleIntent before the platform's default start mode is returned.
 */
package com.tencent.wns.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbstractPushService extends Service
	implements IPushClient
{
	public static final String TAG = "AbstractPushService";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void release() {
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushUtil.handleIntent(this, intent);
		return super.onStartCommand(intent, flags, startId);
	}
}
