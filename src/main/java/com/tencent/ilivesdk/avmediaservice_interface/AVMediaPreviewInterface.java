package com.tencent.ilivesdk.avmediaservice_interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

/**
 * 开播前的摄像头预览
 */
public interface AVMediaPreviewInterface extends MediaBaseInterface {

    void init(Context context, ViewGroup previewLayout, int cameraId, IPlayerStatusNotify playerStatusNotify);

    void setPreviewLayout(ViewGroup previewLayout);

    MediaBeautyInterface getBeautyInterface();

    void setRestart(boolean restart);

    void setParam(Object param);

    int getAvSdkType();

    Bitmap getCurrentFrame();

    Bundle getExtraBundle();

    String getPlayerInfo();

    void setPendant(int drawBufSpec, Bitmap pendent);

    void drawWatermark(Bitmap image, Rect position);

    void stopPreview();
}
