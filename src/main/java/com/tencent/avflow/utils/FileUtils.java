/*
 * Static helpers that read Android assets and files into strings or byte arrays, write byte
 * arrays, and create or remove paths. Exceptions are printed or swallowed, and failure shows up in
 * the return value instead: null or an empty string for reads, -1 for writeFile, and nothing at
 * all for writeFileRange. readFileText builds on readFileBytes, while resetFile and makeDirs
 * prepare directories before a write.
 */
package com.tencent.avflow.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * Closes a possibly null resource and prints a close failure instead of rethrowing it, so it
     * can be called from catch and finally blocks.
     */
    private static void closeQuietly(Closeable c){
        if (c != null){
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lines are appended without separators, so an asset holding "a\nb" returns "ab". A failing
     * read prints the error and returns the text gathered so far, which is empty if the asset
     * could not be opened.
     */
    public static String readAssetText(Context context, String assetFile){
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetFile)));
            String line = null;
            while ((line = reader.readLine()) != null){
                buffer.append(line);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            closeQuietly(reader);
        }
        return buffer.toString();
    }

    public static byte[] readFileBytes(String filePath){
        byte[] buff = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // The buffer is sized by available() and filled by a single read(). If opening fails,
            // buff stays null and null is returned.
            buff = new byte[fis.available()];
            fis.read(buff);
        }catch (Exception e){

        }finally{
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buff;
    }

    public static void deleteFile(String filePath){
        File file = new File(filePath);
        if (file.exists()){
            file.delete();
        }
    }

    public static boolean fileExists(String filePath){
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Prepares the way for a fresh file: an existing file is deleted, and otherwise its parent
     * directories are created.
     */
    public static void resetFile(String filePath){
        File file = new File(filePath);
        // isFile() is false for a path that doesn't exist yet, so only its parent directories are created.
        if (file.isFile()){
            if (file.exists()){
                file.delete();
            }else{
                file.getParentFile().mkdirs();
            }
        }else{
            // Going through the absolute file gives a non-null parent even for a bare relative
            // name such as "out.bin".
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
}
    public static void makeDirs(String filePath){
        File file = new File(filePath);
        if(!file.exists()){
            // Any dot in the path marks it as a file, so "/data/out/clip.mp4" creates /data/out,
            // while "/data/out/cache" is itself created.
            if(filePath.contains(".")){
                file.getParentFile().mkdirs();
            }else{
                file.mkdirs();
            }
        }
    }

    public static int writeFile(String filePath, byte[] data, boolean append){
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            fos = new FileOutputStream(file, append);
            fos.write(data);
            fos.close();
            // 0 means the whole array was written; any exception closes the stream and yields -1.
            return 0;
        }catch (Exception e){
            closeQuietly(fos);
            return -1;
        }
    }

    public static void writeFileRange(String filePath, byte[] data, int start, int len, boolean append){
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            fos = new FileOutputStream(file, append);
            fos.write(data, start, len);
            fos.close();
        }catch (Exception e){
            closeQuietly(fos);
            e.printStackTrace();
        }
    }

    public static String readFileText(String filePath){
        try {
            byte[] arr = readFileBytes(filePath);
            // Decodes with the platform default charset. When readFileBytes returns null, the
            // constructor throws and the empty string is returned.
            String content = new String(arr);
            return content;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
