/*
 * Helpers for sharing. They check whether the WeChat, Weibo and QQ clients are installed, download
 * an image into a Bitmap, and find or create the DCIM Camera folder. They also scale a bitmap so
 * its shorter side meets a target size before encoding it as PNG bytes. compressBitmap passes
 * COMPRESS_QUALITY as that target size, so its output has a 100-pixel shorter side.
 */
package com.tencent.ttcaige.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.sina.weibo.sdk.WbSdk;
import com.tencent.pridator.log.MLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tencent.ttcaige.module.share.ShareConstants;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ShareUtil {
    public static final String TAG = "ShareUtil";
    public static final String TMP_DIR = "/tencent/caige/.tmp2";
    /**
     * compressBitmap uses this as a pixel size, while toPngBytes passes it as quality, which PNG
     * encoding ignores.
     */
    public static final int COMPRESS_QUALITY = 100;

    public static byte[] toPngBytes(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, COMPRESS_QUALITY, baos);
        return baos.toByteArray();
    }

    public static boolean isWeChatInstalled(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, ShareConstants.wechatAppId, false);
        return wxapi.isWXAppInstalled();
    }

    public static boolean isWeiboInstalled(Context context) {
        return WbSdk.isWbInstall(context);
    }

    public static boolean isQQInstalled2(Context context) {
        return Tencent.createInstance(ShareConstants.qqAppId, context.getApplicationContext()).isQQInstalled(context);
    }

    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle, boolean exactSize) {
        return scaleAndCompressBitmap(bitmap, COMPRESS_QUALITY, recycle, exactSize);
    }

    /**
     * // 两步压缩过程：
     * // 1) 先按目标尺寸拉伸或收缩bitmap，保持长宽比例不变，
     * // 2) 整个图压缩存储
     * // 3) 为了提高精度, 收缩的时候不使用inSampleSize
     */
    public static byte[] scaleAndCompressBitmap(Bitmap bitmap, int size, boolean recycle, boolean exactSize) {
        if (bitmap == null) {
            return null;
        }

        byte[] data;
        // The larger factor puts the shorter side on size: a 400x200 bitmap with size 100 gives
        // max(0.25, 0.5) = 0.5, scaling it to 200x100.
        float ratio = Math.max(size/((float)bitmap.getWidth()), size/((float)bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (exactSize) {
            // Keeps the top-left size-by-size square; in the 200x100 example that is the left
            // 100x100.
            Bitmap cropped = Bitmap.createBitmap(temp, 0, 0, size, size);
            data = toPngBytes(cropped);
            if (cropped != temp) {
                cropped.recycle();
            }
        } else {

            data = ShareUtil.toPngBytes(temp);
        }
        // createBitmap can return its source unchanged when nothing needs scaling or cropping, so
        // these identity checks stop a bitmap that is still referenced from being recycled.
        if (temp != bitmap) {
            temp.recycle();
        }

        // The caller's bitmap is recycled last, after every read from it, and only on request.
        if (recycle) {
            bitmap.recycle();
        }

        return data;
    }

    public static String getCameraDirectoryPath() {
        String path = null;
        try {
            File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The result stays null when public DCIM storage is absent or the lookup throws.
            if (dcim != null && dcim.exists()) {
                path = dcim.getAbsolutePath() + "/Camera";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdir();
                }
            }
        } catch (Exception e) {
            MLog.logWarning(TAG, "getCameraDirectoryPath error", e);
        }

        return path;
    }
    /***
     * 将url对应的资源生成一个bitmap
     */
    public static Bitmap loadBitmapFromUrl(String url) {
        Bitmap bitmap = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL conn_url = new URL(url);
            URLConnection conn = conn_url.openConnection();
            // getContentLength gives -1 when the size is unknown, which selects the default buffer
            // below; a non-HTTP URL fails this cast and lands in the catch.
            int imageLength = ((HttpURLConnection) conn).getContentLength(); // 得到文件大小
            conn.connect();
            is = conn.getInputStream();
            bis = imageLength > 0 ? new BufferedInputStream(is, imageLength) : new BufferedInputStream(is);
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            MLog.logError(TAG, "url2Bitmap error", new Object[]{e});
        } finally {
            // Closing the buffered stream also closes is; the second close only matters when bis
            // was never created.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        // Null after any exception or when BitmapFactory cannot decode the stream.
        return bitmap;
    }
}
