/*
 * Process-wide plugin list keyed by package name, filled by updatePluginList and read by
 * getPlugin. While the map is empty, updatePluginList asks the server, and a returned map is both
 * stored and saved through PluginConfig. When the fetch leaves no map, it falls back to the saved
 * copy, and it throws when neither exists. Once the map holds entries, later calls return without
 * network or file access.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.TextCodec;

import java.util.HashMap;
import java.util.Map;

/**
 * @功能：Plugin仓库，缓存并管理Plugin列表。
 * </p>
 */
public enum PluginRepo {

    /**
     * 单例
     */
    INSTANCE;

    /**
     * Plugin 列表
     */
    public final Map<String, PluginInfo> pluginMap = new HashMap<>();

    /**
     * Only null counts as invalid; an empty map passes and gets stored.
     */
    public static boolean isMapValid(Map map) {
        return null != map;
    }

    /**
     * 获取指定引用对应的插件信息。
     *
     * @throws SdkException2
     */
    public PluginInfo getPlugin(PluginDescriptor pluginRef) throws SdkException2 {
        // A blank package name throws, while an unknown name returns null, which the storage
        // classes turn into their own error.
        String pkgName = pluginRef.getPackageName();
        if (TextCodec.isBlank(pkgName)) {
            throw new SdkException2(2011, "ERROR_PLUGIN_PACKAGE_NAME_INVALID");
        }

        return pluginMap.get(pkgName);
    }

    /**
     * 获取Plugin列表。
     * </p>
     * <p>
     * 策略：
     * <ul>
     * <li>优先使用获取到的Plugin列表；
     * <li>其次，使用本地保存的Plugin列表；
     * </p>
     */
    public void updatePluginList() throws SdkException2 {
        Logger.debug("LOGSDK_PluginRepo", "updatePluginList +++");
        if (!pluginMap.isEmpty()) {
            Logger.debug("LOGSDK_PluginRepo", "updatePluginList, mPluginList is not empty, use it directly");

        } else {
            Logger.debug("LOGSDK_PluginRepo", "updatePluginList, mPluginList is empty, need update now");
            // Fetch Plugin list from server
            RemotePluginConfig remote = new RemotePluginConfig();
            PluginConfig local = new PluginConfig();

            remote.fetchPluginListSync();

            // A null map here means no validated list reached this RemotePluginConfig.
            Map map = remote.getPlugins();
            if (isMapValid(map)) {
                pluginMap.putAll(map);
                local.writePluginList(map);

            } else {
                // Use local saved plugins
                map = local.readPluginList();
                if (isMapValid(map)) {
                    pluginMap.putAll(map);

                } else {
                    // Throw exception
                    throw new SdkException2(8300, "ERROR_PLUGIN_LIST_INVALID");
                }
            }

        }

        Logger.debug("LOGSDK_PluginRepo", "updatePluginList ---");
    }

}
