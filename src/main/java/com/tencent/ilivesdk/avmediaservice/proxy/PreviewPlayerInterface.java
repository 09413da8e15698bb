/*
 * Player contract for local preview: start and stop rendering into a given container and expose
 * beauty controls.
 */
package com.tencent.ilivesdk.avmediaservice.proxy;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;

/**
 * 预览员的服务
 */
public interface PreviewPlayerInterface extends PlayerBaseInterface{

    void startPreview(Context context, ViewGroup displayContainer);

    void stopPreview();

    MediaBeautyInterface getBeautyInterface();
}
