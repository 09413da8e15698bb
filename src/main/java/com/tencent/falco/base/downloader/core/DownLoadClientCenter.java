/*
 * Queues download requests in the client process and hands them to a bound download service
 * through a Binder interface, then passes the service's results to one listener on the main
 * thread. download() puts each request on taskQueue; if downLoadReq is still null it binds the
 * service, and the connection callback later posts sendTask, which drains the queue one item per
 * run. Each request carries rspStub's binder and this process's pid so the service can answer.
 * downLoadReq is read and written under the object's monitor, and launching allows only one bind
 * attempt at a time.
 */
package com.tencent.falco.base.downloader.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.tencent.falco.base.downloader.service.DownLoadService;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadReq;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.falco.base.downloader.utils.Utils;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 客户端处理
 */

public class DownLoadClientCenter implements ThreadCenter.HandlerKeyable {

    public static final String TAG = "txDownLoader";

    public static final String SEND_TASK = "SEND_TASK";

    public Context context = null;
    public ConcurrentLinkedQueue<DownLoadInfo> taskQueue = new ConcurrentLinkedQueue<>();
    public IService2ClientListener listener;
    /**
     * True while a bind is pending; it goes back to false on connect, on disconnect, or at the
     * 5-second check in startService.
     */
    public AtomicBoolean launching = new AtomicBoolean(false);

    /**
     * Sends one queued request per run and re-posts itself while the queue is non-empty, so three
     * queued items take three posted runs. A failed send puts the item back, so the queue is
     * non-empty again and another run is posted.
     */
    public Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            //如果service还没连上，就不发送，等连上后会再触发该任务
            if (isServiceConnected()) {
                DownLoadInfo info = taskQueue.poll();
                if (info != null) {
                    sendToService(info);
                }
                LogUtil.info(TAG, "send  waiting task...info=" + info);
                if (!taskQueue.isEmpty()) {
                    ThreadCenter.postTask(this, SEND_TASK);
                }
            }
        }
    };


    public IDownLoadRsp rspStub = new IDownLoadRsp.Stub() {

        @Override
        public void onResult(final DownLoadInfo info) throws RemoteException {

            // Binder calls normally arrive on a binder pool thread, so unless this is already the
            // main looper the result is posted to the UI thread before the listener sees it.
            if (Looper.getMainLooper() == Looper.myLooper()) {

                if (listener != null) {

                    listener.onResponse(info);
                }
            } else {
                ThreadCenter.postToUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {

                            listener.onResponse(info);
                        }
                    }
                });
            }

        }
    };

    /**
     * Null means there is no live connection, which is what isServiceConnected and sendToService
     * rely on; it is only touched under this object's lock.
     */
    public IDownLoadReq downLoadReq = null;

    public void startService() {

        // Only the caller that flips launching from false to true binds; other callers log and
        // return while a bind is in progress.
        if (launching.compareAndSet(false, true)) {
            LogUtil.warn(TAG, "start service...");

            bindDownLoadService();

            // If launching is still true after 5 seconds, no connect or disconnect callback has
            // come, so the flag is cleared and, if still unconnected, startService runs again,
            // starting another bind and another 5-second wait.
            ThreadCenter.postDelayedTask(this,new Runnable() {
                @Override
                public void run() {
                    if (launching.get()) {
                        launching.set(false);
                        if (!isServiceConnected()) {
                            LogUtil.error(TAG, "start service fail");
                            startService();
                        }
                    }
                }
            }, 5 * 1000);

        } else {
            LogUtil.warn(TAG, "service  in launching, please wait...");
        }

    }


    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.info(TAG, "download service connected");
            synchronized (DownLoadClientCenter.this) {
                // Must be set before sendTask is posted, because sendTask does nothing while
                // downLoadReq is null.
                downLoadReq = IDownLoadReq.Stub.asInterface(service);
            }

            // Flushes the requests that were queued while the bind was pending.
            ThreadCenter.postTask(sendTask, SEND_TASK);
            launching.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.error(TAG, "download service disconnected");
            synchronized (DownLoadClientCenter.this) {
                downLoadReq = null;
            }

            launching.set(false);

        }

        @Override
        public void onBindingDied(ComponentName name) {

        }
    };


    private void bindDownLoadService() {
        try {
            // BIND_AUTO_CREATE creates the service if it is not running; a false return or an
            // exception is only logged, and the 5-second check in startService retries.
            boolean ret = context.bindService(new Intent(
                    context, DownLoadService.class), connection,
                    Context.BIND_AUTO_CREATE);

            LogUtil.info(TAG, "bind service result " + ret);

            if (!ret) {
                LogUtil.error(TAG, "\u542f\u52a8download Service\u5931\u8d25 bind service false");
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "\u542f\u52a8download Service\u5931\u8d25 " + e.getMessage());

        }
    }

    /**
     * Must be called before startService or download, since binding and the pid lookup both use
     * this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isServiceConnected() {
        synchronized (this) {
            return downLoadReq != null;
        }
    }


    private void sendToService(DownLoadInfo info) {
        synchronized (this) {
            try {


                // The service uses these two fields to route results back to this process.
                info.rsp = rspStub.asBinder();
                info.pid = Utils.getPid(context);

                // Runs under the lock, so onServiceDisconnected cannot null downLoadReq in the
                // middle of the call.
                downLoadReq.download(info);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                LogUtil.error(TAG, "download service disconnected");
                taskQueue.offer(info);
            }

        }
    }

    public void setListener(IService2ClientListener listener) {
        this.listener = listener;
    }

    /**
     * 任务先放入队列缓存，如果服务还没连接上，就先启动服务，连接后再发送
     *
     */
    public void download(DownLoadInfo info) {

        // The request is queued first in every case, so sendTask sends it whether the service is
        // already bound or only connects later.
        taskQueue.offer(info);

        if (!isServiceConnected()) {
            LogUtil.error(TAG, "download service not ready, start it again!");
            startService();
        }else {

            ThreadCenter.postTask(sendTask, SEND_TASK);
        }

    }




}
