package com.tencent.mtt.log.internal.plugin;

/**
 * A plugin's own load callback; it is the InitCallback handed to ThirdPluginManager.initAsync.
 */
public interface PluginLoadCallback extends InitCallback {
}
