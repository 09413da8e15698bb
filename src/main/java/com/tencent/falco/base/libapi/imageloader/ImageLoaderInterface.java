package com.tencent.falco.base.libapi.imageloader;

import android.widget.ImageView;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.io.File;

/**
 * 图片加载组件接口
 */
public interface ImageLoaderInterface extends ServiceBaseInterface {

    void displayImage(String url, ImageView imageView);

    void displayImage(String url, ImageView imageView, DisplayImageOptions options);

    void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener);

    void loadImage(String url, ImageLoadingListener listener);

    void loadImage(String url, DisplayImageOptions options, ImageLoadingListener listener);

    /**
     * 取已缓存到磁盘的图片文件，没有则返回null
     */
    File getCachedFile(String url);

    void removeMemoryCache(String url);
}
