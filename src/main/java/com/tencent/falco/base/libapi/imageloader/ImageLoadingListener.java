package com.tencent.falco.base.libapi.imageloader;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载过程的回调
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, String failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
