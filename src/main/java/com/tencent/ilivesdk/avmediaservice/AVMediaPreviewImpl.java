/*
 * Wraps a preview player so it can be used through the preview media interface, forwarding each
 * call to the injected PreviewPlayerInterface. The wrapper keeps no state of its own beyond the
 * adapter used for logging and the player it delegates to. Every result, including frames, bundles
 * and info strings, comes straight from the player.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaPreviewInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;

/**
 * Each interface call maps to one player call, sometimes under a different name, so behaviour
 * depends entirely on the injected player.
 */
public class AVMediaPreviewImpl implements AVMediaPreviewInterface {

    public final String logTag = "AVMediaPreviewImpl";
    public AVMediaServiceAdapter serviceAdapter;
    public PreviewPlayerInterface previewPlayer;

    public AVMediaPreviewImpl(AVMediaServiceAdapter serviceAdapter, PreviewPlayerInterface previewPlayerInterface) {
        this.serviceAdapter = serviceAdapter;
        previewPlayer = previewPlayerInterface;
    }

    @Override
    public void init(Context context, ViewGroup previewLayout, int cameraId, MediaBaseInterface.IPlayerStatusNotify playerStatusNotify) {
        serviceAdapter.getLogger().i(logTag, "init");

        previewPlayer.startPreview(context, previewLayout);
    }

    @Override
    public void setPreviewLayout(ViewGroup previewLayout) {
        previewPlayer.setContainer(previewLayout);
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        return previewPlayer.getBeautyInterface();
    }

    @Override
    public void setRestart(boolean restart) {
        // The restart flag is passed on as the player's auto mode.
        previewPlayer.setAutoMode(restart);
    }

    @Override
    public void setParam(Object param) {
        // The untyped param is handed to the player as its render object.
        previewPlayer.setRender(param);
    }

    @Override
    public int getAvSdkType() {
        return previewPlayer.getMediaMode();
    }

    @Override
    public void pause() {
        previewPlayer.pause();
    }

    @Override
    public Bitmap getCurrentFrame() {
        return previewPlayer.captureBitmap();
    }

    @Override
    public void resume() {
        previewPlayer.resume();
    }

    @Override
    public Bundle getExtraBundle() {
        // The extra bundle is whatever video-size bundle the player builds.
        return previewPlayer.getVideoSize();
    }

    @Override
    public String getPlayerInfo() {
        // Player info is the player's quality tips string.
        return previewPlayer.getQualityTips();
    }

    @Override
    public void setPendant(int drawBufSpec, Bitmap pendent) {
        // drawBufSpec and the pendant bitmap go to the player's rotated-bitmap setter unchanged.
        previewPlayer.setRotatedBitmap(drawBufSpec, pendent);
    }

    @Override
    public void drawWatermark(Bitmap image, Rect position) {
        // The watermark bitmap and its rectangle become the player's bitmap area.
        previewPlayer.setBitmapArea(image, position);
    }

    @Override
    public void close() {
        previewPlayer.close();
    }


    @Override
    public void stopPreview() {
        previewPlayer.stopPreview();
    }
}
