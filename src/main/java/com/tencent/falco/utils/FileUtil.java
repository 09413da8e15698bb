/*
 * Static helpers for Android storage paths and everyday file work: SHA-1 hashing, reading and
 * writing text, copying, renaming, creating and recursive deletion. The copy, read, write and hash
 * helpers catch their own exceptions and report failure as false, null or an empty string, or for
 * writeFile not at all, while createFile lets IOException reach the caller. deleteDirectory walks
 * a tree through deleteFile and itself, copyDirectory recurses into itself, and getFileSha1
 * renders its digest through bytesToHex.
 */
package com.tencent.falco.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.security.MessageDigest;

public final class FileUtil {
    public static final int bufferSize = 8192;

    /**
     * 获取手机cache路径
     */
    public static String getCacheDirPath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
    
    /**
     * 获取手机内置存储路径
     */
    public static String getPrivateDirPath(Context context) {

        return context.getDir(null, Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * 获取外部cache路径
     */
    public static String getExternalCacheDirPath(Context context) {
        // getExternalCacheDir returns null when shared storage is unavailable, and this call then
        // throws NullPointerException instead of returning a path.
        return context.getExternalCacheDir().getAbsolutePath();
    }

    public static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean fileExists(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Streams the file through SHA-1 in 1 KB chunks and returns the 40-character hex string from
     * bytesToHex; a missing or unreadable file, or any other failure, yields null.
     */
    public static String getFileSha1(String aPath) {
        InputStream fis = null;
        StringBuilder sb = new StringBuilder();
        try {
            fis = new FileInputStream(aPath);
            byte[] buffer = new byte[1024];
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            int numRead = 0;
            // Only positive counts reach update, so the final -1 from read is never used as a
            // length.
            while (numRead != -1) {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    sha.update(buffer, 0, numRead);
                }
            }
            byte[] shaByte = sha.digest();
            sb.append(bytesToHex(shaByte));

            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * 读取文件返回字符串
     */
    public static String readFile(String path) {
        // readLine strips line terminators and lines are appended with no separator, so a file
        // holding "ab\ncd" returns "abcd". Bytes are decoded with the platform default charset,
        // and both an empty file and a failed read return an empty string.
        FileInputStream fis = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            fis = new FileInputStream(path);
            reader = new BufferedReader(new InputStreamReader(fis));
            String tmp = null;
            while ((tmp = reader.readLine()) != null) {
                result.append(tmp);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IOUtil.closeQuietly((Closeable) fis);
            IOUtil.closeQuietly(reader);
        }
    }

    /**
     * 创建文件目录
     *
     * @param filepath
     * @return false 如果目录已经存在，或者创建失败，true 新创建目录成功
     */
    public static boolean makeDirs(String filepath) {
        return new File(filepath).mkdirs();
    }

    /**
     * 复制文件
     */
    public static boolean copyFile(String oldName, String newName) {
        // True only after all bytes of oldName are written and flushed to newName; a missing
        // source, a target with no parent directory (getParentFile returns null and the exception
        // is caught) or any I/O error gives false. An existing target is truncated and
        // overwritten.
        boolean issucess = false;
        File newfile;
        try {
            newfile = new File(newName);
            if (!newfile.getParentFile().exists()) {
                newfile.getParentFile().mkdirs();
                if (newfile.exists()) {
                    newfile.delete();
                }
            }
            File oldfile = new File(oldName);
            if (!oldfile.exists()) {
                return issucess;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }

        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            inStream = new FileInputStream(oldName); // 读入原文件
            fs = new FileOutputStream(newfile);
            byte[] buffer = new byte[1024];
            int byteread;

            while ((byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
            fs.flush();
            issucess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly((Closeable) inStream);
            IOUtil.closeQuietly((Closeable) fs);
        }
        return issucess;
    }

    /**
     * 删除目录以及子目录、所有文件
     */
    public static boolean deleteDirectory(String path) {
        // Deletes depth-first, files through deleteFile and subdirectories by recursion, removing
        // the directory itself last because File.delete only removes an empty directory. False for
        // an empty path, a non-directory or an unlistable one; otherwise true, without consulting
        // the individual delete results.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // File drops a trailing separator, so "/data/tmp" and "/data/tmp/" end up naming the same
        // directory.
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        File dirFile = new File(path);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        File[] files = dirFile.listFiles();

        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i] == null) {
                continue;
            }
            if (files[i].isFile()) {
                deleteFile(files[i].getAbsolutePath());
                System.out.println(files[i].getAbsolutePath() + " delete suc");
            } else {
                deleteDirectory(files[i].getAbsolutePath());
            }
        }
        dirFile.delete();
        return true;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        // Only an existing regular file is deleted; directories and missing paths give false. True
        // means delete was called, since its own boolean is not read.
        File file = new File(fileName);
        if (file.isFile() && file.exists()) {
            try {
                file.delete();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径 如：c:/fqf
     * @param newPath String 复制后路径 如：f:/fqf/ff
     */
    public static boolean copyDirectory(String oldPath, String newPath) {
        // Creates newPath, copies each regular child of oldPath into it under the same name and
        // recurses into subdirectories, returning false at the first failing one. newFile is the
        // source child inside oldPath, not the destination. When oldPath is not a listable
        // directory, list returns null and the resulting exception becomes false, as does any copy
        // error.
        File newFile;
        try {
            new File(newPath).mkdirs(); // 如果文件夹不存在 则建立新文件夹
            File oldFile = new File(oldPath);
            String[] file = oldFile.list();
            for (int i = 0; i < file.length; i++) {
                if (oldPath.endsWith(File.separator)) {
                    newFile = new File(oldPath + file[i]);
                } else {
                    newFile = new File(oldPath + File.separator + file[i]);
                }
                if (newFile.isFile()) {
                    FileInputStream input = null;
                    FileOutputStream output = null;
                    try {
                        input = new FileInputStream(newFile);
                        output = new FileOutputStream(newPath + "/" +
                                (newFile.getName().toString()));
                        // The finally closes both streams even if a read or write throws; that
                        // exception then reaches the outer catch.
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                    } finally {
                        IOUtil.closeQuietly((Closeable) input);
                        IOUtil.closeQuietly((Closeable) output);
                    }
                }
                if (newFile.isDirectory()) {
                    if (!copyDirectory(oldPath + "/" + file[i], newPath + "/" + file[i])) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 写文件
     *
     * @param filePath, the path of the file
     * @param s,the     string of write to the file
     */
    public static void writeFile(String filePath, String s) {
        // Replaces the file's contents with s, creating missing parents and the file first,
        // encoded in the platform default charset. Failures, including a bare name with no parent
        // (new File(null) throws) or a null s, are printed and swallowed, so callers cannot tell
        // whether the write happened.
        FileOutputStream fos = null;
        BufferedWriter bw = null;
        try {
            File file = new File(filePath);
            if (!new File(file.getParent()).exists()) {
                new File(file.getParent()).mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(filePath);
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(s, 0, s.length());
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly((Closeable) fos);
            IOUtil.closeQuietly(bw);
        }
    }

    /**
     * 重命名
     *
     * @param path,this file path
     * @param newPath,new file path
     * @return true rename ok,false rename false
     */
    public static boolean renameFile(String path, String newPath) {
        // Only an existing regular file is renamed; the result is whatever renameTo reports.
        File file = new File(path);
        boolean mark = false;
        if (file.exists() & file.isFile()) {
            File renamefile = new File(newPath);
            mark = file.renameTo(renamefile);
        }
        return mark;
    }

    /**
     * 创建文件，必要时先创建父目录
     *
     * @param destFileName 文件路径
     */
    public static void createFile(String destFileName) throws IOException {
        // Returns at once if anything already exists at the path, even a directory; otherwise
        // creates missing parents and an empty file, with IOException from createNewFile passed to
        // the caller.
        File file = new File(destFileName);
        if (file.exists()) {
            return;
        }
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        file.createNewFile();
    }

    /**
     * 字节到16进制
     */
    public static String bytesToHex(byte[] data) {
        String rlt = "";
        for (int i = 0; i < data.length; i++) {
            // Adding 0x100 forces three hex digits so substring(1) keeps exactly two with any
            // leading zero: byte 0x0a gives 266, "10a", then "0a"; byte -1 masks to 255, giving
            // 511, "1ff", then "ff".
            String temp = Integer.toString((data[i] & 0xff) + 0x100, 16).substring(1);
            rlt += temp;
        }

        return rlt.toLowerCase();
    }
}
