/*
 * Loads an animated WebP through Glide only to learn its size, then reports the intrinsic height
 * and width to a listener once decoding succeeds. load2 chooses the model from the source string:
 * a source not starting with "http" is treated as an asset path and turned into a file Uri, and
 * any other source is passed to Glide as a string. Both branches decode as WebpDrawable into a
 * CustomTarget that keeps nothing, so the result arrives asynchronously and the drawable is not
 * held.
 */
package com.fendalia.animate_image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fendalia.animate_image.webp.WebpDrawable;

import java.io.File;

public class ResourceLoader {
    public static final String TAG ="ResourceLoader";
    public interface sourceLoadListener {
        void onSourceLoaded(ResourceInfo info);
    }

    public static void load2(Context applicationContext,String source,sourceLoadListener sourceListener) {
        // The prefix test sends https sources down the network branch as well. A null source
        // throws at this call.
        if (!source.startsWith("http")) {
            // Non-http sources are read from the app's assets
            Uri uri = Uri.fromFile(new File("//android_asset/" + source));
            // Passing the application context ties the request to the app rather than to an
            // activity.
            Glide.with(applicationContext)
                    .as(WebpDrawable.class)
                    .load(uri)
                    .into(new CustomTarget<WebpDrawable>() {
                        // Nothing is held from the resource, so there is nothing to release here.
                        @Override public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull WebpDrawable resource,
                                      @Nullable Transition<? super WebpDrawable> transition) {
                            // The listener is called only on success. A failed load never reaches
                            // it, because only onResourceReady is overridden.
                            if (sourceListener != null) {
                                sourceListener.onSourceLoaded(new ResourceInfo(resource.getIntrinsicHeight(), resource.getIntrinsicWidth()));
                            }
                        }

                    });
        } else {
            Glide.with(applicationContext)
                    .as(WebpDrawable.class)
                    .load(source)
                    .into(new CustomTarget<WebpDrawable>() {
                        @Override public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull WebpDrawable resource,
                                      @Nullable Transition<? super WebpDrawable> transition) {
                            if (resource != null && sourceListener != null) {
                                sourceListener.onSourceLoaded(new ResourceInfo(
                                        resource.getIntrinsicHeight(), resource.getIntrinsicWidth()));
                            }
                        }

                    });
        }
    }
}
