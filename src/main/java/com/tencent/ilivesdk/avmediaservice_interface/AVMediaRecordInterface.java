package com.tencent.ilivesdk.avmediaservice_interface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice_interface.model.AVMediaRequestInfo;

/**
 * 主播推流
 */
public interface AVMediaRecordInterface extends MediaBaseInterface {

    void init(Context context, View previewLayout, IPlayerStatusNotify playerStatusNotify, int cameraId);

    void startRecord(AVMediaRequestInfo requestInfo);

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
}
