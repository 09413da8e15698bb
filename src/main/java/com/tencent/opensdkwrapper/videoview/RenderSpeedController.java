package com.tencent.opensdkwrapper.videoview;

import android.opengl.GLSurfaceView;

import java.util.HashSet;
import java.util.Set;

/**
 * Chooses how often an AVRootView redraws: continuously while a size animation runs (high speed)
 * or while a ready view animates (voice bars), otherwise only when a frame asks for it. Views
 * report under their z-order. While paused nothing is changed; resume applies the current state.
 */
public class RenderSpeedController {
    private final AVRootView rootView;
    private final Set<Integer> readyViews = new HashSet<>();
    private final Set<Integer> activeViews = new HashSet<>();
    private boolean highSpeed = false;
    private boolean paused = false;
    private int renderMode = -1;

    public RenderSpeedController(AVRootView rootView) {
        this.rootView = rootView;
    }

    public synchronized void setRenderReady(int zOrder, boolean ready) {
        if (ready) {
            readyViews.add(zOrder);
        } else {
            readyViews.remove(zOrder);
        }
        update();
    }

    public synchronized void setRenderActive(int zOrder, boolean active) {
        if (active) {
            activeViews.add(zOrder);
        } else {
            activeViews.remove(zOrder);
        }
        update();
    }

    public synchronized void setHighSpeed(boolean highSpeed) {
        this.highSpeed = highSpeed;
        update();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        renderMode = -1;
        update();
    }

    public synchronized boolean isContinuous() {
        if (highSpeed) {
            return true;
        }
        for (Integer zOrder : activeViews) {
            if (readyViews.contains(zOrder)) {
                return true;
            }
        }
        return false;
    }

    private void update() {
        int mode = isContinuous() ? GLSurfaceView.RENDERMODE_CONTINUOUSLY : GLSurfaceView.RENDERMODE_WHEN_DIRTY;
        if (paused || mode == renderMode) {
            return;
        }
        renderMode = mode;
        rootView.setRenderMode(mode);
    }
}
