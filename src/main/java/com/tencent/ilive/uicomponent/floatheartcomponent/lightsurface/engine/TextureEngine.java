/*
 * Puts a transparent MyTextureView into a FrameLayout and ties a DrawSpriteThread to its surface
 * texture. attachView adds the view; once the texture is available a thread is started on a
 * Surface wrapping it, clipped to clipRect, and offerSprite passes sprites to that thread. When
 * the texture is destroyed or the view throws while detaching, release stops the thread, waits
 * briefly and frees its pool. Until the surface exists, offerSprite returns false and obtainSprite
 * returns null.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.ImageSprite;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

public class TextureEngine implements TextureView.SurfaceTextureListener, IEngine {
    public static final String TAG = "TextureEngine";

    public FrameLayout container;
    public Context context;

    public MyTextureView textureView;

    public DrawSpriteThread drawThread;
    public Paint paint;

    public int layerOrder = Integer.MIN_VALUE;
    public Rect clipRect = new Rect();
    public MyTextureView.TextureExceptionListener exceptionListener = new MyTextureView.TextureExceptionListener() {
        @Override
        public void onException() {
            Log.i(TAG, "TextureView exception, just clear");
            release();
        }
    };

    public TextureEngine(FrameLayout container) {
        this.context = container.getContext();
        this.container = container;
        // clipRect is handed to the thread and used for every lockCanvas, so only this top-left
        // area, dp2px of 95 wide and 250 high, is redrawn.
        int height = UIUtil.dp2px(context, 250.0f);
        int width = UIUtil.dp2px(context, 95.0f);
        clipRect.set(0, 0, width, height);
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void addSprite(Sprite sprite) {
        if (drawThread != null) {
            drawThread.removeSprite(sprite);
        }
    }

    @Override
    public ImageSprite obtainSprite() {
        if (drawThread != null) {
            return drawThread.obtainSprite();
        }
        return null;
    }

    /**
     * Reports true while no thread exists, so callers treat a missing surface like a paused one.
     */
    public boolean isPaused() {
        if (drawThread != null) {
            return drawThread.isPaused();
        }
        return true;
    }

    @Override
    public void resume() {
        // A thread that has already ended is dropped so the next onSurfaceTextureAvailable can
        // start a fresh one; a live thread is kept.
        if (drawThread != null && !drawThread.isAlive()) {
            drawThread = null;
        }
    }

    @Override
    public void halt() {

    }

    public void setLayerOrder(int layerOrder) {
        this.layerOrder = layerOrder;
    }

    @Override
    public void attachView() {
        attachView(null);
    }

    @Override
    public void release() {
        // halt clears running and wakes a paused loop, interrupt cuts the frame sleep short, and
        // join waits at most 150 ms; the thread's sprites and pool are then released whether or
        // not it has finished.
        if (drawThread != null) {
            drawThread.halt();
            try {
                drawThread.interrupt();
                drawThread.join(15 * 10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            drawThread.release();
            drawThread = null;
        }
    }

    @Override
    public void attachView(FrameLayout.LayoutParams layoutParams) {
        // Each call creates and adds a new view; without layout params it fills the container.
        textureView = new MyTextureView(context);
        textureView.setSurfaceTextureListener(this);
        textureView.setListener(exceptionListener);
        if (layoutParams == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(textureView, params);
        } else {
            container.addView(textureView, layoutParams);
        }
    }

    @Override
    public boolean offerSprite(Sprite sprite) {
        if (drawThread != null) {
            return drawThread.addSprite(sprite);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable");
        // A texture arriving while drawThread is still set does not start a second thread.
        if (drawThread == null) {
            drawThread = new DrawSpriteThread("draw_thread", paint, new Surface(surface), clipRect);
            drawThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureSizeChanged");

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i(TAG, "onSurfaceTextureDestroyed");
        // The drawing thread is stopped here, before the texture goes away.
        release();
        // Returning true tells TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
