/*
 * Binds the app process to a remote service over Android binder and carries requests, results and
 * events between the two. Requests become RemoteCode objects: each is registered in pendingCodes
 * with a timeout on the timeout-monitor thread, then invoked from the invoker thread once
 * connectService has a binder. Results come back on the callback thread, while timeouts,
 * disconnects and unreachable service run the same object to report an error, and the delivered
 * flag stops anything further reaching the callback. Service events arrive on the event-notifier
 * thread and go to Observers. Build it with the Client constructor, which creates every thread,
 * before calling any other method.
 */
package com.tencent.wns.client;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.base.Global;
import com.tencent.base.debug.PerfLog;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.Native;
import com.tencent.base.util.CaseInsensitiveHashMap;
import com.tencent.base.util.ExceptionUtil;
import com.tencent.base.util.ProcessUtils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.account.AccountDB;
import com.tencent.wns.config.Operator;
import com.tencent.wns.config.Settings;
import com.tencent.wns.data.A2Ticket;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.CustomizeServer;
import com.tencent.wns.data.Option;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.IWnsService;
import com.tencent.wns.ipc.RemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.WnsAlarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;

/**
 * Extends Observable so service events reach observers, and is itself the ServiceConnection passed
 * to bind and unbind, so the Android connection callbacks land here.
 */
public class WnsServiceHost extends Observable implements ServiceConnection {

    public static final String LOG_TAG = "WnsClient";

    /**
     * Binder proxy to the service, and null while unbound. onServiceConnected sets it and
     * unbindAllServices clears it. It is volatile because the invoker, timeout-monitor, callback
     * and main threads all read it.
     */
    public volatile IWnsService wnsService;
    /**
     * Process id that the service returns from setClientInfo. Integer.MIN_VALUE means
     * setClientInfo failed or has not run yet.
     */
    public volatile int servicePid = Integer.MIN_VALUE;
    /**
     * True from an accepted bind call until onServiceConnected or unbindAllServices. While it is
     * set, bindService2 returns true at once instead of binding again.
     */
    public volatile boolean connecting = false;
    /**
     * connectService waits on this monitor for up to 20 s per attempt, and onServiceConnected
     * calls notifyAll on it on every path, including failures.
     */
    public volatile Object connectLock = new Object();
    /**
     * bindService2 sets this on every bind and stopServiceByUser clears it. onServiceDisconnected
     * schedules a rebind only while it is true.
     */
    public volatile boolean autoRestart = true;

    /**
     * All four threads are created in the constructor. Event-notifier messages go through
     * eventCallback. The invoker runs Code tasks one at a time. The timeout monitor holds
     * RemoteCode timeouts, BizCallbackMonitor watchdogs and the reconnect task. The callback
     * thread runs result delivery.
     */
    public HandlerThreadEx eventNotifierThread;
    public HandlerThreadEx invokerThread;
    public HandlerThreadEx timeoutMonitorThread;
    public HandlerThreadEx callbackThread;

    /**
     * Forwarded to the service as the "onStartCommandReturn" extra of the start intent in
     * prepareService.
     */
    public int startCommandReturn;

    /**
     * Messages with what == 12 go only to AccessCollector. Every other message goes to the
     * observers, which include wnsObserver. Returning false lets the Handler run its own default
     * handling afterwards.
     */
    public Handler.Callback eventCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            if (handleStatMessage(message)) {
                return false;
            }
            // Observable.notifyObservers does nothing unless the changed flag is set first.
            setChanged();
            notifyObservers(message);
            return false;
        }
    };
    /**
     * Work reaches the invoker, timeout-monitor and callback threads as posted Runnables, which
     * Handler dispatch runs directly without this callback. Plain messages fall through to default
     * handling.
     */
    public Handler.Callback invokerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    };
    public Handler.Callback timeoutCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    };
    public Handler.Callback bizCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    /**
     * Start time in ms of the result callback now running on callbackThread, or 0 when none is
     * running. BizCallbackMonitor compares its own copy against it to tell whether that callback
     * is still in progress.
     */
    public volatile long guardTime = 0;
    /**
     * Counts disconnects since the last RemoteCode.send, which resets it to 0. The auto-restart
     * task rebinds only while it is below 3.
     */
    public volatile int disconnectCount = 0;

    public Client client;
    public String reservedString = null;
    public CustomizeServer customizeServer;
    public String debugIpKey = "wns.debug.ip";
    /**
     * Null means it was never set. Once set, each successful connect resends it as the
     * "idle.timespan" extra param.
     */
    public Boolean background = null;
    public Settings settings = new Settings();

    /**
     * Initial wait budget and its upper limit for connectService, in ms. connectService reloads
     * both from Option on each unbound call, after it has already copied bindWaitMin into its
     * local budget, so a new minimum takes effect on the following call.
     */
    public long bindWaitMin = 20 * 1000;
    public long bindWaitMax = 60 * 1000;
    public static final long DEFAULT_BIND_WAIT_MAX =  60 * 1000;
    public static final long DEFAULT_BIND_WAIT_MIN =  20 * 1000;
    /**
     * Each retry in connectService takes this much from the remaining budget, and MAX_WAIT_LOOPS
     * caps the attempts at 100 whatever the budget.
     */
    public static final long RETRY_WAIT_MS = 20 * 1000;
    public static final int MAX_WAIT_LOOPS = 100;
    /**
     * Runs the delayed recovery action that connectService schedules once its wait budget is
     * exhausted.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String TIP_TITLE = "提示";
    public static final String RESTART_HINT_MESSAGE = "异常情况导致应用无法正常启动，请尝试重启手机解决问题";
    /**
     * When non-null, sendAuth copies this list into every AuthArgs as its domain.
     */
    public ArrayList<String> authList = null;

    /**
     * startServiceWithListener only ever reports Success or SystemError.
     */
    public enum ServiceStartResult {
        Success,                /* 连接Service成功 */
        SystemError,            /* 系统错误 */
        NativeDownloadFailed,   /* 下载动态库失败 */
        NativeUnzipFailed,      /* 解压缩失败 */
        NativeLoadFailed,       /* 动态库加载失败 */
    }

    /**
     * Reasons appear only in log lines. toString returns the Chinese label, so that label is what
     * the logs show.
     */
    public enum Reason {
        UserCall("用户调用"),
        Restart("断开后重连"),
        Disconnect("服务主动断开"),
        ClientError("发生错误断开"),
        RemoteDead("服务挂了"),
        SystemFatal("服务启动失败");

        public String reason;

        Reason(String reason) {
            this.reason = reason;
        }

        @Override
        public String toString() {
            return reason;
        }
    }

    /**
     * startServiceWithListener calls this on the calling thread after bindService2 returns, so
     * Success means the bind call was accepted, not that the binder has arrived.
     */
    public interface OnServiceStartListener {
        public void onStartResult(ServiceStartResult code);
    }

    /**
     * Leaves the threads, pendingCodes and client unset. Any method that posts work or registers a
     * RemoteCode needs the Client constructor instead.
     */
    public WnsServiceHost() {
    }

    public WnsServiceHost(Client initClient) {
        long start = System.currentTimeMillis();
        String procName = ProcessUtils.getProcessName(Global.getBaseContext());
        // A call from a secondary process only logs a warning with a stack trace, and construction
        // continues.
        if (!TextUtils.isEmpty(procName) && !ProcessUtils.isMainProcess(Global.getBaseContext())) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "", ExceptionUtil.createException("call this from main proc!,curr proc name is "
                    + ProcessUtils.getProcessName(Global.getBaseContext())));
        }
        setClient(initClient);
        eventNotifierThread = new HandlerThreadEx("Tencent_Wns.Event.Notifier", true, Process.THREAD_PRIORITY_BACKGROUND,
                eventCallback);
        invokerThread = new HandlerThreadEx("Tencent_Wns.Service.Invoker", true, Process.THREAD_PRIORITY_DEFAULT,
                invokerCallback);
        timeoutMonitorThread = new HandlerThreadEx("Tencent_Wns.Timeout.Monitor", true, Process.THREAD_PRIORITY_DEFAULT,
                timeoutCallback);
        callbackThread = new HandlerThreadEx("Tencent_Wns.Service.callback", true, Process.THREAD_PRIORITY_DEFAULT,
                bizCallback);
        // pendingCodes must exist before any send or failure path runs, and wnsObserver is
        // registered last so it sees every event the notifier thread delivers.
        pendingCodes = new HashSet<>();

        this.addObserver(wnsObserver);
        PerfLog.debug("WnsServiceHost init cost="+(System.currentTimeMillis()-start));
    }


    /**
     * RemoteCodes that have a callback and are still waiting for a final result or error. Every
     * access goes through its own monitor, since it is touched from the invoker, timeout-monitor,
     * callback and binder threads.
     */
    public HashSet<RemoteCode> pendingCodes;

    /**
     * onMapEvent is the only handler here with a body. It merges service configuration into
     * settings and persists the two bind-wait limits to Option, where connectService reads them on
     * its next unbound call.
     */
    public WnsObserver wnsObserver = new WnsObserver() {
        @Override
        public void onMapEvent(Map<String, Map<String, Object>> event) {
            // Keys are made case-insensitive so lookups such as "BindWaitTimeMin" match whatever
            // case the service used.
            Map<String, Map<String, Object>> map = CaseInsensitiveHashMap.transform(event);
            settings.update(map);
            // 同步到Option
            Option.putLong("BindWaitTimeMin", settings.getLong("BindWaitTimeMin", DEFAULT_BIND_WAIT_MIN));
            Option.putLong("BindWaitTimeMax", settings.getLong("BindWaitTimeMax", DEFAULT_BIND_WAIT_MAX));
            Option.commit();
        }

        @Override
        public void onOtherEvent(Message message) {
        }

        @Override
        public void onReady() {
        }

        @Override
        public void onStateChanged(int state) {
        }

        @Override
        public void onCodeResult(int type, int code) {

        }

        @Override
        public void onUinChanged(int event, long uin) {

        }

        @Override
        public void onTextChanged(int event, String value) {

        }

        @Override
        public void onTextPairChanged(int what, String key, String value) {

        }

        @Override
        public void onTimeChanged(long nowbytes) {

        }

        @Override
        public void onUinEvent(long uin, int msgId) {

        }

        @Override
        public void onUinDetail(long uin, int msgId, String event) {

        }

        @Override
        public void onStringCode(String key, int code) {

        }
    };

    /**
     * The timeout is posted with the code as both runnable and token, so this removes only that
     * code's own timeout.
     */
    private void removePendingCode(RemoteCode code) {
        synchronized (pendingCodes) {
            timeoutMonitorThread.getHandler().removeCallbacks(code, code);
            pendingCodes.remove(code);
        }
    }

    /**
     * The posted timeout is the code itself, so when it fires RemoteCode.run reports resultCode,
     * which is 528 unless something overwrote it. For example, a 150000 ms timeout fires at
     * uptimeMillis() + 150000.
     */
    private void addPendingCode(RemoteCode code) {
        /* 如果超时时间为0或1，则认为不需要超时机制 */
        if (code.getTimeoutMs() > 1) {
            timeoutMonitorThread.getHandler().postAtTime(code, code, SystemClock.uptimeMillis() + code.getTimeoutMs());
        }
        synchronized (pendingCodes) {
            pendingCodes.add(code);
        }
    }

    /**
     * Takes a snapshot and clears the set under the lock, then cancels each timeout and runs each
     * code with errorCode outside the lock, so client onError callbacks never run while
     * pendingCodes is locked.
     */
    private void failAllCodes(int errorCode) {
        HashSet<RemoteCode> tempSet;
        synchronized (pendingCodes) {
            tempSet = new HashSet<RemoteCode>(pendingCodes);
            pendingCodes.clear();
        }
        for (RemoteCode remote : tempSet) {
            timeoutMonitorThread.getHandler().removeCallbacks(remote, remote);
            remote.resultCode = errorCode;
            remote.run();
        }
    }

    /**
     * Fails only codes whose invoke call has already returned (sent == true). Codes still queued
     * or mid-invoke stay pending and keep their timeouts.
     */
    private void failSentCodes(int errorCode) {
        HashSet<RemoteCode> tempSet;
        synchronized (pendingCodes) {
            tempSet = new HashSet<>();
            Iterator<RemoteCode> iter = pendingCodes.iterator();
            while (iter.hasNext()) {
                RemoteCode rc = iter.next();
                if (rc.isSent()) {
                    tempSet.add(rc);
                    iter.remove();
                }
            }
        }
        for (RemoteCode code : tempSet) {
            timeoutMonitorThread.getHandler().removeCallbacks(code, code);
            code.resultCode = errorCode;
            code.run();
        }
    }

    /**
     * Resends every stored param after a reconnect. putExtraParam writes the same key back, which
     * replaces a value without adding an entry, so the map does not change while it is iterated.
     */
    private void replayExtraParams() {
        for (Map.Entry<String, String> entry : extraParams.entrySet()) {
            putExtraParam(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The parcelable is put even when customizeServer is null, and the transfer happens later on
     * the invoker thread through setExtraInfos.
     */
    @SuppressWarnings("ConstantConditions")
    public void sendCustomizeServer() {
        Bundle args = new Bundle();
        args.putParcelable("ipc.server.info", customizeServer);
        if (null != customizeServer) {
            WnsClientLog.logInfo(LOG_TAG, "Set customizeServer =>" + customizeServer);
        }
        setExtraInfos("ipc.server.info", args);
    }

    public boolean startService2() throws Native.NativeException {
        return startServiceWithListener(false, null);
    }

    public boolean startServiceAsync(OnServiceStartListener listener) {
        return startServiceWithListener(true, listener);
    }

    public void logout() {
        stopService(true);
    }

    /**
     * The async flag does not change which thread runs the bind. Any exception from bindService2
     * becomes a false result and is reported to the listener as SystemError.
     */
    private boolean startServiceWithListener(boolean async, OnServiceStartListener listener) {
        boolean result = true;
        long start = System.currentTimeMillis();
        try {
            result = bindService2(Reason.UserCall);
        } catch (Exception ex) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "startService(Reason.Restart) exception  :", ex);
            result = false;
        }
        if (listener != null) {
            listener.onStartResult(result ? ServiceStartResult.Success : ServiceStartResult.SystemError);
        }
        PerfLog.debug("startService  cost="+(System.currentTimeMillis()-start));

        return result;
    }

    /**
     * Returning true tells eventCallback that the message was consumed for statistics and must not
     * reach observers.
     */
    public boolean handleStatMessage(Message msg) {
        if (msg.what == 12) {
            AccessCollector.getInstance().handleServiceStat(msg.arg1);
            return true;
        }
        return false;
    }

    /**
     * Runs under the host lock. It pings the new binder, registers this client (info, notifier
     * binder and process name) through setClientInfo, and on success pushes the customize server,
     * the background flag and the stored extra params. bindService2 also calls it with a null
     * binder after two failed binds: asInterface(null) yields null, the ping check fails, the host
     * unbinds, and the final notifyAll wakes any connectService waiter so it can see wnsService is
     * still null.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        boolean pingResult = false;
        synchronized (this) {
            try {
                WnsClientLog.logWarn(LOG_TAG, "onServiceConnected, service=" + service);
                // Clearing this lets later bindService2 calls bind again instead of returning
                // early.
                if (connecting) {
                    connecting = false;
                }
                wnsService = IWnsService.Stub.asInterface(service);
                pingResult = wnsService != null ? wnsService.ping() : false;
                // After a failed ping the method still continues. unbindAllServices has already
                // nulled wnsService, so isBound is false below and servicePid ends up
                // Integer.MIN_VALUE.
                if (!pingResult) {
                    WnsClientLog.logError(LOG_TAG, "ping failed");
                    stopServiceWith(Reason.ClientError);
                }
                // 设置客户端信息
                Bundle args = new Bundle();
                args.putParcelable("ipc.client.info", getClient());
                args.putParcelable("ipc.client.notifier", eventNotifierThread.getNotifier());
                args.putString("ipc.client.proc_name", ProcessUtils.getProcessName(Global.getBaseContext()));
                servicePid = isBound() ? wnsService.setClientInfo(args) : Integer.MIN_VALUE;
                if (servicePid == Integer.MIN_VALUE) {
                    WnsClientLog.logError(LOG_TAG, "setClientInfo failed");
                    stopServiceWith(Reason.ClientError);
                } else {
                    // Pings a second time before sending the customize server, which then reaches
                    // the service through the invoker queue.
                    if (isServiceAlive()) {
                        sendCustomizeServer();
                    }
                    if (background != null) {
                        WnsClientLog.logInfo(LOG_TAG, "Set background => " + background);
                        setExtraParams("idle.timespan", String.valueOf(background));
                    }
                    replayExtraParams();
                }
            } catch (Exception ex) {
                WnsClientLog.logErrorWithThrowable(LOG_TAG, "", ex);
                stopServiceWith(Reason.ClientError);
            }
            if (wnsService != null) {
                WnsClientLog.logWarn(LOG_TAG, "onServiceConnected got a binder");
            }
            // The lock order is host then connectLock. connectService only waits inside
            // connectLock and takes the host lock separately in bindService2, so the two never
            // nest the other way.
            synchronized (connectLock) {
                connectLock.notifyAll();
            }
        }
    }

    /**
     * Unbinds at once, then, if auto-restart is on, puts a task at the front of the
     * timeout-monitor queue so it runs ahead of pending timeouts. That task fails sent codes with
     * 528, pauses 500 ms and rebinds if there have been fewer than 3 disconnects since the last
     * send. For example, a third disconnect with no send in between leaves disconnectCount at 3
     * and skips the rebind until the next send resets it.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (this) {
            disconnectCount++;
            stopServiceWith(Reason.Disconnect);
            if (autoRestart) {
                timeoutMonitorThread.getHandler().postAtFrontOfQueue(new Runnable() {
                    @Override
                    public void run() {
                        failSentCodes(528);
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException ignore) {}
                        if (disconnectCount < 3) {
                            try {
                                bindService2(Reason.Restart);
                            } catch (Exception ex) {
                                WnsClientLog.logWarnWithThrowable(LOG_TAG, "startService(Reason.Restart) exception  :", ex);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The reason is only logged. Unbinding and stopping the services is the same for every reason,
     * and failures are logged, not thrown.
     */
    private void stopServiceWith(Reason reason) {
        synchronized (this) {
            try {
                WnsClientLog.logError(LOG_TAG, "Service STOP for " + reason);
                unbindAllServices();
            } catch (Exception ex) {
                WnsClientLog.logWarnWithThrowable(LOG_TAG, "", ex);
            }
        }
    }

    /**
     * Returns true while a bind is in flight, or after bindService is accepted, which also sets
     * connecting. The service is started before it is bound, and a refused bind is retried once
     * after 100 ms. If both attempts fail, it stops everything, posts onServiceConnected(null) to
     * the main looper 200 ms later so connectLock waiters wake, and returns false.
     */
    private boolean bindService2(Reason reason) {
        synchronized (this) {
            WnsClientLog.logError(LOG_TAG, "Service START for " + reason);
            if (connecting) {
                WnsClientLog.logError(LOG_TAG, "I'm Connecting now, Take it Easy, Man?");
                return true;
            }
            autoRestart = true;
            prepareService();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Global.getBaseContext(), "com.tencent.wns.service.WnsMain"));
            boolean result = Global.bindServiceConnection(intent, this, Context.BIND_AUTO_CREATE);
            if (!result) {
                WnsClientLog.logInfo(LOG_TAG, "bindService() first time failed!!");

                // bindService不成功则sleep 100ms重试一次
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                result = Global.bindServiceConnection(intent, this, Context.BIND_AUTO_CREATE);
                if (!result) {
                    WnsClientLog.logInfo(LOG_TAG, "bindService() second time failed too!!");
                    stopServiceWith(Reason.SystemFatal);
                    Handler handler = new Handler(Global.getMainLooper2());
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            WnsClientLog.logInfo(LOG_TAG, "bindService() twice failed , "
                                    + "then inform the client by called onServiceConnected()");
                            onServiceConnected(new ComponentName(Global.getBaseContext(),
                                    "com.tencent.wns.service.WnsMain"), null);
                        }
                    }, 200);
                    return false;
                }
            }
            WnsClientLog.logInfo(LOG_TAG, "bindService() success!!");
            // Only a successful bind reaches this point, since both failure paths return earlier.
            if (result) {
                connecting = true;
            }
            return result;
        }
    }

    /**
     * Starts the service component with a start intent before binding, so the service also runs as
     * a started service. Failures are only logged, and binding goes ahead regardless.
     */
    private void prepareService() {
        try {
            Intent intent = new Intent();
            intent.putExtra("start_source", 0);
            intent.putExtra("onStartCommandReturn", startCommandReturn);
            intent.setComponent(new ComponentName(Global.getBaseContext(), "com.tencent.wns.service.WnsMain"));
            WnsClientLog.logInfo(LOG_TAG, "Service Prepared as <"
                    + Global.startServiceIntent(intent) + "> with flag = " + intent.getFlags()
            );
        } catch (Exception ex) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "initService failed", ex);
        }
    }


    /**
     * Each step has its own try block so a failing unbind or stop does not skip the rest.
     * connecting is cleared first and the binder reference last, so callers see the host as
     * unbound only after unbind and stop have been attempted.
     */
    private void unbindAllServices() {
        WnsClientLog.logError(LOG_TAG, "stopAndUnbindService now");
        connecting = false;
        try {
            Global.unbindServiceConnection(this);
        } catch (Exception e) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "", e);
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Global.getBaseContext(), "com.tencent.wns.service.WnsMain"));
            Global.stopServiceIntent(intent);
        } catch (Exception e) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "", e);
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(Global.getBaseContext(), "com.tencent.wns.export.EmptyService"));
            Global.stopServiceIntent(intent);
        } catch (Exception e) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "", e);
        }
        wnsService = null;

    }

    /**
     * Returns -1 rather than the stored pid whenever no binder is held.
     */
    public int getServicePid() {
        if (wnsService != null) {
            return servicePid;
        }
        return -1;
    }

    /**
     * Any binder exception from ping counts as a dead service, and the method returns false.
     */
    public boolean isServiceAlive() {
        boolean alive = false;
        try {
            alive = isBound() && wnsService.ping();
        } catch (Exception ex) {
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "Remote Service is Dead", ex);
        }
        return alive;
    }

    public boolean isBound() {
        return wnsService != null;
    }

    public void killService() {
        WnsClientLog.logWarn(LOG_TAG, "Service[" + servicePid + "] will be Terminated");
        WnsAlarm.stop();
        Process.killProcess(servicePid);
    }

    public void stopService(boolean kill) {
        stopServiceByUser(true, kill);
    }

    /**
     * When logging out, sends a logout invoke (type 6, the type sendLogout uses) straight on the
     * calling thread, but only if the service answers ping, and it sends no callback. Auto-restart
     * is turned off before unbinding.
     */
    public void stopServiceByUser(boolean bLogout, boolean kill) {
        WnsClientLog.logVerbose(LOG_TAG, "Stop Service By User [ Logout = "
                + bLogout + ", Kill = " + kill + " ]");
        if (bLogout) {
            RemoteData args = new RemoteData.LogoutArgs(-1, null, true, true);
            if (isServiceAlive()) {
                try {
                    wnsService.invoke(6, args.getBundle(), null);
                } catch (RemoteException ignored) {
                }
            }
        }
        autoRestart = false;
        stopServiceWith(Reason.UserCall);
        if (kill) {
            killService();
        }
    }

    /**
     * Blocks the calling thread, normally the invoker, until a binder exists or the budget runs
     * out. With defaults of 20000/60000, the waits run: bind and wait; budget 0, total 20000 <
     * 60000, so unbind, total 40000, rebind; wait at 20000; at 0, unbind, total 60000; waits at
     * 40000 and 20000; then at 0 total reaches the maximum, a recovery action is posted 10 s later
     * on the main thread, and the loop exits. That is up to six 20 s waits.
     */
    public IWnsService connectService() {
        if (wnsService == null) {
            long waitTime = bindWaitMin;
            long start = System.currentTimeMillis();
            bindWaitMin = Option.getLong("BindWaitTimeMin", DEFAULT_BIND_WAIT_MIN);
            bindWaitMax = Option.getLong("BindWaitTimeMax", DEFAULT_BIND_WAIT_MAX);
            long totalWaitTime = waitTime;
            boolean retry = false;
            int errCode = 0;

            bindloop :
            for (int loop = 0; (wnsService == null) && (loop < MAX_WAIT_LOOPS); loop++) {
                try {
                    // Budget is taken only after an accepted bind. A refused bind sleeps 1 s and
                    // leaves the budget unchanged for the next round.
                    if (retry) {
                        waitTime -= RETRY_WAIT_MS;
                        if (waitTime <= 0) {
                            // The recovery path runs only when the total has reached bindWaitMax
                            // and the limits are in order. Otherwise the host unbinds and retries
                            // with a budget 20 s larger.
                            if (totalWaitTime >= bindWaitMax && bindWaitMax >= bindWaitMin) {
                                WnsClientLog.logError(LOG_TAG, "post delay to clean app user data");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    errCode = 604;
                                } else {
                                    errCode = 605;
                                }

                                mainHandler.postDelayed(new Runnable() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void run() {
                                        // From KitKat on, the app's user data is cleared through
                                        // ActivityManager. Older versions instead show the restart
                                        // alert built from TIP_TITLE and RESTART_HINT_MESSAGE.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                            WnsClientLog.logError(LOG_TAG, "clean app user data to force stop app");
                                            ((ActivityManager) Global.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).clearApplicationUserData();
                                        } else {
                                            WnsClientLog.logError(LOG_TAG, "warn user to restart device");
                                            Global.getHostInterface().showAlert(TIP_TITLE, RESTART_HINT_MESSAGE);
                                        }
                                    }
                                }, 10000);

                                break bindloop;
                            }
                            WnsClientLog.logError(LOG_TAG, "stop and unbind service ,wait time = " + totalWaitTime);
                            unbindAllServices();
                            totalWaitTime += RETRY_WAIT_MS;
                            waitTime = totalWaitTime;
                        }
                    }

                    // bindService2 returns true immediately while a bind is still in flight, so
                    // the loop keeps waiting on the same attempt until the budget forces an
                    // unbind.
                    retry = bindService2(Reason.Restart);
                    if (retry) {
                        synchronized (connectLock) {
                            try {
                                connectLock.wait(20 * 1000);
                            } catch (InterruptedException e) {
                            }
                        }
                    } else {
                        SystemClock.sleep(1 * 1000);
                    }
                } catch (Exception ex) {
                    WnsClientLog.logWarnWithThrowable(LOG_TAG, "startService(Reason.Restart) exception  ", ex);
                    SystemClock.sleep(5 * 1000);
                }
            }

            // Cost is in whole seconds. The statistic is recorded whenever this call started
            // unbound, whether or not binding succeeded, with errCode 0 unless the recovery path
            // ran.
            long cost = (System.currentTimeMillis()-start)/1000;
            long uin = 10000;

            // uin becomes the last key the map iterates, and keeps the 10000 placeholder when
            // unbound or empty. That placeholder is reported as 0.
            Map<Long,String> uinMap = getUinMap();
            if (uinMap != null) {
                for (Map.Entry<Long,String> entry : uinMap.entrySet()) {
                    uin = entry.getKey();
                }
            }

            Statistic statistic = AccessCollector.getInstance().obtainStatistic();
            statistic.set(9, uin);
            statistic.set(10, "wns.bind.fail");
            statistic.set(12, cost);

            if (wnsService == null) {
                Random random = new Random(System.currentTimeMillis());
                // The error report needs both two hours since the last report, tracked
                // process-wide in a static field, and a 1-in-100000 random draw.
                if (System.currentTimeMillis() - lastBindFailReportTime >= 7200 * 1000
                        && random.nextInt(100000) == 0) {
                    lastBindFailReportTime = System.currentTimeMillis();
                    Global.getHostInterface().reportError(this.getClient().getImei() + "-" + Build.VERSION.SDK_INT + "-wns.bind.fail-" + (uin==10000?0:uin)
                            + "-"+errCode+"-" + cost, "");
                }
            }

            statistic.set(11, errCode);
            AccessCollector.getInstance().collect(statistic);
            WnsClientLog.logInfo(LOG_TAG, "wns.bind.fail report to mm , errCode = "+errCode+",timecost="+cost+" s");
        }

        return wnsService;
    }

    /**
     * Static, so every host instance in the process shares this throttle.
     */
    public static long lastBindFailReportTime;

    public void setCustomizeServerDefault(String type, String accAddress) {
        setCustomizeServer(type, accAddress, Operator.Unknown, null);
    }

    /**
     * Only stores the server description. It reaches the service when sendCustomizeServer runs,
     * which onServiceConnected does on each successful connect.
     */
    public void setCustomizeServer(String type, String accAddress, Operator operator, byte[] bizBuffer) {
        customizeServer = new CustomizeServer();
        customizeServer.setType(type);
        customizeServer.setAccAddress(accAddress);
        customizeServer.setOperator(operator);
        customizeServer.setBizBuf(bizBuffer);
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }

    /**
     * Invoker tasks run one after another, so a task blocked in connectService holds up every
     * request queued behind it.
     */
    public void postToInvoker(Runnable runnable) {
        invokerThread.getHandler().post(runnable);
    }

    /**
     * 延迟一定时间之后再在 Service Invoker 线程中执行某段代码。
     *
     * @param runnable 将要执行的代码
     * @param delayMS 延迟时间
     */
    public void postToInvokerDelayed(Runnable runnable, long delayMS) {
        invokerThread.getHandler().postDelayed(runnable, delayMS);
    }

    /**
     * Base for invoker tasks. On DeadObjectException it unbinds and runs itself again on the same
     * thread, which reconnects through connectService inside performRequest. Other
     * RemoteExceptions are logged and the task ends.
     */
    public abstract class Code implements Runnable {

        @Override
        public void run() {
            try {
                performRequest();
            } catch (DeadObjectException ex) {
                stopServiceWith(Reason.RemoteDead);
                run();  // retry
            } catch (RemoteException ex) {
                WnsClientLog.logWarnWithThrowable(LOG_TAG, "Remote Code Exception : ", ex);
            }
        }

        public abstract void performRequest() throws RemoteException;

    }

    public void setAuthList(ArrayList<String> list) {
        this.authList = list;
    }

    /**
     * Serves as the IRemoteCallback binder passed to invoke, and as a Runnable: posted as the
     * timeout, or run directly to report resultCode through onError.
     */
    public class RemoteCode extends IRemoteCallback.Stub implements Runnable {

        public RemoteData data;
        public RemoteCallback.LocalCallback callback;
        public int type;
        /**
         * Default deadline of 150000 ms. A value of 0 or 1 disables the timeout in addPendingCode.
         */
        public long timeoutMs = 150000;
        public volatile boolean delivered = false;
        /**
         * Set only after invoke returns, so failSentCodes skips codes that were still queued or
         * whose invoke was interrupted by a disconnect.
         */
        public volatile boolean sent = false;

        /**
         * Error passed to onError when the timeout fires. failAllCodes and failSentCodes overwrite
         * it before running the code.
         */
        public int resultCode = 528;

        public RemoteCode(int type, RemoteData data, RemoteCallback.LocalCallback callback) {
            this(type, data, callback, 150000);
        }

        public RemoteCode(int type, RemoteData data, RemoteCallback.LocalCallback callback,
                          long timeoutMs) {
            setType(type);
            setData(data);
            setCallback(callback);
            setTimeoutMs(timeoutMs);
            // On a new object delivered is already false, so setDelivered returns early and
            // touches nothing.
            setDelivered(false);
        }

        private boolean checkDelivered() {
            synchronized (this) {
                return delivered;
            }
        }

        public final RemoteData getData() {
            return data;
        }

        public final void setData(RemoteData data) {
            this.data = data;
        }

        public final RemoteCallback.LocalCallback getCallback() {
            return callback;
        }

        public final void setCallback(RemoteCallback.LocalCallback callback) {
            this.callback = callback;
        }

        public final int getType() {
            return type;
        }

        public final void setType(int type) {
            this.type = type;
        }

        public long getTimeoutMs() {
            return timeoutMs;
        }

        public void setTimeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
        }

        public boolean isSent() {
            return sent;
        }

        public void setSent(boolean sent) {
            this.sent = sent;
        }

        /**
         * Called on a binder thread and moved to callbackThread, so client callbacks run one at a
         * time in arrival order. A watchdog is armed for 10 s around the callback. The callback's
         * boolean decides whether the code is finished; on false the code stays pending with its
         * timeout still active. Exceptions thrown by the callback are logged and swallowed.
         */
        @Override
        public void onResult(Bundle result) throws RemoteException {
            callbackThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    guardTime = System.currentTimeMillis();
                    WnsClientLog.logVerbose(LOG_TAG, "bizcallback begin, guard = "+guardTime+", args = "+getData());
                    BizCallbackMonitor monitor = new BizCallbackMonitor(guardTime);
                    monitor.scheduleTimeout();
                    try {
                        RemoteCallback.LocalCallback localCallback = getCallback();
                        if (localCallback != null && !checkDelivered()) {
                            boolean hasDelivered = localCallback.onResult(getData(), result);
                            if (hasDelivered) {
                                setDelivered(hasDelivered);
                            }
                        }
                    } catch (Exception ex) {
                        WnsClientLog.logWarnWithThrowable("Binder", "Remote Exception Protection : ", ex);
                    }
                    monitor.cancelTimeout();
                    WnsClientLog.logVerbose(LOG_TAG, "bizcallback end, guard = "+guardTime+",cost(ms) = "+(System.currentTimeMillis()-guardTime));
                    guardTime = 0;
                }
            });
        }

        /**
         * Becoming delivered removes the code from pendingCodes and cancels its timeout. Setting
         * the same value again does nothing.
         */
        private void setDelivered(boolean newDelivered) {
            if (this.delivered == newDelivered) {
                return;
            }
            synchronized (this) {
                this.delivered = newDelivered;
            }
            if (newDelivered) {
                removePendingCode(this);
            }
        }

        /**
         * Resets disconnectCount so auto-restart works again after earlier disconnects. Only codes
         * with a callback are tracked and given a timeout. If connectService returns null, run()
         * reports resultCode and, through setDelivered, cancels the timeout.
         */
        public void send() {
            disconnectCount = 0;
            if (getCallback() != null) {
                addPendingCode(this);
            }
            postToInvoker(new Code() {
                @Override
                public void performRequest() throws RemoteException {
                    if (!checkDelivered()) {
                        IWnsService service = connectService();
                        if (service != null) {
                            setSent(false);
                            service.invoke(getType(), getData().getBundle(), RemoteCode.this);
                            setSent(true);
                        } else {
                            timeoutMonitorThread.getHandler().removeCallbacks(this, this);
                            RemoteCode.this.run();
                        }
                    }
                }
            });
        }

        /**
         * Marks the code delivered before calling onError, so a result arriving later is dropped.
         * A code without a callback, or one already delivered, does nothing.
         */
        @Override
        public void run() {
            RemoteCallback.LocalCallback localCallback = getCallback();
            if (localCallback != null) {
                if (!checkDelivered()) {
                    setDelivered(true);
                    localCallback.onError(getData(), resultCode);
                }
            }
        }
    }

    /**
     * Watchdog for slow result callbacks. If the same callback is still running after 10 s, it
     * copies callbackThread's current stack into an exception, logs it, and collects and uploads a
     * statistic.
     */
    public class BizCallbackMonitor implements Runnable {

        public static final int TIMEOUT_MS = 10 * 1000;

        public long guardTime = 0;
        public long timeoutMs = TIMEOUT_MS;

        public BizCallbackMonitor(long guardTime) {
            this.guardTime = guardTime;
        }

        public void cancelTimeout() {
            timeoutMonitorThread.getHandler().removeCallbacks(this);
        }

        public void scheduleTimeout() {
            timeoutMonitorThread.getHandler().postDelayed(this, TIMEOUT_MS);
        }

        public void dispose() {
            cancelTimeout();
        }

        @Override
        public void run() {
            // A finished callback resets the shared guardTime to 0 or to a newer start time, so a
            // monitor that fires late does nothing.
            if (guardTime == WnsServiceHost.this.guardTime) {
                Throwable throwable = new RuntimeException("business callback timeout, please check!");
                try {
                    throwable.setStackTrace(callbackThread.getThread().getStackTrace());
                    WnsClientLog.logWarnWithThrowable("BizCallbackMonitor", "bizCenter thread blocking, asyncDealGuard = " + guardTime, throwable);
                    String stackTrace = Log.getStackTraceString(throwable);
                    Statistic statistic = AccessCollector.getInstance().obtainStatistic();
                    statistic.set(9, timeoutMs);
                    statistic.set(10, "wns.callback.monitor");
                    statistic.set(12, System.currentTimeMillis() - guardTime);
                    statistic.set(11, 0);
                    statistic.set(17, stackTrace);
                    AccessCollector.getInstance().collect(statistic);
                    AccessCollector.getInstance().collect();
                    AccessCollector.getInstance().upload();
                } catch (Throwable tr) {
                    WnsClientLog.logWarnWithThrowable(LOG_TAG, "BizCallbackMonitor", tr);
                }
            }
        }
    }

    /**
     * These getters make one synchronous binder call on the caller's thread without trying to
     * connect. When unbound or on RemoteException they return null, 0 or false.
     */
    public Map<String, Map<String, Object>> getConnectionInfo() {
        if (isBound()) {
            try {
                return wnsService.getConnectionInfo();
            } catch (RemoteException ignored) {
            }
        }
        return null;
    }

    public int getServiceState() {
        if (isBound()) {
            try {
                return wnsService.getServiceState();
            } catch (RemoteException ignored) {
            }
        }
        return 0;
    }

    public void ackPush(long uin, long msgId) {
        if (isBound()) {
            try {
                wnsService.ackPush(uin, msgId);
            } catch (RemoteException ignored) {
                WnsClientLog.logWarnWithThrowable(LOG_TAG, "", ignored);
            }
        } else {
            WnsClientLog.logInfo(LOG_TAG, "service not available, client ack push failed");
        }
    }

    public Map<Long, String> getUinMap() {
        if (isBound()) {
            Map<Long, String> uinMap = null;
            try {
                uinMap = wnsService.getUinMap();
            } catch (RemoteException e) {
                return null;
            } catch (ClassCastException e) {
                WnsClientLog.logWarnWithThrowable(LOG_TAG, "Cannot use the Map", e);
                return null;
            }
            return uinMap;
        }
        return null;
    }
    /**
     * Reads "net.type" from the "wns.net.info" map, and returns 0 when unbound, on RemoteException
     * or when the map is null.
     */
    public int getNetType(){
        if (isBound()) {
            try {
                Map netInfo = wnsService.getExtraInfo("wns.net.info");
                if (netInfo != null)
                    return (Integer) netInfo.get("net.type");
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public boolean verifyAccount(String account) {
        if (isBound()) {
            try {
                return wnsService.verifyAccount(account);
            } catch (RemoteException ignored) {
            }
        }
        return false;
    }

    public boolean checkUinToken(long uin, String token) {
        if (isBound()) {
            try {
                return wnsService.checkUinToken(uin, token);
            } catch (RemoteException ex) {
                WnsClientLog.logWarnWithThrowable(LOG_TAG, "", ex);
            }
        }
        return false;
    }

    public boolean updateUinToken(long uin, String token) {
        if (isBound()) {
            try {
                return wnsService.updateUinToken(uin, token);
            } catch (RemoteException ex) {
                WnsClientLog.logWarnWithThrowable(LOG_TAG, "", ex);
            }
        }
        return false;
    }

    /**
     * Asks the service for the tickets of every account stored in AccountDB, by name account, and
     * returns null when there are none. It falls back to the database copy when unbound, on
     * RemoteException, or when the map has the wrong type.
     */
    public HashMap<AccountInfo, A2Ticket> getAccountTickets() {
        if (isBound()) {
            List<AccountInfo> accounts = AccountDB.getAccounts();
            int len = accounts == null ? 0 : accounts.size();
            if (len < 1) {
                return null;
            }
            String[] keyArray = new String[len];
            for (int i = 0; i < len; i++) {
                keyArray[i] = accounts.get(i).getNameAccount();
            }
            try {
                @SuppressWarnings("unchecked")
                HashMap<AccountInfo, A2Ticket> map =
                        (HashMap<AccountInfo, A2Ticket>) wnsService.getA2Tickets(keyArray);
                return map;
            } catch (RemoteException | ClassCastException ignored) {
            }
        }
        return AccountDB.getA2Tickets();
    }

    public void sendAuth(RemoteData.AuthArgs args, RemoteCallback.AuthCallback callback) {
        if (authList != null) {
            args.setDomain(authList);
        }
        new RemoteCode(1, args, callback).send();
    }

    public void sendOAuth(RemoteData.AuthArgs args, RemoteCallback.OAuthLocalCallback callback) {
        new RemoteCode(1, args, callback).send();
    }

    public void sendReg(RemoteData.RegArgs args, RemoteCallback.RegCallback callback) {
        new RemoteCode(2, args, callback).send();
    }

    public void sendStatePass(RemoteData.StatePassArgs args, RemoteCallback.StatePassCallback callback) {
        new RemoteCode(3, args, callback).send();
    }

    public void sendLogin(RemoteData.LoginArgs args, RemoteCallback.LoginCallback callback) {
        new RemoteCode(4, args, callback).send();
    }

    public void sendTransfer(RemoteData.TransferArgs args, RemoteCallback.TransferCallback callback) {
        // The deadline adds 90000 ms to the request's own timeout. For example, a 60000 ms
        // transfer times out locally after 150000 ms. sendTransferRaw does the same with type 9.
        new RemoteCode(5, args, callback, args.getTimeout() + 90000)
                .send();
    }

    public void sendTransferRaw(final RemoteData.TransferArgs args, final RemoteCallback.TransferCallback callback) {
        new RemoteCode(9, args, callback, args.getTimeout() + 90000)
                .send();
    }

    public void sendRegGid(RemoteData.RegGidArgs args, RemoteCallback.RegGidCallback callback) {
        new RemoteCode(7, args, callback).send();
    }

    public void sendReportLog(final RemoteData.ReportLogArgs args, final RemoteCallback.ReportLogCallback callback) {
        new RemoteCode(8, args, callback).send();
    }

    public void sendReportLogRaw(final RemoteData.ReportLogArgs args, final RemoteCallback.ReportLogCallback callback) {
        new RemoteCode(10, args, callback).send();
    }

    /**
     * Fails every pending request with 583 before creating the logout code, so the logout itself
     * is not failed. Its deadline is 20000 ms when it tells the server and 15000 ms otherwise.
     */
    public void sendLogout(RemoteData.LogoutArgs args, RemoteCallback.LogoutCallback callback) {
        WnsClientLog.logError(LOG_TAG, "Clear All Pendin' Request For LOGOUT");
        failAllCodes(583);
        long timeout = args.isTellServer() ? 20000 : 15000;
        new RemoteCode(6, args, callback, timeout).send();
    }

    /**
     * 获取b2，服务不可用时从数据库缓存读取
     *
     * @param uin 帐号
     * @return B2票据(#B2Ticket)，或者null.
     */
    @Deprecated
    public B2Ticket getB2Ticket(long uin) {
        // Same lookup with account type 0.
        return getB2TicketByType(uin, 0);
    }

    /**
     * 获取b2，服务不可用时从数据库缓存读取
     *
     * @param uid  帐号
     * @param type 帐号类型 #Const
     * @return B2票据(#B2Ticket)，或者null.
     */
    public B2Ticket getB2TicketByUid(String uid, int type) {
        // uid must parse as a long; any other text is logged and gives null.
        try {
            return getB2TicketByType(Long.parseLong(uid), type);
        } catch (NumberFormatException e){
            WnsClientLog.logWarnWithThrowable(LOG_TAG, "getB2Ticket with invalid uid", e);
        }

        return null;
    }

    /**
     * Saves the service's answer to the database even when it is null, so the cache follows the
     * service. The database is read only when unbound or on RemoteException.
     */
    public A2Ticket getA2Ticket(final String accountId) {
        if (isBound()) {
            try {
                A2Ticket a2 = wnsService.getA2Ticket(accountId);
                /* 如果service存活的情况下，a2可能为null，所以也需要更新到db */
                AccountDB.saveA2Ticket(accountId, a2);
                if (a2 == null) {
                    WnsClientLog.logInfo(LOG_TAG, "getA2 from wns is null");
                }
                return a2;
            } catch (RemoteException ignored) {
            }
        }
        WnsClientLog.logInfo(LOG_TAG, "getA2 from db cache");
        return AccountDB.getA2Ticket(accountId);
    }

    /**
     * Type -1 is rejected before any lookup. The service is asked by uin alone, and type is used
     * only for the database fallback.
     */
    public B2Ticket getB2TicketByType(long uin, int type) {
        if (type==-1) {
            throw new IllegalArgumentException("please use proper loginType , see Const.LoginType for more info");
        }

        if (isBound()) {
            try {
                // 获取B2的时候，尝试去获取这个帐号的b2
                B2Ticket b2 = wnsService.getB2Ticket(uin);
                if (b2 == null) {
                    WnsClientLog.logInfo(LOG_TAG, "getB2 from wns is null");
                }
                return b2;
            } catch (RemoteException ignored) {
            }
        }
        WnsClientLog.logInfo(LOG_TAG, "getB2 from db cache ");
        return AccountDB.getB2Ticket(uin, type);
    }

    /**
     * Like the account, timer and extra-info setters below, this runs on the invoker thread and is
     * dropped without a report when connectService cannot get a binder.
     */
    public void setGuestMode(final long uin, final boolean auth) {
        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                WnsClientLog.logInfo(LOG_TAG, "setGuestMode: uin="+uin+"  ,  guestMode: "+auth);
                IWnsService service = connectService();
                if (service != null) {
                    service.setGuestMode(uin, auth);
                }
            }
        });
    }

    /**
     * 设置账户模式
     *
     * @param uin       帐号
     * @param guestModel        是否游客模式
     * @param mode      账户模式
     */
    public void setAccountMode(final long uin, final boolean guestModel, final int mode){

        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                IWnsService service = connectService();
                if (service != null) {
                    service.setAccountMode(uin, guestModel, mode);
                }
            }
        });
    }
    public void setWnsTimer(final String id, final long start, final long end, final boolean roundup) {
        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                IWnsService service = connectService();
                if (service != null) {
                    WnsClientLog.logInfo(LOG_TAG, "set wns Timer=" + service.setWnsTimer(id, start, end, roundup)+", id="+id+",start="+start+",end="+end+",now="+System.currentTimeMillis());
                }
            }
        });
    }

    public void removeWnsTimer(final String id) {
        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                IWnsService service = connectService();
                if (service != null) {
                    WnsClientLog.logInfo(LOG_TAG, "remove wns Timer=" + service.removeWnsTimer(id)+",id="+id);
                }
            }
        });
    }

    /**
     * 设置WNS扩展参数
     *
     * @param key       属性名
     * @param value     属性值
     */
    public void setExtraInfos(final String key, final Bundle value) {
        long start = System.currentTimeMillis();
        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                IWnsService service = connectService();
                if (service != null) {
                    service.setExtraInfos(key, value);
                }
            }
        });
        // The measured cost covers only posting the task, not the binder call.
        PerfLog.debug("setExtraInfos cost=" + (System.currentTimeMillis() - start));
    }

    /**
     * 设置WNS扩展参数
     *
     * @param key       属性名
     * @param value     属性值
     */
    public void setExtraParams(final String key, final String value) {
        long start = System.currentTimeMillis();
        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                IWnsService service = connectService();
                if (service != null) {
                    service.setExtraParams(key, value);
                }
            }
        });
        PerfLog.debug("setExtraParams cost=" + (System.currentTimeMillis() - start));
    }

    /**
     * Values stored through putExtraParam are kept so replayExtraParams can resend them after
     * every reconnect. setExtraParams values are not kept.
     */
    public Map<String, String> extraParams = new HashMap<String, String>();

    /**
     * Stores first, then sends under the "extra.deviceinfos" event-param group. A send that fails
     * is still replayed on the next connect.
     */
    public void putExtraParam(final String key, final String value) {
        extraParams.put(key, value);
        postToInvoker(new Code() {
            @Override
            public void performRequest() throws RemoteException {
                IWnsService service = connectService();
                if (service != null) {
                    service.setEventParam("extra.deviceinfos", key, value);
                }
            }
        });
    }

}
