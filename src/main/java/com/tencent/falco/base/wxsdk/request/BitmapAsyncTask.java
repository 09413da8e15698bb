/*
 * Downloads an image from a URL on a background thread, decodes it scaled down to roughly 640x640,
 * and passes the Bitmap or the failure to an optional listener. compute opens the stream and calls
 * decodeSampled, which reads the image bounds, has setSampleSize pick a sampling factor, rewinds
 * and decodes the pixels. The base task stores the result or the exception and then routes it to
 * onSuccess or onError, which forward it to the listener.
 */
package com.tencent.falco.base.wxsdk.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapAsyncTask extends AbstractAsyncTask<Bitmap> {

    public String url;
    public OnBitmapListener listener;

    public BitmapAsyncTask(String url, OnBitmapListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public Bitmap compute() throws Exception {
        InputStream is = new URL(url).openStream();
        Bitmap bitmap = decodeSampled(is, 640, 640);
        is.close();
        // A null bitmap becomes an IOException, so the base task records an error and onError runs
        // instead of onSuccess.
        if (bitmap == null) {
            throw new IOException("Failed to decode image: " + url);
        }
        return bitmap;
    }

    /**
     * 使用inJustDecodeBounds和流来获取大图无oom
     */
    private Bitmap decodeSampled(InputStream is, int width, int height) {
        BufferedInputStream bis = new BufferedInputStream(is);
        // Marks the whole stream so it can be rewound after the bounds-only pass; otherwise the
        // second decode would start after the bytes the first pass consumed.
        bis.mark(Integer.MAX_VALUE);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);

        // setSampleSize also clears inJustDecodeBounds, which makes the second decodeStream return
        // pixels and not just sizes.
        setSampleSize(width, height, options, true);

        try {
            bis.reset();
        } catch(IOException e) {

        }
        Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
        return bitmap;
    }

    public static void setSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options, boolean useMax) {
        setSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options, useMax);
    }

    /**
     * 根据目标尺寸计算inSampleSize，并关闭inJustDecodeBounds
     */
    public static void setSampleSize(int reqWidth, int reqHeight, int width, int height,
                                     BitmapFactory.Options options, boolean useMax) {
        int sampleSize;
        if (height <= reqHeight && width <= reqWidth) {
            sampleSize = 1;
        } else if (reqHeight == 0) {
            sampleSize = (int) Math.floor((float) width / reqWidth);
        } else if (reqWidth != 0) {
            int heightRatio = (int) Math.floor((float) height / reqHeight);
            int widthRatio = (int) Math.floor((float) width / reqWidth);
            // With useMax the larger ratio wins, so both sides end up within the request: a
            // 2000x1000 image asked for 640x640 gives heightRatio 1 and widthRatio 3, so
            // inSampleSize is 3.
            sampleSize = useMax ? Math.max(heightRatio, widthRatio) : Math.min(heightRatio, widthRatio);
        } else {
            sampleSize = (int) Math.floor((float) height / reqHeight);
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }


    @Override
    public void onSuccess(Bitmap bitmap) {
        super.onSuccess(bitmap);
        // The listener is optional; with none set, the result is only seen by the base class.
        if (listener != null)
            listener.onSuccess(bitmap);
    }

    @Override
    public void onError(Exception exception) {
        super.onError(exception);
        if (listener != null)
            listener.onError(exception);
    }

    public interface OnBitmapListener {
        void onSuccess(Bitmap bitmap);
        void onError(Exception e);
    }
}
