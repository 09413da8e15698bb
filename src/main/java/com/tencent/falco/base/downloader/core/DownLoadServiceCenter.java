/*
 * Runs in the download service, keeping one downloader per URL and passing its progress and state
 * callbacks to every client process that asked for that URL. handleCommand stores each caller's
 * response binder by pid in binders and adds the pid under the URL in pidsByUrl, then starts,
 * pauses, resumes or cancels that URL's downloader in downLoaders. Downloader callbacks come back
 * through onProgress and onFailure, which build a DownLoadInfo per pid and send it over that pid's
 * binder. A dead binder drops its pid, and losing a URL's last pid cancels that download.
 * Connectivity broadcasts pause all downloads and start a probe that later resumes or cancels
 * them.
 */
package com.tencent.falco.base.downloader.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.downloader.utils.NetworkUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 下载服务端处理
 */

public class DownLoadServiceCenter implements IDownLoaderListener, INetworkListener , ThreadCenter.HandlerKeyable{

    public static final String TAG = "txDownLoader";

    public Context context;

    /**
     * Registered in init and unregistered in destroy; it reports connectivity changes to
     * onNetworkStateChanged.
     */
    public NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Counts failed probes since the last connectivity change and picks the delay before the next
     * probe.
     */
    public int retryCount = 0;

    /**
     * These three maps must stay in step: binders maps a client pid to its response binder,
     * downLoaders maps a URL to its single downloader, and pidsByUrl maps a URL to the pids
     * waiting on it.
     */
    public ConcurrentHashMap<String, IBinder> binders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, DownLoaderImp> downLoaders = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Set<String>> pidsByUrl = new ConcurrentHashMap<>();


    /**
     * Network probe after a loss. Traced from onNetworkStateChanged: the first run comes after 1s
     * and, with retryCount 0, waits 3s more, then 5s, then 8s. The fourth failed run finds
     * retryCount 3, cancels every download and stops, about 17s after the loss. If the network is
     * back but isWifi() is false, nothing is resumed and no further probe is posted.
     */
    public Runnable detectNetworkTask = new Runnable() {
        @Override
        public void run() {

            if (NetworkUtil.isActiveNetworkAvailable(context)) {

                if (NetworkUtil.isWifi()) {
                    resumeAll();
                    LogUtil.error(TAG, "DetectNetWork network restore ,and is wifi resume donwnload!!");
                }


            } else {
                int delayTime = 0;

                if (retryCount == 0) {
                    delayTime = 3000;
                    LogUtil.error(TAG, "DetectNetWork 2 time wait 3s to detect");
                } else if (retryCount == 1) {
                    delayTime = 5000;
                    LogUtil.error(TAG, "DetectNetWork 3 time wait 5s to detect");
                } else if (retryCount == 2) {
                    delayTime = 8000;
                    LogUtil.error(TAG, "DetectNetWork 4 time wait 8s to detect");
                } else {

                    //如果最后一次检测还没有好，那么就取消下载
                    retryCount = 0;
                    cancelAll();
                    LogUtil.error(TAG, "DetectNetWork retry time over 4!!!!!");

                    //结束检测
                    ThreadCenter.removeTask(detectNetworkTask);
                    return;
                }

                retryCount++;
                // Posted with this object as key, so clearTasks in destroy also stops a pending
                // probe.
                ThreadCenter.postDelayedTask(DownLoadServiceCenter.this,detectNetworkTask, delayTime);

            }

        }
    };

    private void pauseAll() {
        for (Map.Entry<String, DownLoaderImp> entry : downLoaders.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {

            } else {
                entry.getValue().pause(entry.getKey());
            }
        }
    }

    private void resumeAll() {
        for (Map.Entry<String, DownLoaderImp> entry : downLoaders.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {

            } else {
                entry.getValue().resume(entry.getKey());
            }
        }
    }

    private void cancelAll() {
        for (Map.Entry<String, DownLoaderImp> entry : downLoaders.entrySet()) {
            if (entry == null || entry.getKey() == null || entry.getValue() == null) {

            } else {
                entry.getValue().cancel(entry.getKey());
            }
        }
    }

    /**
     * Delivers one update over the binder in info.rsp; an update without a binder is skipped.
     */
    public void sendToClient(DownLoadInfo info) {

        IBinder rsp = info.rsp;
        LogUtil.debug(TAG,"ServiceCenter send2Client pid:" + info.pid);
        if (rsp != null) {
            try {
                IDownLoadRsp.Stub.asInterface(rsp).onResult(info);
            } catch (RemoteException e) {
                LogUtil.printStackTrace(e);
                //binder死了，将这个客户端干掉，最后一个客户端死了则取消下载
                binders.remove(info.pid);
                Set<String> pids = pidsByUrl.get(info.url);
                if (pids != null) {
                    pids.remove(info.pid);
                    if (pids.isEmpty()) {
                        DownLoaderImp downloader = downLoaders.get(info.url);
                        if (downloader != null) {
                            downloader.cancel(info.url);
                        }
                        downLoaders.remove(info.url);
                        pidsByUrl.remove(info.url);
                    }
                }

                LogUtil.error(TAG,"ServiceCenter send2Client error pid:" + info.pid);

            }
        }
    }

    /**
     * Must run before handleCommand, since new downloaders are initialised with this context.
     */
    public void init(Context context) {
        this.context = context;
        // DownLoaderImp takes its Halley downloader from HalleyHelper, which needs the context.
        HalleyHelper.init(context, HalleyHelper.port);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);
        networkReceiver.setListener(this);
    }

    public void destroy() {

        LogUtil.error(TAG,"DownLoadServiceCenter destroy!!!");

        // Drops all pid and URL bookkeeping; the downloaders are released from the map without any
        // cancel call here.
        binders.clear();
        downLoaders.clear();
        pidsByUrl.clear();
        networkReceiver.clearListener();
        context.unregisterReceiver(networkReceiver);

        //如果服务要关闭了，把所有的定时任务都停下来
        ThreadCenter.clearTasks(this);
    }

    /**
     * The caller is registered before the command is handled, so even a failed command is reported
     * to it through notifyFailed. An empty pid skips registration, and that caller then gets no
     * callbacks.
     */
    public void handleCommand(DownLoadInfo info) {

        LogUtil.info(TAG, "handle() called with:" + " info = [" + info + "]");
        if (!TextUtils.isEmpty(info.pid)) {

            binders.put(info.pid, info.rsp);

            Set<String> pids = pidsByUrl.get(info.url);
            if (pids == null) {
                pids = new CopyOnWriteArraySet<>();
            }
            // A repeated pid is ignored by the set. Because the set is a CopyOnWriteArraySet, the
            // callback loops can iterate it while sendToClient removes dead pids.
            pids.add(info.pid);
            pidsByUrl.put(info.url, pids);

        }

        switch (info.cmd) {

            // Command 1 starts a download. A second request for a URL that is already downloading
            // is only logged, but its pid was added above, so that caller also receives the
            // running download's progress and result.
            case 1:

                if (downLoaders.containsKey(info.url)) {
                    LogUtil.error(TAG, "has same download task");
                } else {
                    DownLoaderImp downloader = new DownLoaderImp();
                    downloader.init2(context);
                    // No adapter is set, and this object is the listener, so all downloader events
                    // come back through onProgress and onFailure here.
                    downloader.setAdapter((DownLoaderInterface.DownLoaderComponentAdapter) null);
                    downloader.setListener(this);
                    downLoaders.put(info.url, downloader);
                    downloader.download(info.url, info.filePath, info.priority, info.maxSpeedLimit, null);
                }


                break;
            // Commands 4, 3 and 2 pause, resume and cancel an existing URL. For an unknown URL,
            // every pid registered under it gets state 1 with error code -5003, and the URL's
            // entries are removed.
            case 4:
                if (downLoaders.containsKey(info.url)) {
                    downLoaders.get(info.url).pause(info.url);
                } else {
                    notifyFailed(info.url);
                    LogUtil.error(TAG, "has not download task 2 pause");
                }
                break;
            case 3:
                if (downLoaders.containsKey(info.url)) {
                    downLoaders.get(info.url).resume(info.url);
                } else {
                    notifyFailed(info.url);
                    LogUtil.error(TAG, "has not download task 2 resume");
                }
                break;

            case 2:
                if (downLoaders.containsKey(info.url)) {
                    downLoaders.get(info.url).cancel(info.url);
                } else {
                    notifyFailed(info.url);
                    LogUtil.error(TAG, "has not download task 2 cancel");
                }
                break;
            // An unrecognised command value is answered the same way as a command for a URL with
            // no task.
            default:
                notifyFailed(info.url);
                LogUtil.error(TAG, "your download cmd:" + info.cmd);
                break;

        }
    }


    @Override
    public void onNetworkStateChanged(int what) {

        //网络状态一旦变化，就重置检测次数
        retryCount = 0;

        // The value 100 takes the pause-and-probe path, with the first probe after 1 second; any
        // other value cancels a pending probe and resumes everything.
        if (what == 100) {


            //检测前先把所有任务停止，如果检测到正常了再重启
            pauseAll();

            LogUtil.error(TAG, "network close, first pause all download task, and ready to test network 4 times");


            LogUtil.error(TAG, "DetectNetWork  1  time wait 1s to detect");
            ThreadCenter.postDelayedTask(this,detectNetworkTask, 1000);

        } else {

            LogUtil.error(TAG, "network restore !!");
            ThreadCenter.removeTask(detectNetworkTask);
            resumeAll();
        }
    }

    /**
     * 下载状态变化的回调，下载结束时移除对应的任务
     */
    @Override
    public void onFailure(int state, String url, String filePath, int errCode) {
        // Reports the state to every pid waiting on the URL. For states 0, 1 and 5 it then
        // detaches the downloader and removes the URL from both maps and from the downloader, so a
        // later command 1 for that URL creates a fresh downloader. Other states leave the task
        // registered.
        if (TextUtils.isEmpty(url)) {
            LogUtil.error(TAG, "onDownloadStateChanged url is null");
        } else {
            DownLoaderImp downloader = downLoaders.get(url);
            if (downloader == null) {
                downLoaders.remove(url);
                pidsByUrl.remove(url);
                LogUtil.error(TAG, "onDownloadStateChanged downloader is null state:" + state + " url:" + url);
            } else {
                Set<String> pids = pidsByUrl.get(url);
                if (pids == null) {
                    LogUtil.error(TAG, "onDownloadStateChanged pids can not happen!!!!!");
                } else {

                    // The loop runs over a copy because sendToClient may remove pids from the live
                    // set as binders fail.
                    Set<String> pidsCopy = new CopyOnWriteArraySet<>(pids);

                    for (String pid : pidsCopy) {
                        if (TextUtils.isEmpty(pid)) {

                        } else {
                            IBinder rsp = binders.get(pid);

                            if (rsp == null) {
                                LogUtil.error(TAG, "onDownloadStateChanged rsp is null pid:" + pid);
                            } else {
                                DownLoadInfo info = new DownLoadInfo();
                                info.pid = pid;
                                info.url = url;
                                info.filePath = filePath;
                                info.state = state;
                                info.errorCode = errCode;
                                info.rsp = binders.get(pid);
                                sendToClient(info);
                            }

                        }
                    }

                }
                if (state == 0 || state == 1
                        || state == 5) {
                    downloader.resetListener(this);

                    downLoaders.remove(url);
                    pidsByUrl.remove(url);
                    downloader.removeTask(url);
                    LogUtil.error(TAG, "download finished need remove url");
                }
            }
        }

    }

    @Override
    public void onProgress(String url, long total, int percent, int speed) {
        // Each pid under the URL gets state 2 with the current length, percentage and speed. The
        // loop reads the live copy-on-write set, whose iterator is unaffected by removals made in
        // sendToClient.
        DownLoaderImp downloader1 = downLoaders.get(url);

        if (downloader1 == null) {
            downLoaders.remove(url);
            LogUtil.error(TAG, "onProgress downloader is null");
        } else {
            Set<String> pids = pidsByUrl.get(url);

            if (pids == null) {
                LogUtil.error(TAG, "onProgress pids can not happen!!!!!");
            } else {
                for (String pid : pids) {
                    DownLoadInfo info = new DownLoadInfo();
                    info.pid = pid;
                    info.url = url;
                    info.fileLength = total;
                    info.filePercentage = percent;
                    info.fileDownloadSpeed = speed;
                    info.state = 2;
                    info.errorCode = 0;
                    info.rsp = binders.get(pid);
                    sendToClient(info);

                }

            }
        }

    }

    /**
     * Sends state 1 with -5003 to each waiting pid, then removes the URL from both maps whether or
     * not a downloader existed.
     */
    private void notifyFailed(String url) {
        Set<String> pids = pidsByUrl.get(url);
        if (pids == null) {
            LogUtil.error(TAG, "notifyClientFailed pids can not happen!!!!!");
        } else {
            for (String pid : pids) {
                DownLoadInfo info = new DownLoadInfo();
                info.pid = pid;
                info.url = url;
                info.state = 1;
                info.errorCode = -5003;
                info.rsp = binders.get(pid);
                sendToClient(info);

            }
        }
        downLoaders.remove(url);
        pidsByUrl.remove(url);
    }

    /**
     * This overload and onComplete do nothing, so every state a client sees comes from onProgress,
     * the four-argument onFailure or notifyFailed.
     */
    @Override
    public void onFailure(int state, String url, String path) {

    }

    @Override
    public void onComplete(String url, String SavePath) {

    }
}
