package com.tencent.wns.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.base.Global;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.debug.WnsLog;

/**
 * WNS服务：客户端绑定后得到WnsBinder；启动时记下这次启动（频繁重启时进入安全模式），
 * 恢复上次的账号并开始心跳闹钟；运行太久的服务进程由WnsSuicide定时检查后退出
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
        WnsProtect.recordRestart(System.currentTimeMillis());
        WnsBinder.INSTANCE.recoverServants();
        WnsAlarm.start();
        SimpleClock.cancel(WnsSuicide.clock);
        WnsSuicide.clock = SimpleClock.set(WnsSuicide.CHECK_INTERVAL_MS, WnsSuicide.CHECK_INTERVAL_MS, WnsSuicide.clockListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return WnsBinder.INSTANCE;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("start_source")) {
            WnsBinder.INSTANCE.setStartSource(intent.getIntExtra("start_source", 1));
        }
        return START_STICKY;
    }
}
