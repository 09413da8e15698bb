/*
 * Shows a local camera preview through the media SDK's static controllers, without entering a
 * room. startPreview creates a preview user bound to the given container and keyed by the
 * account's first id as a string. stopPreview, pause, resume and close reach that same user by
 * recomputing the key, so the account must not change between those calls. Camera and some beauty
 * calls are forwarded unchanged, while capture, render, container, video size and several beauty
 * options do nothing or return fixed null, false or 0.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.base.Account;
import com.tencent.ilivesdk.avmediaservice.proxy.PreviewPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBeautyInterface;
import com.tencent.pe.core.Interface.IMediaEventDelegate;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.helper.MediaSdkHelper;

import java.lang.ref.WeakReference;

public class MediaPreviewPlayer implements PreviewPlayerInterface, MediaBeautyInterface {
    public AVMediaServiceAdapter adapter;

    public MediaPreviewPlayer(AVMediaServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void startPreview(Context context, ViewGroup view) {
        // The container is held only through a WeakReference, so the SDK keeps no strong reference
        // to the view. The event delegate ignores every event id, so first-frame and other SDK
        // notifications from the preview user are dropped here.
        MediaSdkHelper.UserCtrl.createPreviewUser(new WeakReference<View>(view), "", String.valueOf(Account.getInstance().getFirstId()), new IMediaEventDelegate() {
            @Override
            public void onEventProcess(int i, MediaDictionary mediaDictionary) {
            }
        });
    }

    @Override
    public void stopPreview() {
        // Only stops the preview user; it still exists afterwards, and only close also deletes it.
        MediaSdkHelper.UserCtrl.stopMediaUser(String.valueOf(Account.getInstance().getFirstId()));
    }

    @Override
    public void switchCamera() {
        MediaSdkHelper.CameraCtrl.switchCamera();
    }

    @Override
    public void setCameraMirror(boolean isOpen) {
        MediaSdkHelper.CameraCtrl.setCameraMirror(isOpen);
    }

    @Override
    public boolean isMirror() {
        return MediaSdkHelper.CameraCtrl.isMirror();
    }

    @Override
    public int getCameraId() {
        return MediaSdkHelper.CameraCtrl.getCameraId();
    }

    @Override
    public boolean setFocus(Rect focusRect) {
        return MediaSdkHelper.CameraCtrl.setFocus(focusRect);
    }

    @Override
    public void setupCosmeticsLevel(int retouchLevel, int brightLevel) {
        MediaSdkHelper.BeautyCtrl.setupCosmeticsLevel(retouchLevel, brightLevel);
    }

    @Override
    public void setVideoFilter(String greenPicPath, float shade) {
        MediaSdkHelper.BeautyCtrl.setVideoFilter(greenPicPath, shade);
    }

    @Override
    public void changeBeautyMode(int threeLevelBeat) {
        MediaSdkHelper.BeautyCtrl.changeBeautyMode(threeLevelBeat);
    }

    @Override
    public MediaBeautyInterface getBeautyInterface() {
        // Returns this object because it also implements MediaBeautyInterface, but here
        // setAutoMode, setBeautyLevel and setBrightness do nothing.
        return this;
    }


    @Override
    public void close() {
        // Stops the user before deleting it; the key is recomputed for each call from the current
        // account.
        MediaSdkHelper.UserCtrl.stopMediaUser(String.valueOf(Account.getInstance().getFirstId()));
        MediaSdkHelper.UserCtrl.deleteUser(String.valueOf(Account.getInstance().getFirstId()));
    }

    @Override
    public void setRender(Object render) {

    }

    @Override
    public Bundle getVideoSize() {
        // Always null, so callers reading width or height from the bundle must check for null
        // first.
        return null;
    }

    @Override
    public void pause() {
        MediaSdkHelper.UserCtrl.pauseMediaUser(String.valueOf(Account.getInstance().getFirstId()));
    }

    @Override
    public void resume() {
        MediaSdkHelper.UserCtrl.resumeMediaUser(String.valueOf(Account.getInstance().getFirstId()));
    }

    @Override
    public int getMediaMode() {
        // Reports mode 0, unlike the record player, which reports 1 by default.
        return 0;
    }

    @Override
    public String getQualityTips() {
        return null;
    }

    @Override
    public void setRotatedBitmap(int degree, Bitmap bitmap) {

    }

    @Override
    public Bitmap captureBitmap() {
        return null;
    }

    @Override
    public void setBitmapArea(Bitmap bitmap, Rect area) {

    }

    @Override
    public void setContainer(ViewGroup group) {

    }

    @Override
    public boolean isSupportPtuBeautyRender() {
        // Both Ptu queries return false here, whereas the record player asks the SDK.
        return false;
    }

    @Override
    public boolean isPtuBeautyRenderUsed() {
        return false;
    }

    @Override
    public void setAutoMode(boolean auto) {

    }

    @Override
    public void setBeautyLevel(int level) {

    }

    @Override
    public void setBrightness(int brightness) {

    }
}
