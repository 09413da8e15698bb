/*
 * Reads text from app assets or the file system and reports a file's existence, size and MD5 hex
 * digest. Failures are logged or printed rather than thrown, and callers get a partial or empty
 * string, 0, null or the sentinel "md5 is null" instead.
 */
package com.tencent.pe.utils;

import android.content.Context;

import com.tencent.base.LogUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class LoadResUtils {
    public static final String TAG = "MediaPESdk|LoadResUtils";

    /**
     * Lines are appended without separators, so "a\nb" comes back as "ab"; on an exception the
     * text read so far is returned. Bytes are decoded with the platform default charset.
     */
    public static String readAssetAsString(Context context, String filename) {
        StringBuffer strbuffer = new StringBuffer();
        BufferedReader text = null;
        try {
            text = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
            String line;
            while ((line = text.readLine()) != null) {
                strbuffer.append(line);
            }
        } catch (Exception e) {
             LogUtils.getInstance().e(TAG, "getStringBufferFromAsset FileName=" + filename + " Exception=:", e);
        } finally {
            closeQuietly(text);
        }
        return strbuffer.toString();
    }

    /**
     * The sentinel also comes back for a path that exists but is not a regular file, since
     * computeMd5 then returns null.
     */
    public static String getFileMd5(String path){
        if (fileExists(path)){
            return bytesToHex(computeMd5(new File(path)));
        }else{
            return "md5 is null";
        }
    }

    /**
     * A missing file and an empty file both give 0.
     */
    public static long getFileSize(String path){
        if (fileExists(path)){
            return new File(path).length();
        }else{
            return 0;
        }
    }

    public static boolean fileExists(String path){
        boolean exist = new File(path).exists();
        if (!exist){
            return false;
        }
        return true;
    }

    /**
     * Same reading rules as readAssetAsString, but from a file path.
     */
    public static String readFileAsString(String filename) {
        StringBuilder strbuffer = new StringBuilder();
        BufferedReader text = null;
        try {
            text = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
            String line;
            while ((line = text.readLine()) != null) {
                strbuffer.append(line);
            }
        } catch (Exception e) {
             LogUtils.getInstance().e(TAG, "getTextFileContent FileName=" + filename + " Exception=:", e);
            e.printStackTrace();
        } finally {
            closeQuietly(text);
        }
        return strbuffer.toString();
    }

    public static String bytesToHex(byte[] bytes) {
        // Null or empty input yields the same sentinel that getFileMd5 returns for a missing file.
        if (bytes == null || bytes.length == 0) {
            return "md5 is null";
        }
        // Padded to two digits a byte, so bytes {0x00, 0x1f} give "001f" and an MD5 is always 32
        // characters.
        return String.format("%0" + (bytes.length * 2) + "x", new BigInteger(1, bytes));
    }

    /**
     * Hashes the file in 1024-byte chunks; returns null for anything but a regular file, or when
     * opening, reading or the digest lookup fails.
     */
    public static byte[] computeMd5(File file) {
        // Verify inputs
        if (!file.isFile()) {
            return null;
        }

        // Compute message digest from file contents
        byte[] buffer = new byte[1024];
        int bytesRead;
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while (-1!= (bytesRead = in.read(buffer, 0, buffer.length))) {
                digester.update(buffer, 0, bytesRead);
            }
            in.close();
            return digester.digest();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
        }
        return null;
    }

    public static void closeQuietly(InputStream input) {
        closeQuietly((Closeable) input);
    }

    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    /**
     * Null is ignored and an IOException from close is swallowed; the stream overloads just route
     * here.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // ignore
        }
    }
}
