package com.tencent.falco.base.downloader;

import android.content.Context;

import com.tencent.falco.base.downloader.core.DownLoadClientCenter;
import com.tencent.falco.base.downloader.core.IService2ClientListener;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.downloader.utils.LogUtil;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载组件的客户端：命令经DownLoadClientCenter发给下载服务进程，
 * 服务的回包按url分发给各自的listener
 */
public class DownLoaderComponent implements DownLoaderInterface, IService2ClientListener {
    public static final String TAG = "txDownLoader";

    public static final int CMD_DOWNLOAD = 1;
    public static final int CMD_CANCEL = 2;
    public static final int CMD_RESUME = 3;
    public static final int CMD_PAUSE = 4;

    public DownLoadClientCenter clientCenter = new DownLoadClientCenter();
    public Map<String, IDownLoaderListener> listeners = new ConcurrentHashMap<>();

    @Override
    public void init2(Context context) {
        clientCenter.setContext(context.getApplicationContext());
        clientCenter.setListener(this);
    }

    @Override
    public void setAdapter(DownLoaderComponentAdapter adapter) {
        if (adapter != null) {
            LogUtil.setLogger(adapter.getLogger());
        }
    }

    @Override
    public void download(String url, String savePath, int priority, int maxSpeed, IDownLoaderListener listener) {
        if (listener != null) {
            listeners.put(url, listener);
        }
        DownLoadInfo info = newCommand(CMD_DOWNLOAD, url);
        info.filePath = savePath;
        info.priority = priority;
        info.maxSpeedLimit = maxSpeed;
        clientCenter.download(info);
    }

    @Override
    public void pause(String url) {
        clientCenter.download(newCommand(CMD_PAUSE, url));
    }

    @Override
    public void resume(String url) {
        clientCenter.download(newCommand(CMD_RESUME, url));
    }

    @Override
    public void cancel(String url) {
        clientCenter.download(newCommand(CMD_CANCEL, url));
    }

    private DownLoadInfo newCommand(int cmd, String url) {
        DownLoadInfo info = new DownLoadInfo();
        info.cmd = cmd;
        info.url = url;
        return info;
    }

    /**
     * 状态：0完成，1失败，2进度，5取消，其余（开始、暂停等）只通知状态变化
     */
    @Override
    public void onResponse(DownLoadInfo info) {
        IDownLoaderListener listener = listeners.get(info.url);
        if (listener == null) {
            LogUtil.warn(TAG, "no listener for url:" + info.url);
            return;
        }
        if (info.state == 2) {
            listener.onProgress(info.url, info.fileLength, info.filePercentage, info.fileDownloadSpeed);
            return;
        }
        listener.onFailure(info.state, info.url, info.filePath, info.errorCode);
        if (info.state == 0) {
            listeners.remove(info.url);
            listener.onComplete(info.url, info.filePath);
        } else if (info.state == 1 || info.state == 5) {
            listeners.remove(info.url);
            listener.onFailure(info.errorCode, info.url, info.filePath);
        }
    }

    @Override
    public void onDestroy() {
        listeners.clear();
    }
}
