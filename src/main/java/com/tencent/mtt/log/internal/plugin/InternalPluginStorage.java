/*
 * Local plugin storage rooted in the directory that LogSwitch.getStorageDir returns, reporting 2
 * as the number of versions to keep. copyTo reads the plugin's version code and MD5 from
 * PluginRepo, so the repository list must already be loaded. It then passes the same-version
 * plugin file paths of this storage and the target storage to PluginShipper.copyPlugin.
 */
package com.tencent.mtt.log.internal.plugin;

import android.content.Context;

import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.File;

public class InternalPluginStorage extends LocalPluginStorage {

    public InternalPluginStorage(PluginDescriptor desc) {
        super(desc);
    }

    @Override
    public File getStorageRoot(Context context) {
        return LogSwitch.getStorageDir(context, null);
    }

    public void copyTo(StorageInterface dstStorage) throws SdkException2 {
        PluginInfo info = PluginRepo.INSTANCE.getPlugin(config);
        if (null == info) {
            throw new SdkException2(2015, "ERROR_PLUGIN_INFO_NOT_FOUND");
        }

        // Only LocalPluginStorage targets are supported, because the destination file path comes
        // from getPluginFile.
        if (dstStorage instanceof LocalPluginStorage) {
            int versionCode = info.versionCode;
            String md5 = info.md5;

            LocalPluginStorage dstLocalStg = (LocalPluginStorage) dstStorage;
            File srcFile = this.getPluginFile(versionCode);
            File dstFile = dstLocalStg.getPluginFile(versionCode);

            PluginShipper.copyPlugin(srcFile, dstFile, md5);

        } else {
            throw new RuntimeException("dstStorage is invalid");
        }
    }

    @Override
    public int getMaxVersionsToKeep() {
        return 2;
    }

}
