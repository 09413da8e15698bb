/*
 * Static file helpers for the plugin code: hashing a file to a lowercase hex MD5 and comparing it
 * with an expected value, copying a stream to a file, pulling a URL into a file in 4096-byte
 * chunks, and extracting matching entries from a zip archive into one flat directory. checkMd5
 * turns any failure into false, while the other I/O methods let IOException reach the caller. Each
 * method closes what it opened through closeQuietly, so one failed close does not stop the others.
 */
package com.tencent.mtt.log.internal.plugin;

import com.tencent.mtt.log.internal.logging.Logger;
import com.tencent.mtt.log.util.TextCodec;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 插件模块内部使用的文件工具类。</p>
 */
public class FileUtil2 {

    /**
     * 计算文件的 MD5值
     *
     * @param targetFile 待计算MD5值的文件
     * @return 返回文件的MD5值
     * @throws IOException
     * @throws NoSuchAlgorithmException
     */
    public static String getFileMd5(File targetFile) throws IOException, NoSuchAlgorithmException {
        // The file is read in 8192-byte chunks, so memory use stays the same whatever the file
        // size.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(targetFile);
            byte[] buf = new byte[8192];
            int n;
            while ((n = fis.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            // An MD5 digest is always 16 bytes, so this returns a 32-character hex string and
            // never the null case of bytesToHex.
            return bytesToHex(digest.digest());
        } finally {
            closeQuietly(fis);
        }
    }

    public static String bytesToHex(byte[] bytes) {
        // A null or empty array gives null rather than an empty string.
        String result = null;
        if (bytes != null && bytes.length > 0) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                // The & 0xff maps signed bytes to 0..255 (for example, -1 becomes 255, shown as
                // "ff"). Long.toString drops leading zeros, so values below 0x10 get an explicit
                // "0": 0x0a becomes "0a" rather than "a".
                if ((bytes[i] & 0xff) < 0x10) {
                    sb.append("0");
                }
                sb.append(Long.toString(bytes[i] & 0xff, 16));
            }
            result = sb.toString();
        }
        return result;
    }

    /**
     * 关闭 Closeable
     *
     * @param closeable 待关闭的Closeable
     */
    public static void closeQuietly(Closeable closeable) {
        // Close failures are swallowed so that cleanup in finally blocks cannot replace an
        // exception already in flight or skip the closes that follow.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // ignored
        }
    }

    /**
     * 将一个输入流拷贝到另一个文件
     *
     * @param inputStream 文件输入流
     * @param outputFile  目的文件
     * @throws IOException
     */
    public static void copyStreamToFile(InputStream inputStream, File outputFile) throws IOException {
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            fos = new FileOutputStream(outputFile);
            bis = new BufferedInputStream(inputStream);
            bos = new BufferedOutputStream(fos);

            // available() is only a hint for the buffer size; when it reports 0, an 8192-byte
            // buffer is used instead, and the loop reads to end of stream either way.
            int size = bis.available();
            byte data[] = new byte[size > 0 ? size : 8192];

            int len;
            while ((len = bis.read(data, 0, data.length)) != -1) {
                bos.write(data, 0, len);
            }

            bos.flush();
            bos.close();

            bis.close();

        } finally {
            // Closing bis also closes the caller's inputStream, so callers must not reuse that
            // stream afterwards.
            closeQuietly(bis);
            closeQuietly(bos);
            closeQuietly(fos);

        }
    }

    /**
     * 下载文件
     */
    public static void downloadFile(String httpUrl, String dstFilePath, long fileSize) throws IOException {
        ReadableByteChannel rbc = null;
        FileOutputStream fos = null;
        InputStream is = null;
        FileChannel fc = null;

        try {
            is = new URL(httpUrl).openStream();
            rbc = Channels.newChannel(is);
            fos = new FileOutputStream(dstFilePath);
            fc = fos.getChannel();
            // transferFrom does not move the file channel's own position, so the write offset is
            // tracked in pos and passed in on each call.
            long pos = 0;
            Logger.info("LOGSDK_PluginFileUtil", "download, begin.");
            while (true) {
                long bulkSize = 4096;
                long bytesTransferred = fc.transferFrom(rbc, pos, bulkSize);
                pos += bytesTransferred;
                Logger.verbose("LOGSDK_PluginFileUtil", "download, bytesTransferred: " + pos);
                // A short chunk ends the loop. For example, a 10,000-byte body gives 4096, then
                // 4096, then 1808; the third pass logs the last bulk and stops with pos at 10,000.
                if (bytesTransferred < bulkSize) {
                    Logger.info("LOGSDK_PluginFileUtil", "download, last bulk: " + bytesTransferred);
                    break;
                }
                // fileSize also ends the loop: with fileSize 8192, the loop stops after two full
                // 4096-byte chunks, even though the second chunk was not short.
                if (pos >= fileSize) {
                    break;
                }

            }
            Logger.info("LOGSDK_PluginFileUtil", "download, complete.");

        } finally {
            // The closes are done one by one, so a failure in one does not prevent the rest.
            closeQuietly(is);
            closeQuietly(rbc);
            closeQuietly(fos);
            closeQuietly(fc);

        }
    }

    /**
     * 校验 File 的 MD5 值是否与提供的MD5一致。
     * </p>
     *
     * @param file          待校验 MD5 值的文件
     * @param providedValue 用于比较的 MD5 值
     * @return 若两者相等，则返回true；否则返回false。
     */
    public static boolean checkMd5(File file, String providedValue) {
        boolean result = false;
        try {
            // Any failure, such as a missing file or an unavailable algorithm, is logged and
            // reported as a mismatch rather than thrown.
            String fileMd5 = getFileMd5(file);
            result = TextCodec.isEqual(providedValue, fileMd5);

        } catch (Exception e) {
            Logger.logThrowable("LOGSDK_PluginFileUtil", "checkMD5", e);
            result = false;

        }
        Logger.debug("LOGSDK_PluginFileUtil", "checkMD5, valid? " + result);
        return result;
    }

    /**
     * 提取压缩文件中的指定类型文件。
     * </p>
     *
     * @param zipPath    压缩文件的绝对路径
     * @param dstDirPath 待提取文件的目标目录的绝对路径
     * @param riddle     形如"abc"表示要提取名字含有"abc"的文件
     * @param suffix     形如 ".so"表示要提取以该后缀结尾的文件
     * @return 若提取到文件，则返回true；否则返回false
     * @throws IOException
     */
    public static boolean extractFiles(String zipPath, String dstDirPath, String riddle, String suffix) throws IOException {
        boolean extracted = false;
        ZipFile zipFile = null;

        try {
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Only file entries are considered; directory entries are skipped.
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String zipEntryName = zipEntry.getName();
                // 路径穿越；文件类型不符
                if (zipEntryName.contains("../")
                        || !zipEntryName.endsWith(suffix)) {
                    continue;
                }

                // riddle is matched as a substring of the whole entry path, so "armeabi" also
                // selects entries under an "armeabi-v7a" folder.
                if (zipEntryName.contains(riddle)) {
                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                    // Only the last path segment is kept. Matching entries from different folders
                    // therefore land side by side in dstDirPath, and a later entry with the same
                    // file name overwrites an earlier one.
                    String name = zipEntryName.substring(zipEntryName.lastIndexOf("/") + 1);
                    File dstFile = new File(dstDirPath, name);
                    // copyStreamToFile closes the entry stream when it finishes.
                    copyStreamToFile(inputStream, dstFile);

                    // The result is true once at least one entry has been copied, and stays false
                    // when nothing matched.
                    extracted = true;
                }
            }

        } finally {
            // A failure while closing the archive is printed, not thrown.
            if (null != zipFile) {
                try {
                    zipFile.close();

                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
        }

        return extracted;
    }

}
