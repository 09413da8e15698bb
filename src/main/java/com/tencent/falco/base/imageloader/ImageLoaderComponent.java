package com.tencent.falco.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.falco.base.libapi.imageloader.DisplayImageOptions;
import com.tencent.falco.base.libapi.imageloader.ImageLoaderInterface;
import com.tencent.falco.base.libapi.imageloader.ImageLoadingListener;

import java.io.File;

/**
 * 图片加载组件，基于Glide
 */
public class ImageLoaderComponent implements ImageLoaderInterface {
    public Context context;

    @Override
    public void init2(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, null, null);
    }

    @Override
    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options, null);
    }

    @Override
    public void displayImage(final String url, final ImageView imageView, DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        RequestBuilder<Bitmap> request = build(imageView.getContext(), url, options);
        if (options != null && options.displayer != null) {
            request = request.transition(BitmapTransitionOptions.withCrossFade(options.displayer.durationMillis));
        }
        request.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingFailed(url, imageView, e == null ? "load failed" : e.getMessage());
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onLoadingComplete(url, imageView, resource);
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void loadImage(String url, ImageLoadingListener listener) {
        loadImage(url, null, listener);
    }

    @Override
    public void loadImage(final String url, DisplayImageOptions options, final ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, null);
        }
        build(context, url, options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) {
                    listener.onLoadingComplete(url, null, resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadingFailed(url, null, "load failed");
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                if (listener != null) {
                    listener.onLoadingCancelled(url, null);
                }
            }
        });
    }

    private RequestBuilder<Bitmap> build(Context context, String url, DisplayImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            requestOptions = requestOptions
                    .placeholder(options.imageOnLoading)
                    .error(options.imageOnFail)
                    .fallback(options.imageForEmptyUri)
                    .skipMemoryCache(!options.cacheInMemory)
                    .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE)
                    .format(options.bitmapConfig == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        }
        return Glide.with(context).asBitmap().load(TextUtils.isEmpty(url) ? null : url).apply(requestOptions);
    }

    /**
     * 阻塞等待，只查磁盘缓存，不可在主线程调用
     */
    @Override
    public File getCachedFile(String url) {
        try {
            return Glide.with(context).downloadOnly().load(url)
                    .apply(new RequestOptions().onlyRetrieveFromCache(true)).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Glide按请求参数缓存，无法只移除一个url，清空整个内存缓存
     */
    @Override
    public void removeMemoryCache(String url) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void onDestroy() {
    }
}
