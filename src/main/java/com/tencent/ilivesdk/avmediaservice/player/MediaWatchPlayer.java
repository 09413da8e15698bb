/*
 * Implements WatchPlayerInterface with no behaviour: each method either does nothing or returns a
 * fixed null or zero. Callers of getVideoSize, getQualityTips or captureBitmap must therefore
 * handle null, and getMediaMode reports 0 rather than the record player's default of 1.
 */
package com.tencent.ilivesdk.avmediaservice.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice.proxy.WatchPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;

public class MediaWatchPlayer implements WatchPlayerInterface {
    public AVMediaServiceAdapter adapter;

    public MediaWatchPlayer(AVMediaServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void startWatch(Context context, ViewGroup view) {

    }

    @Override
    public void close() {

    }

    @Override
    public void setRender(Object render) {

    }

    @Override
    public Bundle getVideoSize() {
        return null;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public int getMediaMode() {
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
    public void setDisplayRect(Rect area, String userId) {

    }

    @Override
    public void setAutoMode(boolean auto) {

    }
}
