package com.tencent.base.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件删除、压缩和对象存取
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** 删除文件或整个目录 */
    public static boolean delete(File f) {
        if (f == null || !f.exists()) {
            return false;
        }
        File[] children = f.isDirectory() ? f.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return f.delete();
    }

    public static boolean deleteFile(File f) {
        return f != null && f.isFile() && f.delete();
    }

    public static boolean zip(File src, File dest) {
        return zipFiles(new File[] { src }, dest);
    }

    /** 压缩多个文件，null和不存在的跳过 */
    public static boolean zipFiles(File[] files, File dest) {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(dest))) {
            byte[] buf = new byte[8192];
            for (File f : files) {
                if (f == null || !f.isFile()) {
                    continue;
                }
                zos.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(f))) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        zos.write(buf, 0, n);
                    }
                }
                zos.closeEntry();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeObject(File file, Object o) {
        try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
            oos.writeObject(o);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Object readObject(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream fis = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(fis)) {
            return ois.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
