package com.tencent.mtt.log.internal.plugin;

/**
 * Result of ThirdPluginManager.initAsync, called on the plugin runner's thread.
 */
public interface InitCallback {
    void onSuccess();

    void onFailure(String reason);
}
