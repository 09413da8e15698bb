/*
 * Stand-in for the APNG view loader library (not served by any registry): it loads the image from
 * "assets://name" or a file path and shows its default (first) frame in the ImageView. The
 * ApngConfig play settings are kept but nothing is animated.
 */
package com.tencent.ilive.apng.apngview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ApngImageLoader {

    public static final String ASSETS_PREFIX = "assets://";

    public static final ApngImageLoader instance = new ApngImageLoader();

    public Context context;

    public static ApngImageLoader getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void displayImage(String uri, ImageView imageView, ApngConfig config) {
        Bitmap bitmap = null;
        if (uri.startsWith(ASSETS_PREFIX)) {
            Context ctx = context != null ? context : imageView.getContext();
            try (InputStream in = ctx.getAssets().open(uri.substring(ASSETS_PREFIX.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                bitmap = null;
            }
        } else {
            bitmap = BitmapFactory.decodeFile(uri);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static class ApngConfig {
        public int numPlays;
        public boolean showLastFrameOnStop;
        public boolean autoPlay;

        public ApngConfig(int numPlays, boolean showLastFrameOnStop, boolean autoPlay) {
            this.numPlays = numPlays;
            this.showLastFrameOnStop = showLastFrameOnStop;
            this.autoPlay = autoPlay;
        }
    }
}
