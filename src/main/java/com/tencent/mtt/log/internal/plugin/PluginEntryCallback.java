/*
 * Turns each parsed plugin-list entry into a PluginInfo and stores it in the owner's map under the
 * same key.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.util.EntryConsumer;

import java.util.Map;

/**
 * PluginList 的条目json转Java
 */
public class PluginEntryCallback implements EntryConsumer {

    public final RemotePluginConfig config;

    public PluginEntryCallback(RemotePluginConfig owner) {
        config = owner;
    }

    @Override
    public void acceptEntry(Map.Entry entry) {
        String key = (String) entry.getKey();
        PluginEntryJson value = (PluginEntryJson) entry.getValue();

        PluginInfo pluginInfo = new PluginInfo(value.downloadUrl, value.md5, value.packageName, value.versionId);
        // The owner's map must already exist; handleFetchResult creates it before it walks the
        // entries.
        RemotePluginConfig.getMapOf(config).put(key, pluginInfo);
    }
}
