/*
 * Shows a gift image fetched through the component adapter's image loader. For APNG input, it
 * replaces the loaded bitmap with an animated ApngDrawable built from the file in the disk cache.
 * loadImage hides the view and starts the load, and the listener either sets the bitmap or passes
 * the URL to loadTask through pendingUrl. loadTask decodes on a background thread and posts
 * applyDrawableTask to the UI thread. The detached flag, kept by the attach and detach callbacks,
 * stops late results from being applied, and detaching also cancels queued tasks.
 */
package com.tencent.ilive.uicomponent.combogiftcomponent.apng;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.apng.ApngDrawable;
import com.tencent.ilive.uicomponent.combogiftcomponent.ComboGiftComponentImpl;

import java.io.File;

public class APngImageView extends ImageView implements ThreadCenter.HandlerKeyable {

    /**
     * Written by loadTask on a background thread and consumed once by applyDrawableTask on the UI
     * thread.
     */
    public ApngDrawable drawable;

    /**
     * Built lazily with disk caching on and memory caching off; the disk copy is what loadTask
     * later finds with getCachedFile.
     */
    public DisplayImageOptions displayOptions;

    public boolean detached   = false;
    /**
     * Guarded by the view's monitor and holds only the latest URL: if two completions arrive
     * before loadTask runs, the first URL is overwritten, and the second loadTask run finds null
     * and returns.
     */
    public String  pendingUrl;

    public APngImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public APngImageView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public APngImageView(Context context) {

        super(context);
    }

    private DisplayImageOptions getDisplayOption() {
        if (null == displayOptions) {
            displayOptions =
                    new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(false)
                            .build();
        }
        return displayOptions;
    }

    private void setApngDrawable(ApngDrawable apngDrawable) {
        super.setImageDrawable(apngDrawable);
    }

    @Override
    public void onAttachedToWindow() {
        detached = false;
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Set before cancelling, so a listener callback or applyDrawableTask that still runs
        // afterwards returns without touching the view.
        detached = true;
        try {
            // Drops a loadTask that has not started yet and clears UI tasks posted with this view
            // as key, such as applyDrawableTask.
            ThreadCenter.removeBackgroundTask(loadTask);
            ThreadCenter.clear(this);
        } catch (Exception e) {
            // Handler异常
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        // URIs always take the plain bitmap path, never the APNG decode.
        loadImage(uri.toString(), false);
    }

    public Runnable applyDrawableTask = new Runnable() {
        @Override
        public void run() {
            // Checked again on the UI thread because the view can be detached between the post and
            // the run.
            if (drawable != null && !detached) {
                APngImageView.this.setApngDrawable(drawable);
                // 防止被二次使用
                drawable = null;
            }
        }
    };

    public Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            final String url;
            synchronized (APngImageView.this) {
                url = pendingUrl;
                pendingUrl = null;
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                // Any exception from the cache lookup or the decode is printed and nothing is
                // posted, so the view keeps what it showed before.
                File file = ComboGiftComponentImpl.getAdapter().getImageLoader().getCachedFile(url);
                drawable = new ApngDrawable(file, APngImageView.this.getResources());
                ThreadCenter.postUITask(APngImageView.this, applyDrawableTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only onLoadingComplete restores alpha to 255, so after a failed or cancelled load the view
     * stays invisible. With isApngFormat true, the URL is first evicted from the loader's memory
     * cache.
     */
    public void loadImage(String url, boolean isApngFormat) {
        // hidden until the image has loaded
        setImageAlpha(0);
        // 清除mem缓存
        if (isApngFormat) {
            ComboGiftComponentImpl.getAdapter().getImageLoader().removeMemoryCache(url);
        }
        ComboGiftComponentImpl.getAdapter().getImageLoader().loadImage(url, getDisplayOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Results that arrive after the view left the window are dropped, leaving it
                // hidden.
                if (detached) {
                    return;
                }
                APngImageView.this.setImageAlpha(255);
                if (isApngFormat) {
                    // if is apng, load file from disk
                    synchronized (APngImageView.this) {
                        pendingUrl = imageUri;
                    }
                    // Decoding the file into an ApngDrawable happens off the UI thread.
                    ThreadCenter.postBackgroundTask(loadTask);

                } else {
                    APngImageView.this.setImageBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, String failureReason) {
                ComboGiftComponentImpl.getAdapter().getLog().verbose("APngImageView", "error:" + failureReason);
            }
        });
    }

}
