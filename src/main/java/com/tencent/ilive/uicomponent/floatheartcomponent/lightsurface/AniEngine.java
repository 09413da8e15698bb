/*
 * Sprite engine that draws on a translucent SurfaceView placed in a FrameLayout, with the frame
 * loop in its base class. start5 or setLayoutParams builds the surface and empties both sprite
 * queues. resume re-adds a detached surface, registers this engine as its holder callback and
 * marks it attached; pause takes the surface out of the container. addSprite accepts sprites only
 * once attached, starting their animators and queuing them in addedSprites. removeSprite queues
 * sprites in removedSprites, and each queue is changed under its own lock. updateSprite runs a
 * sprite's tasks for each frame and drops the tasks that finish.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.List;

/**
 * Sprite动画引擎
 */
public class AniEngine extends BaseAniEngine {

    public Context context;

    public FrameLayout container;

    public AniEngine(FrameLayout container) {
        Log.i("lightsurface", "Animate engine is running on non-ui thread");
        // The container's context is used to build each new SurfaceView; stop later clears it.
        this.context = container.getContext();
        this.container = container;

    }


    @Override
    public void pause() {
        if (surfaceView != null) {
            // Only removes the view. The surfaceView field stays set, so resume can add it back
            // and register its callback again.
            container.removeView(surfaceView);
        }
    }

    @Override
    public void onRelease() {
        // The listener is read once into a local, so the null check and the call use the same
        // object.
        IAniEngine.EngineListener engineListener = this.listener;
        if (engineListener != null) {
            engineListener.onEngineStop(this);
        }
        Log.d("lightsurface", "5 AniEngine run finished");
    }

    @Override
    public void onPrepare() {
        // Same single read as onRelease, here reporting that the engine started.
        IAniEngine.EngineListener engineListener = this.listener;
        if (engineListener != null) {
            engineListener.onEngineStart(this);
        }
    }

    @Override
    public void resume() {
        if (surfaceView != null) {
            if (surfaceView.getParent() == null) {
                container.addView(surfaceView);
            }
            // A callback is added on every resume, while pause only removes the view, so a surface
            // that is paused and resumed more than once gets this callback added each time.
            surfaceView.getHolder().addCallback(this);
            attached = true;
        }
    }

    @Override
    public void removeSprite(Sprite sprite) {
        synchronized (removedSprites) {
            removedSprites.add(sprite);
        }
    }


    @Override
    public void start5() {
        this.setLayoutParams((FrameLayout.LayoutParams) null);
    }


    @Override
    public void setLayoutParams(FrameLayout.LayoutParams params) {
        surfaceView = new SurfaceView(context);
        // Z-ordering on top with a translucent pixel format puts the surface above the other
        // views, with its undrawn areas transparent.
        surfaceView.setZOrderOnTop(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        if (params == null) {
            container.addView(surfaceView);
        } else {
            container.addView(surfaceView, params);
        }
        // Clearing both queues drops any sprites queued for an earlier surface.
        addedSprites.clear();
        removedSprites.clear();
    }

    @Override
    public void stop() {
        // The base class stops first; only then is the context released.
        super.stop();
        context = null;
    }

    @Override
    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    @Override
    public boolean addSprite(Sprite sprite) {
        // Hardware layers are requested before the attached check, so they are set even when the
        // sprite is refused.
        container.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        surfaceView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        // In this class, only resume sets attached to true, so a sprite added before resume
        // returns false and its animators are not started.
        if (!attached) {
            return false;
        }
        for (Animator animator : sprite.getAnimators()) {
            animator.start();
        }
        synchronized (addedSprites) {
            addedSprites.add(sprite);
            return true;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    @Override
    public void updateSprite(Sprite sprite, long frameCount) {
        List<Task> tasks = sprite.getTasks();
        if (tasks != null && tasks.size() > 0) {
            // Walks the list backwards, so removing index i never shifts a task that has not been
            // visited yet. With three tasks, removing the one at index 2 leaves indices 0 and 1
            // unchanged.
            for (int i = tasks.size() - 1; i > -1; i--) {
                Task task = tasks.get(i);
                task.execute(this, sprite, frameCount);
                if (task.isFinished()) {
                    tasks.remove(i);
                }
            }
        }
    }


    @Override
    public boolean isRunning() {
        return false;
    }
}
