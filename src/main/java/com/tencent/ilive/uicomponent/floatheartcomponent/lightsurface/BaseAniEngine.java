/*
 * Drives sprite animation on a SurfaceView from its own render thread. bindSurfaceView registers
 * the engine for surface callbacks, and surfaceCreated then starts the AniTime clock and the
 * thread. Each pass of the run loop applies every sprite's animators, lets the subclass update it,
 * draws the enabled sprites on a cleared canvas, and sleeps to hold frameInterval. Sprites queued
 * in addedSprites and removedSprites are merged into sprites at the start of each update, under
 * each list's own lock. pauseEngine parks the loop on this object's monitor until surfaceCreated
 * resumes it with notifyAll; stop and surfaceDestroyed end it.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BaseAniEngine implements SurfaceHolder.Callback, Runnable, IAniEngine {
    public static final String TAG = "lightsurface";
    public static boolean debug = false;
    /**
     * Set when the engine resumes so the next drawFrame gets past its early return; drawFrame
     * clears it before drawing.
     */
    public volatile boolean needsRedraw = false;
    public EngineListener listener;
    public Paint paint;
    public boolean attached = false;
    public AniTime aniTime = null;
    /**
     * Pending additions, guarded by this list's own monitor and moved into sprites by
     * updateSprites on the render thread.
     */
    public final LinkedList<Sprite> addedSprites = new LinkedList<Sprite>();
    /**
     * Pending removals, guarded the same way and applied before the additions on each update.
     */
    public final LinkedList<Sprite> removedSprites = new LinkedList<Sprite>();
    public SurfaceHolder surfaceHolder = null;
    /**
     * Milliseconds per frame; the default of 30 gives about 33 frames per second.
     */
    public long frameInterval = 30;
    public int backgroundColor = 0xFF000000;
    /**
     * Volatile because the render thread polls it while other threads clear it in stop.
     */
    public volatile boolean running = true;
    public volatile boolean paused = false;
    public List<Sprite> sprites = new LinkedList<Sprite>();
    public Thread thread;
    public SurfaceView surfaceView;
    /**
     * Returns true if any sprite is both visible and enabled after this frame's animators and
     * updateSprite have run. Animator.update sets visible only while it is inside its active
     * window, and drawFrame resets it after each draw, so visibility is earned again on every
     * frame.
     */
    private boolean updateSprites(long deltaTime) {
        boolean needsRedraw = false;

        // The unlocked size check avoids taking the monitor on most frames; removeAll and clear
        // run under one lock, so nothing queued by a holder of that lock falls between them.
        if (removedSprites.size() > 0) {
            synchronized (removedSprites) {
                sprites.removeAll(removedSprites);
                removedSprites.clear();
            }
        }

        // Additions are merged after removals, so a sprite queued in both lists during the same
        // frame ends up in sprites.
        if (addedSprites.size() > 0) {
            synchronized (addedSprites) {
                sprites.addAll(addedSprites);
                addedSprites.clear();
            }
        }

        //update sprites
        if (sprites == null || sprites.size() <= 0) {
            needsRedraw = false;
        } else {
            int N = sprites.size();
            for (int i = 0; i < N; ++i) {
                Sprite sp = sprites.get(i);

                // The try wraps a single sprite, so a RuntimeException from one sprite's animator
                // or updateSprite is logged and only that sprite's remaining work is skipped.
                try {
                    if (null != sp) {
                        List<Animator> animators = sp.getAnimators();
                        if (animators != null && animators.size() > 0) {
                            int size = animators.size();
                            for (int j = 0; j < size; j++) {
                                Animator ani = animators.get(j);
                                // Animator.update measures its own progress with
                                // System.currentTimeMillis against its start time, so the
                                // deltaTime passed here does not change the interpolation.
                                ani.update(sp, deltaTime);
                            }
                        }
                        updateSprite(sp, deltaTime);
                        if (sp.visible && sp.enabled) {
                            needsRedraw = true;
                        }
                    }
                } catch (RuntimeException e) {
                    Log.d(TAG, "5 cache exception: " + e);
                }
            }
        }
        return needsRedraw;
    }

    /**
     * Sets paused under this monitor, so the render loop's wait and surfaceCreated's resume see a
     * consistent value.
     */
    public void pauseEngine() {
        synchronized (this) {
            paused = true;
            if (aniTime != null) {
                aniTime.pause();
            }
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            Log.d(TAG, "5 stopEngine");

            running = false;
        }
        boolean threadEnded = true;
        if (null != thread) {
            try {
                // The interrupt wakes the thread from either wait() or Thread.sleep; with running
                // already false, both paths leave the loop and reach onRelease.
                thread.interrupt();
                thread.join(150);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            threadEnded = !thread.isAlive();
            // A null thread lets the next surfaceCreated start a fresh render thread.
            thread = null;
        }
        attached = false;

        synchronized (addedSprites) {
            addedSprites.clear();
        }
        synchronized (removedSprites) {
            removedSprites.clear();
        }
        if (threadEnded) {
            sprites.clear();
        }
    }

    @Override
    public void run() {
        onPrepare();
        while (running) {
            // Both flags are checked again after every wakeup, so an interrupt or a spurious
            // wakeup does not resume drawing while paused is still set.
            while (paused && running) {
                synchronized (this) {
                    try {
                        // An interrupt here is only logged and paused and running are checked again. An
                        // interrupt during the frame sleep ends the loop so onRelease still runs.
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            long sleepTime;
            long time = SystemClock.uptimeMillis();

            // aniTime is created in surfaceCreated before the thread starts, so it is non-null
            // here; the frame count read after updateKeyTime is passed on as deltaTime.
            aniTime.updateKeyTime();
            drawFrame(updateSprites(aniTime.getFrameCount()));

            // With frameInterval 30 and a frame that took 12 ms, the thread sleeps 18 ms; a 40 ms
            // frame gives -10, and the next frame starts at once.
            sleepTime = frameInterval + time - SystemClock.uptimeMillis();
            // test if faster than required
            // In that case, sleep to maintain required fps.
            if (sleepTime > 0 && running) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException ex) {
                    break;
                }
            }
        }
        onRelease();
    }

    @Override
    public void surfaceChanged(SurfaceHolder s, int format, int w, int h) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder s) {
        // The AniTime is created and started only once and is kept across later surfaces; it must
        // exist before the thread starts, because run reads it.
        surfaceHolder = s;
        if (aniTime == null) {
            aniTime = new AniTime();
            aniTime.start();
        }

        // Restores running after an earlier stop; a new thread is started only when stop has
        // nulled the old one.
        running = true;
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }

        Log.d(TAG, "surfaceCreated");

        // Resuming here clears paused, forces a redraw and resumes the clock, and notifyAll wakes
        // the loop parked in wait().
        if (isPaused()) {
            synchronized (this) {
                Log.d(TAG, "5 resumeEngine");

                paused = false;
                needsRedraw = true;
                if (aniTime != null) {
                    aniTime.resume();
                }
                notifyAll();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder s) {
        // Stops the render thread before the holder is dropped; after removeCallback,
        // bindSurfaceView must be called again to receive surface events.
        stop();
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
    }

    /**
     * Set the expected rendering frame rate.
     * <p/>
     * The rendering thread will be sleeping the time given by 1/fps
     * seconds between every rendering step. If rendering takes longer
     * than allowed, no sleeping is performed.
     *
     * @param fps Frames per second wanted.
     */
    public void setFps(int fps) {
        // Integer division: fps 30 gives 33 ms and fps 60 gives 16 ms. fps 0 throws
        // ArithmeticException, and any fps above 1000 gives 0, so the loop never sleeps.
        this.frameInterval = (1000 / fps);
    }

    private void drawFrame(boolean needsRedraw) {
        Canvas canvas = null;
        // Returns here only when nothing asked for a redraw and there is no holder; with a holder
        // present, frames are still drawn, which clears the canvas even when no sprite is visible.
        if (!needsRedraw && !this.needsRedraw && surfaceHolder == null)
            return;
        if (!running)
            return;
        this.needsRedraw = false;
        // A local copy keeps lockCanvas and unlockCanvasAndPost on the same holder even if
        // surfaceDestroyed nulls the field in between.
        SurfaceHolder localHolder = surfaceHolder;
        if (sprites == null || sprites.size() <= 0)
            return;
        try {
            if (localHolder != null)
                canvas = localHolder.lockCanvas();
            if (canvas != null) {
                // Clears every pixel to transparent so the previous frame's sprites do not remain.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (sprites == null || sprites.size() <= 0)
                    return;
                int N = sprites.size();
                for (int i = 0; i < N; i++) {
                    Sprite sp = sprites.get(i);
                    if (sp.enabled) {
                        sp.drawRotated(canvas, paint);
                    }
                    // visible is reset for every sprite, drawn or not, so a sprite requests the
                    // next redraw only if an animator marks it again.
                    sp.visible = false;
                }
            }
        } catch (Exception ex) {
            Log.d(TAG, "5 cache exception: " + ex);

        } finally {
            try {
                // The finally block posts the canvas whenever lockCanvas succeeded, including
                // after the early return above or an exception during drawing.
                if (canvas != null && localHolder != null) {
                    localHolder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception ex) {
                Log.e(TAG, "oops! unlock canvas failed");

                // Only possible when the engine was bound through bindSurfaceView with a non-null
                // view.
                if (surfaceView != null)
                {
                    // force-release the surface locks via reflection so later frames can lock again
                    try {
                        Field canvasLockObject = Surface.class.getDeclaredField("mLockedObject");
                        canvasLockObject.setAccessible(true);
                        canvasLockObject.set(localHolder.getSurface(), 0);

                        Field surfaceLock = SurfaceView.class.getDeclaredField("mSurfaceLock");
                        surfaceLock.setAccessible(true);

                        Object lockObj = surfaceLock.get(surfaceView);
                        if (lockObj instanceof ReentrantLock) {
                            ((ReentrantLock) lockObj).unlock();
                        }
                        Log.e(TAG, "unlocked");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Binds the engine to a surface view and registers for its surface callbacks.
     *
     * @param surfaceView - A surface view to bind to; null skips the binding.
     */
    public void bindSurfaceView(SurfaceView surfaceView) {
        if (null != surfaceView) {
            this.surfaceView = surfaceView;
            SurfaceHolder holder = surfaceView.getHolder();
            holder.addCallback(this);
        }
        // attached becomes true even when a null view was passed and no callback was registered.
        attached = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public AniTime getAniTime() {
        return aniTime;
    }

    public void setAniTime(AniTime aniTime) {
        this.aniTime = aniTime;
    }

    public long getFrameInterval() {
        return frameInterval;
    }
}
