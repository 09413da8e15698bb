/*
 * Hosts the download engine in a bound Android service. onCreate initializes NetworkUtil and then
 * builds and initializes a DownLoadServiceCenter, and clients that bind receive the IDownLoadReq
 * binder. Each download call on that binder is forwarded to the center's handleCommand, and
 * onDestroy tears the center down.
 */
package com.tencent.falco.base.downloader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.tencent.falco.base.downloader.core.DownLoadServiceCenter;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.NetworkUtil;

/**
 * 后台服务
 */
public class DownLoadService extends Service {

    public static final String TAG = "txDownLoader";
    public Binder binder = new IDownLoadReq.Stub() {
        @Override
        public void download(DownLoadInfo req) throws RemoteException {
            // The center is only assigned in onCreate, so this check means a request that arrives
            // while center is unset is dropped without any notice to the caller.
            if (getCenter(DownLoadService.this) != null) {
                getCenter(DownLoadService.this).handleCommand(req);
            }
        }
    };
    public DownLoadServiceCenter center;

    public static DownLoadServiceCenter getCenter(DownLoadService service) {
        return service.center;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.verbose(TAG, "download service create");
        // NetworkUtil.init runs before the center is created, so its context-free helpers already
        // have a context when center.init runs.
        NetworkUtil.init(this);
        center = new DownLoadServiceCenter();
        center.init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Work arrives only through the binder, so nothing is done here; START_NOT_STICKY means
        // the system does not recreate the service after its process is killed unless it is
        // started or bound again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.verbose(TAG, "download service destroy");
        center.destroy();
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.verbose(TAG, "download service onRebind ok");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.verbose(TAG, "download service onUnbind ok");
        // Returning false tells the system not to call onRebind when clients bind again, so the
        // onRebind log above is not reached under this setting.
        return false;
    }
}
