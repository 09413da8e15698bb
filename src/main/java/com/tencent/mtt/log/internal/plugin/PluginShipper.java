/*
 * Moves plugin files into place and installs them: it copies a local file, downloads from a URL,
 * extracts native libraries from the package, and loads the entry class through a
 * PluginClassLoader. Copy and download reuse an existing target file when its MD5 matches the
 * expected value, and throw SdkException2 when it does not. installSo skips extraction when the
 * target directory already holds .so files. Bad arguments raise IllegalArgumentException, while
 * I/O and class-loading failures are wrapped in SdkException2 carrying the original message.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.AppContext;
import com.tencent.mtt.log.internal.exception.SdkException2;
import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.CollectionUtil;
import com.tencent.mtt.log.util.LogSwitch;
import com.tencent.mtt.log.util.TextCodec;

import java.io.File;
import java.io.IOException;

/**
 * @功能：Plugin文件运送员；包括下载[download]、复制[copy]。
 * </p>
 */
public class PluginShipper {

    /**
     * 完成复制行为。
     * 与 downloadPlugin 不同的，该接口实现文件复制，不涉及网络操作。
     *
     * @throws SdkException2
     */
    public static void copyPlugin(File srcFile, File dstFile, String md5) throws SdkException2 {
        Logger.debug("LOGSDK_PluginShipper", "copy +++");

        // A missing source throws before the destination is looked at.
        if (null == srcFile || !srcFile.exists() || null == dstFile) {
            throw new IllegalArgumentException("ERROR_COPY_FAILED");
        }

        // An existing target is never overwritten. A matching MD5 leaves it as it is, and a
        // mismatch throws without replacing it.
        if (dstFile.exists()) {
            if (!FileUtil2.checkMd5(dstFile, md5)) {
                throw new SdkException2(2013, "ERROR_PLUGIN_MD5_MISMATCHED");
            }
            Logger.debug("LOGSDK_PluginShipper", "copy, dstFile already exist");

        } else {
            try {
                LogSwitch.copyFile(srcFile, dstFile);

            } catch (IOException e) {
                throw new SdkException2(2005, e.getMessage());
            }
        }

        Logger.debug("LOGSDK_PluginShipper", "copy ---");
    }

    /**
     * 将Plugin安装包中的 so 文件集合提取出来。
     *
     * @param apkFilePath  Plugin安装包(*.apk)所在的绝对路径
     * @param soInstallPath Plugin安装包中的so文件的目标目录
     * @throws SdkException2
     */
    public static void installSo(String apkFilePath, String soInstallPath) throws SdkException2 {
        Logger.debug("LOGSDK_PluginShipper", "installSo +++\n\tapkFilePath: " + apkFilePath + "\n\tsoInstallPath: " + soInstallPath);

        if (TextCodec.isBlank(apkFilePath) || TextCodec.isBlank(soInstallPath)) {
            throw new IllegalArgumentException("ERROR_INSTALL_SO");
        }

        File soDir = new File(soInstallPath);
        // At least one .so file in soDir counts as already installed, and then nothing is
        // extracted.
        if (hasSoFiles(soDir)) {
            Logger.debug("LOGSDK_PluginShipper", "installSo, soDir already exist: " + soInstallPath);

        } else {
            try {
                // When EnvUtil.isRuntime64Bit returns true, the first pass takes entries whose
                // path contains "arm64-v8a"; otherwise it takes "armeabi". If nothing matches, a
                // second pass uses "armeabi", which also picks up "armeabi-v7a" paths because
                // matching is by substring.
                boolean hasFile = FileUtil2.extractFiles(
                        apkFilePath,
                        soInstallPath,
                        EnvUtil.isRuntime64Bit(AppContext.getContext()) ? "arm64-v8a" : "armeabi",
                        ".so");
                if (hasFile) {
                    // do - nothing

                } else {
                    hasFile = FileUtil2.extractFiles(
                            apkFilePath,
                            soInstallPath,
                            "armeabi",
                            ".so");

                    // A package with no matching library is logged as a warning, not treated as an
                    // error.
                    if (!hasFile) {
                        Logger.warn("LOGSDK_PluginShipper", "maybe this plugin has no so file?");
                    }
                }

            } catch (IOException e) {
                throw new SdkException2(2006, e.getMessage());
            }

            Logger.debug("LOGSDK_PluginShipper", "installSo ---");
        }
    }

    /**
     * 安装Plugin的dex文件。
     *
     * @param dexPath      Plugin Dex Or Jar的绝对路径
     * @param odexPath     dexPath对应 Dex 文件优化后的ODex文件路径
     * @param libCachePath 和Plugin相关的Jni动态库的目录
     * @param initiator    用于创建Plugin类加载器的ClassLoader
     * @param descriptor   Plugin描述信息
     * @throws SdkException2
     */
    public static void installDex(String dexPath,
                                  String odexPath,
                                  String libCachePath,
                                  ClassLoader initiator,
                                  PluginDescriptor descriptor) throws SdkException2 {
        Logger.debug("LOGSDK_PluginShipper", "installDex +++\n\tapkPath: " + dexPath + "\n\tdexInstallPath: " + odexPath + "\n\tsoInstallPath: " + libCachePath);

        // 参数检查
        if (null == initiator || null == descriptor || TextCodec.isBlank(dexPath)
                || TextCodec.isBlank(odexPath) || TextCodec.isBlank(libCachePath)) {
            throw new IllegalArgumentException("ERROR_INSTALL_DEX");
        }

        // 加载类
        try {
            // The descriptor's blocked packages are given to the class loader, and the loaded
            // entry class is stored back on the descriptor through setEntryClass.
            PluginClassLoader pluginLoader = new PluginClassLoader(
                    dexPath, odexPath, libCachePath, initiator, descriptor.getBlockedPackages());
            Class<?> pluginClass = pluginLoader.loadClass(descriptor.getEntryClassName());
            descriptor.setEntryClass(pluginClass);
        } catch (ClassNotFoundException e) {
            throw new SdkException2(2007, e.getMessage());
        }

        Logger.debug("LOGSDK_PluginShipper", "installDex ---");
    }

    /**
     * 完成下载行为。
     *
     * @param downloadUrl Plugin下载url
     * @param dstDirPath  Plugin文件存储目录
     * @param dstFileName Plugin文件的名称
     * @param md5         Plugin文件MD5值
     * @throws SdkException2
     */
    public static void downloadPlugin(String downloadUrl, String dstDirPath, String dstFileName, String md5) throws SdkException2 {
        Logger.debug("LOGSDK_PluginShipper", "download +++\n\tdownloadUrl: " + downloadUrl + "\n\tdstDirPath: " + dstDirPath + "\n\tdstFileName: " + dstFileName);

        // 参数检查
        if (TextCodec.isBlank(downloadUrl)) {
            throw new SdkException2(2001, "ERROR_DOWNLOAD_URL_INVALID");
        }
        if (TextCodec.isBlank(md5)) {
            throw new SdkException2(2012, "ERROR_PLUGIN_MD5_INVALID");
        }

        // 下载
        File dstFile = new File(dstDirPath, dstFileName);

        // An existing file is kept when its MD5 matches; a mismatch throws and no new download is
        // attempted.
        if (dstFile.exists()) {
            Logger.debug("LOGSDK_PluginShipper", "download, dstFile already exist");
            if (!FileUtil2.checkMd5(dstFile, md5)) {
                throw new SdkException2(2013, "ERROR_PLUGIN_MD5_MISMATCHED");
            }

        } else {
            try {
                // downloadFile stops its chunk loop once 512 * 1024 = 524,288 bytes are written or
                // a chunk comes back shorter than 4096 bytes.
                long size512K = 512 * 1024;
                FileUtil2.downloadFile(downloadUrl, dstFile.getAbsolutePath(), size512K);

            } catch (IOException e) {
                throw new SdkException2(2000, e.getMessage());
            }

            // 校验MD5
            if (!FileUtil2.checkMd5(dstFile, md5)) {
                throw new SdkException2(2013, "ERROR_PLUGIN_MD5_MISMATCHED");
            }
        }

        Logger.debug("LOGSDK_PluginShipper", "download ---");
    }

    /**
     * 判断指定的目录是否包含有 so 文件。
     *
     * @param soDir 目标目录，该目录是 so 文件的直属父目录
     * @return 若 soDir 包含 so 文件，则返回 true；否则返回 false。
     */
    public static boolean hasSoFiles(File soDir) {
        if (null != soDir && soDir.exists()) {
            // Only entries whose names end in ".so" count, through SoFileFilter; a missing or null
            // directory gives false.
            return !CollectionUtil.isEmptyArray(soDir.listFiles(new SoFileFilter()));
        }

        return false;
    }

}
