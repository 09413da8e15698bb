/*
 * Serves as the watch facade that AVMediaService hands out. It keeps the shared adapter and the
 * watch player it was built with, and startWatch passes the context and container view straight to
 * that player.
 */
package com.tencent.ilivesdk.avmediaservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.ilivesdk.avmediaservice.proxy.WatchPlayerInterface;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaWatchInterface;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;

public class AVMediaWatchImpl implements AVMediaWatchInterface {
    public final String logTag = "AVMediaWatchImpl";
    public AVMediaServiceAdapter adapter;
    public WatchPlayerInterface player;

    /**
     * The player is the same object AVMediaService created and cached for this facade.
     */
    public AVMediaWatchImpl(AVMediaServiceAdapter adapter, WatchPlayerInterface player) {
        this.adapter = adapter;
        this.player = player;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void close() {

    }

    @Override
    public String getStreamId() {
        // Callers get null here and must handle having no stream id from this facade.
        return null;
    }

    @Override
    public int getStatus() {
        // Always reports status 0.
        return 0;
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public Bundle getExtra() {
        return null;
    }

    @Override
    public void setMute(boolean mute) {

    }

    @Override
    public void startWatch(Context context, ViewGroup viewGroup, MediaBaseInterface.IPlayerStatusNotify iPlayerStatusNotify, int clearMode) {
        // Only context and viewGroup reach the player; the status notifier and clearMode are not
        // passed on.
        player.startWatch(context, viewGroup);
    }

    @Override
    public void setRenderBitmap(Bitmap bitmap, Rect rect) {

    }

    @Override
    public void setDisplayRect(Rect rect, String role) {

    }

    @Override
    public void setView(ViewGroup viewGroup) {

    }

    @Override
    public Bitmap getSnapshot() {
        return null;
    }

    @Override
    public void onSnapshot(int type, Bitmap bitmap) {

    }
}
