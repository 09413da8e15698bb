/*
 * Keeps plugin versions under the app's internal files directory and retains one version. For the
 * current version, it installs the native libraries and then the dex from the downloaded package.
 */
package com.tencent.mtt.log.internal.plugin;

import android.content.Context;

import com.tencent.mtt.log.internal.exception.SdkException;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.util.LogSwitch;

import java.io.File;

public class FilesDirPluginStorage extends LocalPluginStorage {

    public FilesDirPluginStorage(PluginDescriptor config) {
        super(config);
    }

    @Override
    public File getStorageRoot(Context context) {
        return context.getFilesDir();
    }

    @Override
    public int getMaxVersionsToKeep() {
        // files dir下最多保留1个版本
        return 1;
    }

    /**
     * Requires a plugin record from PluginRepo (code 2015 otherwise) and a descriptor of type 1;
     * every path is then derived from the recorded versionCode.
     */
    public void loadPlugin() throws SdkException2 {
        PluginInfo pluginInfo = PluginRepo.INSTANCE.getPlugin(config);
        if (pluginInfo == null) {
            throw new SdkException(2015,
                    "ERROR_PLUGIN_INFO_NOT_FOUND");
        }

        if (config.getType() != 1) {
            throw new RuntimeException("plugin type is invalid");
        }

        int verCode = pluginInfo.versionCode;
        String pluginName = getPluginName();

        // For versionCode 3 and apk name p.apk, the source is <pluginDir>/v_3/download/p.apk, and
        // the libs and dex targets are v_3/libs and v_3/dex beside it.
        String filesdirSrcPluginPath = getVersionDir(verCode) + "/" + pluginName;
        String soDstPluginDir = getLibsDir(verCode);
        String dexDstPluginDir = getDexDir(verCode);

        // Native libraries are installed first, and the libs directory is also handed to
        // installDex along with this class's loader and the descriptor.
        PluginShipper.installSo(filesdirSrcPluginPath, soDstPluginDir);
        PluginShipper.installDex(filesdirSrcPluginPath,
                dexDstPluginDir, soDstPluginDir, FilesDirPluginStorage.class.getClassLoader(),
                config);
    }

    private String getLibsDir(int versionCode) throws SdkException {
        return LogSwitch.getChildFile(getPluginDir(), formatVersionDir(versionCode) + "/libs").
                getAbsolutePath();
    }

    private String getDexDir(int versionCode) throws SdkException {
        return LogSwitch.getChildFile(getPluginDir(), formatVersionDir(versionCode) + "/dex").
                getAbsolutePath();
    }
}
