package com.tencent.ilivesdk.avmediaservice.proxy;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 预览、推流和观看播放器共有的操作
 */
public interface PlayerBaseInterface {

    void pause();

    void resume();

    void close();

    void setRender(Object render);

    void setContainer(ViewGroup group);

    Bundle getVideoSize();

    int getMediaMode();

    String getQualityTips();

    void setRotatedBitmap(int degree, Bitmap bitmap);

    Bitmap captureBitmap();

    void setBitmapArea(Bitmap bitmap, Rect area);

    void setAutoMode(boolean auto);
}
