/*
 * Fills a local plugin storage by downloading the plugin named by a descriptor. copyTo takes the
 * URL, MD5 and version code from PluginRepo, which must already hold the list. It then hands the
 * target's version directory and plugin name to PluginShipper.downloadPlugin, which checks the
 * MD5.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.util.PluginHolder;

public class PluginCopier implements StorageInterface {

    public final PluginDescriptor plugin;

    public PluginCopier(PluginDescriptor pluginDescriptor) {
        this.plugin = (PluginDescriptor) PluginHolder.requireNonNull(pluginDescriptor);
    }

    public void copyTo(StorageInterface dstStorage) throws SdkException2 {
        PluginInfo plugin = PluginRepo.INSTANCE.getPlugin(this.plugin);
        // A null result means the repository has no entry for this descriptor's package name.
        if (null == plugin) {
            throw new SdkException2(2015, "ERROR_PLUGIN_INFO_NOT_FOUND");
        }

        if ((dstStorage instanceof LocalPluginStorage)) {
            String md5 = plugin.md5;
            String downloadUrl = plugin.url;
            int versionCode = plugin.versionCode;

            LocalPluginStorage dstStrg = (InternalPluginStorage) dstStorage;
            PluginShipper.downloadPlugin(downloadUrl, dstStrg.getVersionDir(versionCode), dstStrg.getPluginName(), md5);

        } else {
            throw new RuntimeException("dstStorage is invalid");
        }
    }

}
