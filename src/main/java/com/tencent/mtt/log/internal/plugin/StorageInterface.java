package com.tencent.mtt.log.internal.plugin;

/**
 * A place a plugin is kept: the download source (PluginCopier) or one of the local storages. A
 * storage that passes the plugin on has copyTo(StorageInterface).
 */
public interface StorageInterface {
}
