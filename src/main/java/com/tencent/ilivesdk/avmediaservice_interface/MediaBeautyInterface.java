package com.tencent.ilivesdk.avmediaservice_interface;

import android.graphics.Rect;

/**
 * 采集端的摄像头和美颜控制
 */
public interface MediaBeautyInterface {

    void switchCamera();

    void setCameraMirror(boolean isOpen);

    boolean isMirror();

    int getCameraId();

    boolean setFocus(Rect focusRect);

    void setupCosmeticsLevel(int retouchLevel, int brightLevel);

    void setVideoFilter(String filterPicPath, float alpha);

    void changeBeautyMode(int beautyMode);

    boolean isSupportPtuBeautyRender();

    boolean isPtuBeautyRenderUsed();

    void setBeautyLevel(int level);

    void setBrightness(int brightness);
}
