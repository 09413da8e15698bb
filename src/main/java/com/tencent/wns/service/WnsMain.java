package com.tencent.wns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.base.Global;
import com.tencent.wns.debug.WnsLog;

/**
 * WNS服务：客户端绑定后得到WnsBinder；启动时恢复上次的账号
 */
public class WnsMain extends Service {
    public static final String TAG = "WnsMain";

    @Override
    public void onCreate() {
        super.onCreate();
        if (!Global.isInitialized()) {
            Global.init(getApplicationContext(), null);
        }
        WnsLog.info(TAG, "WnsMain created");
        WnsBinder.INSTANCE.recoverServants();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return WnsBinder.INSTANCE;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}
