/*
 * Loads and saves the plugin list as a string set in SdkSettings under "key_sdk_plugin_list", one
 * serialized PluginInfo per element, keyed by package name when read back.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.internal.settings.SdkSettings;
import com.tencent.mtt.log.util.CollectionUtil;
import com.tencent.mtt.log.util.ObjectVisitor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PluginConfig {

    public Map readPluginList() {
        Logger.info("LOGSDK_LocalPluginConfig", "readPluginListSync");
        Map result = null;
        Set<String> pluginList = SdkSettings.getPreferences().
                getSettingStringSet("key_sdk_plugin_list", null);
        // Returning null rather than an empty map tells the caller that nothing is stored under
        // the key.
        if (pluginList == null) {
            //没有持久化的plugin list
            return result;
        }
        result = new HashMap();
        for (String b64 : pluginList) {
            try {
                // An entry that fails to parse is logged with its raw text and skipped, and the
                // others still load. If two entries share a package name, the one met later in the
                // set's iteration replaces the earlier one.
                PluginInfo info = PluginInfo.fromJson(b64);
                result.put(info.packageName, info);
            } catch (Exception ex) {
                Logger.logThrowable("LOGSDK_LocalPluginConfig",
                        "readPluginListSync, ", ex);
                Logger.error("LOGSDK_LocalPluginConfig", "readPluginListSync, raw string: " + b64);
            } catch (OutOfMemoryError err) {
                Logger.logThrowable("LOGSDK_LocalPluginConfig",
                        "readPluginListSync, oom: ", err);
            }
        }
        return result;
    }

    public void writePluginList(Map plugins) {
        Logger.info("LOGSDK_LocalPluginConfig", "writePluginListSync");
        final Set<String> entrySet = new HashSet();
        ObjectVisitor callback = new PluginListWriter(this, entrySet);
        // PluginListWriter serializes each map value into entrySet, and the whole set then
        // replaces what was stored, so plugins absent from the map are dropped.
        CollectionUtil.forEachValue(plugins, callback);
        SdkSettings.getPreferences().setSettingStringSet("key_sdk_plugin_list",
                entrySet);
    }

}
