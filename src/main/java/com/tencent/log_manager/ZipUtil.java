/*
 * Compression helpers built on java.util.zip. zipFiles and zipFileOrDir write a zip archive
 * through addToZip, which recurses into directories. gzipFile compresses a single file, and
 * closeQuietly closes a stream and only prints failures. Each archive method opens its own output
 * stream, closes it in finally, and rethrows an IOException to the caller after printing it.
 */
package com.tencent.log_manager;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Each path becomes an entry at the archive root, named by its last path component. Two paths
     * with the same file name give duplicate entry names, which makes putNextEntry throw.
     */
    public static void zipFiles(List<String> files, String zipPath) throws IOException {
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(zipPath);
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            for (int i = 0; i < files.size(); i++) {
                File file = new File(files.get(i));
                addToZip(zos, file, "");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != zos) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * root is the path prefix inside the archive; a directory appends its name and / for its
     * children, e.g. logs/a.txt. An empty directory adds no entry at all.
     */
    public static void addToZip(ZipOutputStream zos, File file, final String root) throws IOException {
        FileInputStream fis = null;
        try {
            if (!file.isDirectory()) {
                byte[] buffer = new byte[4096];
                int readLen = 0;
                fis = new FileInputStream(file);
                ZipEntry ze = new ZipEntry(root + file.getName());
                zos.putNextEntry(ze);
                while ((readLen = fis.read(buffer)) != -1) {
                    zos.write(buffer, 0, readLen);
                }
                zos.closeEntry();
            } else {
                File[] files = file.listFiles();
                // listFiles returns null when the path cannot be listed, so this becomes an
                // IOException rather than a NullPointerException in the loop.
                if (files == null) {
                    throw new IOException("Cannot list files of " + file);
                }
                for (int i = 0; i < files.length; i++) {
                    addToZip(zos, files[i], root + file.getName() + "/");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Unlike zipFiles, a directory source stores its contents without its own name as a folder,
     * e.g. src/a.txt is stored as a.txt. A path that does not exist fails at listFiles with the
     * IOException below.
     */
    public static void zipFileOrDir(String srcPath, String zipPath) throws IOException {
        ZipOutputStream zos = null;
        try {
            File zipFile = new File(zipPath);
            File file = new File(srcPath);
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            if (file.isFile()) {
                addToZip(zos, file, "");
            } else {
                File[] files = file.listFiles();
                if (files == null) {
                    throw new IOException("Cannot list files of " + srcPath);
                }
                for (int i = 0; i < files.length; i++) {
                    addToZip(zos, files[i], "");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != zos) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void gzipFile(File from, File to) throws IOException {
        GZIPOutputStream gos = null;
        FileInputStream fis = null;

        try {
            gos = new GZIPOutputStream(new FileOutputStream(to));
            fis = new FileInputStream(from);

            int c;
            byte[] b = new byte[1024];

            while ((c = fis.read(b)) != -1) {
                gos.write(b, 0, c);
            }
            // Closing inside try writes the gzip trailer and lets its errors propagate; the
            // finally calls cover the exception path.
            gos.close();
        } finally {
            closeQuietly(gos);
            closeQuietly(fis);
        }
    }

    /**
     * A null argument is ignored; a failed close is printed but not rethrown.
     */
    public static void closeQuietly(Closeable is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException ignored) {
                ignored.printStackTrace();
            }
        }
    }
}
