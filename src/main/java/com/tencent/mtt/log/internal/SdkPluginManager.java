/*
 * Registry of plugins keyed by integer id, shared as an enum singleton. Remote PluginConfig items
 * are applied one by one, and each command starts, stops or re-parameterises the plugin with that
 * id; ids with no registered plugin are skipped. forEachPlugin broadcasts an argument array to
 * every plugin through PluginActionCallback.
 */
package com.tencent.mtt.log.internal;

import android.content.Context;

import com.tencent.mtt.log.access.LogInterfaces;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.config.PluginConfigItem;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.CollectionUtil;
import com.tencent.mtt.log.util.PluginHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum  SdkPluginManager {
    INSTANCE;

    /**
     * Concurrent map from plugin id to the wrapped plugin, so registration and lookup can run on
     * different threads.
     */
    public final Map plugins = new ConcurrentHashMap();

    public static void applyPluginConfig(PluginConfig config) {
        if (config == null || CollectionUtil.isEmptyCollection(config.items)) {
            return;
        }

        Context context = AppContext.getContext();
        // Nothing is applied before AppContext.init, since starting a plugin needs a Context.
        if (context == null) {
            return;
        }

        ArrayList plist = config.items;
        Iterator iterator = plist.iterator();

        // The outer loop runs once: after the iterator is drained the method returns.
        while(true) {
            while(iterator.hasNext()) {
                PluginConfigItem item = (PluginConfigItem)iterator.next();
                int pluginId = item.pluginId;
                int command = item.command;
                List params = item.params;
                LogInterfaces.ITeslyPlugin plugin = INSTANCE.getPlugin(pluginId);
                if (plugin != null) {
                    // Command 1 marks the plugin in use and starts it, 2 marks it unused and stops
                    // it, 3 only replaces its params; other values are ignored.
                    switch (command) {
                        case 1:
                            plugin.setInUse(true);
                            plugin.start(context);
                            break;
                        case 2:
                            plugin.setInUse(false);
                            plugin.stop();
                            break;
                        case 3:
                            plugin.setParams(params);
                    }
                }
            }
            return;
        }
    }

    private SdkPluginManager() {
    }

    public void registerPlugin(int pluginId, LogInterfaces.ITeslyPlugin plugin) {
        // The first registration for an id wins; later calls with the same id are ignored.
        if (!plugins.containsKey(pluginId)) {
            plugins.put(pluginId, PluginHolder.wrap(plugin));
            Logger.debug("LOGSDK_SdkPluginManager", "addPlugin: " + pluginId + ", " + plugin);
        }
    }

    public void forEachPlugin(Object... args) {
        CollectionUtil.forEachValue(plugins, new PluginActionCallback(this, args));
    }

    public boolean isInUse(int pluginId) {
        LogInterfaces.ITeslyPlugin plugin = (LogInterfaces.ITeslyPlugin)plugins.get(pluginId);
        // An unknown id counts as not in use.
        boolean inUse = plugin != null && plugin.isInUse();
        Logger.debug("LOGSDK_SdkPluginManager", "isInUse, " + pluginId + ", " + inUse);
        return inUse;
    }

    public LogInterfaces.ITeslyPlugin getPlugin(int pluginId) {
        return (LogInterfaces.ITeslyPlugin)plugins.get(pluginId);
    }
}
