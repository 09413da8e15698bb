/*
 * Reads files bundled in the app's assets through the Context's AssetManager and returns them as a
 * Bitmap, a Drawable or text, or copies one into a directory. Each method opens its own stream and
 * closes it in finally. Exceptions are printed rather than thrown, so callers get null, an empty
 * string or no copied file.
 */
package com.tencent.falco.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 静态资源工具类
 */
public final class AssetsResUtil {

    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * assets 加载图片
     */
    public static Bitmap loadBitmap(Context c, String assetPath) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = c.getAssets().open(assetPath);
            // Decodes at full size with no sampling, so a large image costs its full pixel memory.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(is);
        }
        return bitmap;
    }

    /**
     * assets 加载文本
     */
    public static String readTextWithEncoding(Context c, String assetPath, String charsetName) {

        InputStream is = null;
        InputStreamReader reader = null;
        BufferedReader in = null;
        String result = "";
        try {
            is = c.getAssets().open(assetPath);
            reader = new InputStreamReader(is, charsetName);
            in = new BufferedReader(reader);
            String line = "";
            StringBuilder sB = new StringBuilder();
            // Lines are appended without separators, so an asset holding "a\nb" comes back as
            // "ab".
            while ((line = in.readLine()) != null) {
                sB.append(line);
            }
            result = sB.toString();
            result = new String(result.getBytes(charsetName),charsetName);
        } catch (Exception e) {
            // On any failure the text read so far is dropped and the initial empty string is
            // returned.
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the reader and asset stream it wraps.
            IOUtil.closeQuietly(in, reader);
        }
        return result;
    }

    /**
     * 以默认编码读取assets文本
     */
    public static String readText(Context c, String assetPath) {
        return readTextWithEncoding(c, assetPath, DEFAULT_ENCODING);
    }

    /**
     * assets拷贝
     */
    public static void copyAsset(Context c, String assetPath, String destDir) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = c.getAssets().open(assetPath);
            // Only the part after the last separator is kept: assetPath "fonts/a.ttf" with destDir
            // "/data/x" writes "/data/x/a.ttf"; a separator is inserted only when destDir does not
            // already end with one.
            String fileName = assetPath;
            if (assetPath.contains(File.separator)) {
                fileName = assetPath.substring(assetPath.lastIndexOf(File.separator) + 1);
            }
            String desFile = destDir + (destDir.endsWith(File.separator) ? "" : File.separator) + fileName;
            File file = new File(destDir);
            boolean ok = true;
            if (!file.exists()) {
                ok = file.mkdirs();
            }
            // If the directory cannot be created, the copy is abandoned without any message, and
            // finally still closes the asset stream.
            if (!ok) {
                return;
            }
            file = new File(desFile);
            // An existing target is deleted first so that createNewFile can succeed; if it still
            // returns false, nothing is written.
            if (file.exists()) {
                file.delete();
            }
            boolean createOk = file.createNewFile();
            if (!createOk) {
                return;
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int readLen;
            // Copies in 1 KB chunks until read reports the end of the asset.
            while ((readLen = is.read(buffer)) > 0) {
                fos.write(buffer, 0, readLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(is);
            IOUtil.closeQuietly(fos);
        }
    }

    /**
     * assets 加载图片
     */
    public static Drawable loadDrawable(Context c, String assetName) {

        Drawable result = null;
        InputStream is = null;
        try {
            is = c.getAssets().open(assetName);
            // Returns null when the asset cannot be opened or cannot be turned into a drawable.
            result = Drawable.createFromStream(is, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(is);
        }
        return result;
    }
}
