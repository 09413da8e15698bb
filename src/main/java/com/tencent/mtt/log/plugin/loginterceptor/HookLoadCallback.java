/*
 * Receives the result of loading the hook plugin asynchronously and turns it into messages on the
 * interceptor's main-looper handler. Both outcomes queue a toast. Success also queues the hook
 * config send. Failure drops any pending load or config message, so nothing acts on a plugin that
 * did not load.
 */
package com.tencent.mtt.log.plugin.loginterceptor;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.plugin.PluginLoadCallback;

public final class HookLoadCallback implements PluginLoadCallback {

    private static final String TAG = "LOGSDK_LogInterceptorPlugin";

    @Override
    public void onFailure(String reason) {
        Logger.error(TAG, "doLoadHookPlugin, onError: " + reason);
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE)
                .postDelayedMessage(LogInterceptorPlugin.HOOK_MSG_SHOW_TOAST, "加载 hook 插件失败!", 0L);
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE).cancelHookMessages();
    }

    @Override
    public void onSuccess() {
        Logger.info(TAG, "doLoadHookPlugin, onOK: ");
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE)
                .postDelayedMessage(LogInterceptorPlugin.HOOK_MSG_SHOW_TOAST, "加载 hook 插件成功!", 0L);
        LogInterceptorPlugin.getHandler(LogInterceptorPlugin.INSTANCE)
                .postDelayedMessage(LogInterceptorPlugin.HOOK_MSG_SEND_HOOK_CONFIG, null, 0L);
    }

}
