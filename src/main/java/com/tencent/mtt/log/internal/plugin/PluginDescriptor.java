package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.exception.SdkException2;

/**
 * A downloadable dex plugin: what PluginRepo looks up, the storages copy and PluginShipper loads.
 */
public interface PluginDescriptor {

    int getVersion();

    /**
     * Key of the plugin in the plugin list.
     */
    String getPackageName();

    /**
     * File name of the plugin apk in its storage folders.
     */
    String getApkName();

    /**
     * Packages the plugin's class loader loads itself instead of asking its parent.
     */
    String[] getBlockedPackages();

    String getEntryClassName();

    void setEntryClass(Class entryClass);

    /**
     * Creates the entry once its class is loaded.
     */
    void initEntry() throws SdkException2;

    /**
     * 1 is a dex plugin, the only type the files-dir storage installs.
     */
    int getType();

    /**
     * Folder of the plugin under "pangolin/plugin".
     */
    String getDirName();

    /**
     * 1 once initialized.
     */
    int getStatus();

    void setStatus(int status);
}
