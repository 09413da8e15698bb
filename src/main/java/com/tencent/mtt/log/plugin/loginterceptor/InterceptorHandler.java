/*
 * Main-looper handler that runs the interceptor plugin's steps as messages: loading the hook
 * plugin, sending its hook config and showing a toast. Posting a message replaces any queued one
 * with the same code.
 */
package com.tencent.mtt.log.plugin.loginterceptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class InterceptorHandler extends Handler {

    public InterceptorHandler(Looper looper) {
        super(looper);
    }

    public void cancelHookMessages() {
        removeMessages(LogInterceptorPlugin.HOOK_MSG_LOAD_HOOK_PLUGIN);
        removeMessages(LogInterceptorPlugin.HOOK_MSG_SEND_HOOK_CONFIG);
    }

    /**
     * Removing first keeps at most one message per code queued through this method, so a repost
     * restarts its delay instead of adding a second run.
     */
    public void postDelayedMessage(int what, Object obj, long delayMilliseconds) {
        if (this.hasMessages(what)) {
            this.removeMessages(what);
        }
        this.sendMessageDelayed(Message.obtain(this, what, obj), delayMilliseconds);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case LogInterceptorPlugin.HOOK_MSG_LOAD_HOOK_PLUGIN:
                LogInterceptorPlugin.loadHookPluginTask();
                break;
            case LogInterceptorPlugin.HOOK_MSG_SEND_HOOK_CONFIG:
                LogInterceptorPlugin.sendHookConfigTask();
                break;
            case LogInterceptorPlugin.HOOK_MSG_SHOW_TOAST:
                String msgStr = (String) msg.obj;
                LogInterceptorPlugin.showToastMessage(msgStr);
                break;
        }
    }
}
