/*
 * Singleton plugin that, once started, loads a hook plugin and asks it to intercept
 * android.util.Log calls so they reach the log SDK. start enables the stub logger and posts a load
 * message. The handler runs loadHookPlugin on the main looper, and on success its callback posts
 * the config message that runs sendHookConfig. The activated flag is shared state: it blocks a
 * second start, backs isInUse and gates the config send. Static helpers let the handler and
 * callback reach the single instance.
 */
package com.tencent.mtt.log.plugin.loginterceptor;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.HostInfoManager;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.plugin.ThirdPluginManager;
import com.tencent.mtt.log.plugin.hook.HookListener;
import com.tencent.mtt.log.plugin.hook.HookPlugin;
import com.tencent.mtt.log.plugin.hook.HookPluginStub;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public enum  LogInterceptorPlugin implements LogInterfaces.ITeslyPlugin, HookListener {
    INSTANCE;

    static final int HOOK_MSG_LOAD_HOOK_PLUGIN = 1001;
    static final int HOOK_MSG_SEND_HOOK_CONFIG = 1002;
    static final int HOOK_MSG_SHOW_TOAST = 1003;
    private static final String TAG = "LOGSDK_LogInterceptorPlugin";

    /**
     * Stub wrapping the logger that receives hooked calls; the same object is handed to the plugin
     * manager for loading and later to doHook.
     */
    public final HookPlugin logger = new HookPluginStub(new InterceptorLogger("#LOGINTERCEPTOR"));
    /**
     * Bound to the main looper, so every queued step runs on the main thread in the order it was
     * posted.
     */
    public final InterceptorHandler handler = new InterceptorHandler(Looper.getMainLooper());
    public final AtomicBoolean activated = new AtomicBoolean(false);

    /**
     * Held weakly and empty at first, so showToast simply returns until start has stored a
     * context.
     */
    public WeakReference<Context> contextRef = new WeakReference<Context>(null);

    @Override
    public void start(Context context) {
        if (activated.get()) {
            Logger.warn(TAG, "start, already started, return");
            return;
        }

        Logger.debug(TAG, "start, context: " + context);
        contextRef = new WeakReference<Context>(context);

        logger.setEnabled(true);

        // A zero delay still queues the load behind messages already on the main looper rather
        // than running it inline.
        handler.postDelayedMessage(HOOK_MSG_LOAD_HOOK_PLUGIN, null, 0);

        // The flag is set after posting the load message; the config step, which checks this flag,
        // only runs after the load callback reports success.
        setActivated(true);
    }

    @Override
    public void stop() {
        Logger.debug(TAG, "stop");
        // Disables the stub and clears the flag. A config message still pending is skipped.
        logger.setEnabled(false);
        setActivated(false);
    }

    @Override
    public void setInUse(boolean isEnable) {

    }

    @Override
    public boolean isInUse() {
        return activated.get();
    }

    @Override
    public void addResultHandler(LogInterfaces.IPluginResultHandler handler) {

    }

    @Override
    public void setParams(List<String> params) {

    }

    @Override
    public void onAction(Object... objs) {

    }

    public static void showToast(String msg) {
        Context appContext = INSTANCE.contextRef.get();
        if (appContext == null) {
            return;
        }
        HostInfoManager.INSTANCE.showToast(appContext, msg, Toast.LENGTH_SHORT);
    }

    public static void loadHookPlugin() {
        Logger.debug(TAG, "doLoadHookPlugin: ");
        ThirdPluginManager.INSTANCE.initAsync(INSTANCE.logger, new HookLoadCallback());
    }

    public static void sendHookConfig() {
        // Skips when stop has run or start never did, since isInUse mirrors the activated flag.
        if (!INSTANCE.isInUse()) {
            return;
        }
        try {
            // Hooks android.util.Log v/d/i/w/e and forwards each call as log data
            INSTANCE.logger.doHook(INSTANCE,
                    "[{\"arguments\":[\"java.lang.String\",\"java.lang.String\"],\"className\":\"android.util.Log\",\"hookType\":\"after\",\"methodName\":\"v\",\"op\":\"logdata\",\"tag\":\"HOOKHOOK\",\"isSynchronized\":false},{\"arguments\":[\"java.lang.String\",\"java.lang.String\"],\"className\":\"android.util.Log\",\"hookType\":\"after\",\"methodName\":\"d\",\"op\":\"logdata\",\"tag\":\"HOOKHOOK\",\"isSynchronized\":false},{\"arguments\":[\"java.lang.String\",\"java.lang.String\"],\"className\":\"android.util.Log\",\"hookType\":\"after\",\"methodName\":\"i\",\"op\":\"logdata\",\"tag\":\"HOOKHOOK\",\"isSynchronized\":false},{\"arguments\":[\"java.lang.String\",\"java.lang.String\"],\"className\":\"android.util.Log\",\"hookType\":\"after\",\"methodName\":\"w\",\"op\":\"logdata\",\"tag\":\"HOOKHOOK\",\"isSynchronized\":false},{\"arguments\":[\"java.lang.String\",\"java.lang.String\"],\"className\":\"android.util.Log\",\"hookType\":\"after\",\"methodName\":\"e\",\"op\":\"logdata\",\"tag\":\"HOOKHOOK\",\"isSynchronized\":false}]");
        } catch (Exception ex) {
            // Failures while installing hooks are only printed, and the plugin stays activated.
            ex.printStackTrace();
        }
    }

    @Override
    public void onHookedMethodCalled() {
        Logger.debug(TAG, "onHookedMethodCalled");
        if (!isInUse()) {
            Logger.error(TAG, "onHookedMethodCalled, hook plugin is not in use");
        }
    }

    private void setActivated(boolean isActivated) {
        Logger.debug(TAG, "setActivated: " + isActivated);
        activated.set(isActivated);
    }


    /**
     * The handler and callback hold no plugin reference and reach the singleton's handler and
     * steps through these static accessors.
     */
    public static InterceptorHandler getHandler(LogInterceptorPlugin plugin) {
        return plugin.handler;
    }

    public static void loadHookPluginTask() {
        loadHookPlugin();
    }

    public static void sendHookConfigTask() {
        sendHookConfig();
    }

    public static void showToastMessage(String msg) {
        showToast(msg);
    }

}
