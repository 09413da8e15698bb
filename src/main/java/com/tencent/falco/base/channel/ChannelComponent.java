package com.tencent.falco.base.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.tencent.falco.base.libapi.channel.ChannelCallback;
import com.tencent.falco.base.libapi.channel.ChannelCreateCallback;
import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.ChannelServiceAdapter;
import com.tencent.falco.base.libapi.channel.PushCallback;
import com.tencent.falco.base.libapi.channel.helper.CsTask;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginInfo;
import com.tencent.falco.base.libapi.wns.WnsInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间请求的通道，建在WNS长连接上。
 * 命令名：字符串命令原样发送；服务名+方法名为"servant-func"；
 * 数字命令为"ilive.cmd.subCmd"（十进制）
 */
public class ChannelComponent implements ChannelInterface {
    public static final String TAG = "ChannelComponent";
    public static final int DEFAULT_TIMEOUT_MS = 15000;
    public static final int CODE_NO_WNS = -1;

    public ChannelServiceAdapter adapter;
    public LoginInfo loginInfo;
    public PushCallback pushCallback;
    public final SparseArray<List<PushCallback>> pushCallbacks = new SparseArray<>();

    public ChannelComponent(ChannelServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void init2(Context context) {
    }

    @Override
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    @Override
    public void createChannel(ChannelCreateCallback callback) {
        if (adapter.getWns() == null) {
            callback.onFailure(CODE_NO_WNS, "wns is not ready");
        } else {
            callback.onSuccess();
        }
    }

    @Override
    public synchronized void registerPush(int cmd, PushCallback callback) {
        List<PushCallback> list = pushCallbacks.get(cmd);
        if (list == null) {
            list = new ArrayList<>();
            pushCallbacks.put(cmd, list);
        }
        list.add(callback);
    }

    @Override
    public void setPushCallback(PushCallback callback) {
        pushCallback = callback;
    }

    /**
     * 收到后台的push：先交给该cmd注册的回调，再交给总回调
     */
    public void onPush(int cmd, byte[] body) {
        List<PushCallback> list;
        synchronized (this) {
            List<PushCallback> registered = pushCallbacks.get(cmd);
            list = registered == null ? new ArrayList<PushCallback>() : new ArrayList<>(registered);
        }
        for (PushCallback callback : list) {
            callback.onPush(cmd, body);
        }
        if (pushCallback != null) {
            pushCallback.onPush(cmd, body);
        }
    }

    @Override
    public void sendRequest(String cmd, byte[] data, int timeout, final ChannelCallback callback) {
        WnsInterface wns = adapter.getWns();
        if (wns == null) {
            if (callback != null) {
                callback.onError(false, CODE_NO_WNS, "wns is not ready");
            }
            return;
        }
        log("send " + cmd);
        wns.send(loginInfo == null ? 0 : loginInfo.userId, cmd, data, timeout, new WnsInterface.WnsCallback() {
            @Override
            public void onResponse(final int code, final boolean isTimeout, final String msg, final byte[] rsp) {
                if (callback == null) {
                    return;
                }
                // 回包在主线程交给调用方
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 0) {
                            callback.onRecv(rsp);
                        } else {
                            callback.onError(isTimeout, code, msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void sendRequest(String cmd, byte[] data, ChannelCallback callback) {
        sendRequest(cmd, data, DEFAULT_TIMEOUT_MS, callback);
    }

    @Override
    public void sendRequest(String servantName, String funcName, byte[] data, ChannelCallback callback) {
        sendRequest(servantName + "-" + funcName, data, DEFAULT_TIMEOUT_MS, callback);
    }

    @Override
    public void sendRequest(int cmd, int subCmd, byte[] data, ChannelCallback callback) {
        sendRequest(numberedCommand(cmd, subCmd), data, DEFAULT_TIMEOUT_MS, callback);
    }

    public static String numberedCommand(int cmd, int subCmd) {
        return "ilive." + cmd + "." + subCmd;
    }

    @Override
    public CsTask newTask() {
        return new Task();
    }

    @Override
    public void sendOneWay(String cmd, byte[] data, ChannelCallback callback) {
        sendRequest(cmd, data, DEFAULT_TIMEOUT_MS, callback);
    }

    @Override
    public void sendOneWay(int cmd, int subCmd, byte[] data, ChannelCallback callback) {
        sendRequest(cmd, subCmd, data, callback);
    }

    @Override
    public PushReceiver getPushReceiver() {
        return new Receiver();
    }

    private void log(String msg) {
        LogInterface log = adapter.getLogger();
        if (log != null) {
            log.i(TAG, msg);
        }
    }

    @Override
    public synchronized void onDestroy() {
        pushCallbacks.clear();
        pushCallback = null;
    }

    /**
     * 请求参数；取消后回调不再生效
     */
    public static class Task implements CsTask {
        public int timeout = DEFAULT_TIMEOUT_MS;
        public int retryTimes;
        public int priority;
        public byte[] data;
        public ChannelCallback callback;
        public boolean cancelled;

        @Override
        public CsTask setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        @Override
        public CsTask setTimeoutAndRetry(int times, int timeoutPerTime) {
            retryTimes = times;
            timeout = timeoutPerTime;
            return this;
        }

        @Override
        public CsTask cancel() {
            cancelled = true;
            callback = null;
            return this;
        }

        @Override
        public CsTask setCallback(ChannelCallback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public CsTask setData(byte[] bytes) {
            data = bytes;
            return this;
        }

        @Override
        public CsTask setPriority(int priority) {
            this.priority = priority;
            return this;
        }
    }

    /**
     * 按cmd登记push回调，unregister时一并移除
     */
    public class Receiver implements PushReceiver {
        public final List<Object[]> registered = new ArrayList<>();

        @Override
        public PushReceiver register(int cmd, PushCallback callback) {
            registerPush(cmd, callback);
            registered.add(new Object[]{cmd, callback});
            return this;
        }

        @Override
        public void unregister() {
            synchronized (ChannelComponent.this) {
                for (Object[] entry : registered) {
                    List<PushCallback> list = pushCallbacks.get((Integer) entry[0]);
                    if (list != null) {
                        list.remove(entry[1]);
                    }
                }
            }
            registered.clear();
        }
    }
}
