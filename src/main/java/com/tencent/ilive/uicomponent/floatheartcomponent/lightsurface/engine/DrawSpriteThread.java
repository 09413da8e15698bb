/*
 * Runs a background loop that, about every 30 ms, merges queued sprite additions and removals into
 * the live list, advances each sprite's animators and redraws enabled, unselected sprites onto a
 * Surface inside a clip rectangle. Other threads reach it through addSprite and removeSprite,
 * which only touch the two queues. pause parks the loop on lock and drops all queued and live
 * sprites, unpause wakes it, and halt ends it. Removed sprites go back to a SpritePool, which
 * obtainSprite draws reused or new ImageSprite objects from.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.ImageSprite;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DrawSpriteThread extends Thread implements IDrawTask {

    /**
     * Target frame period; run sleeps for whatever part of it the frame work did not use.
     */
    public static final int FRAME_MS = 30;
    public static final String TAG = "DrawSpriteThread";

    public Paint paint;    //传入的画笔
    public Surface surface;

    public List<Sprite> sprites = new LinkedList<>(); //待绘制的动画
    public volatile boolean running = true; //主循环
    public volatile boolean paused = false; //时候暂停绘制

    /**
     * Pending additions and removals, each guarded by its own monitor, so other threads never
     * touch sprites directly.
     */
    public final LinkedList<Sprite> addQueue = new LinkedList<>();
    public final LinkedList<Sprite> removeQueue = new LinkedList<>();

    public Rect clipRect;
    public SpritePool pool;

    /**
     * Monitor for paused: the loop waits on it, and unpause and halt notify it.
     */
    public final Object lock = new Object();



    public DrawSpriteThread() {
    }

    @Override
    public void run() {
        Log.i(TAG, "thread start");
        while (running) {
            // paused is re-checked after every wake-up, and each pass calls clear first, so
            // nothing queued before the pause survives into the resumed animation. An interrupt
            // here is only logged and the loop keeps waiting.
            while (paused) {
                synchronized (lock) {
                    try {
                        Log.i(TAG, "thread wait");
                        clear();
                        if (paused) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            final long start = SystemClock.uptimeMillis();
            boolean hasSprite = updateSprites(0);
            drawFrame(hasSprite);

            final long end = SystemClock.uptimeMillis();
            // Example: a frame that took 12 ms gives 30 + start - end = 18, so the thread sleeps
            // 18 ms; a 35 ms frame gives -5 and the next frame starts at once. An interrupt during
            // the sleep ends the loop.
            final long wait = FRAME_MS + start - end;
            if (wait > 0 && running) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        Log.d(TAG, "Thread run finished");
    }

    @Override
    public void removeSprite(Sprite sprite) {
        synchronized (removeQueue) {
            removeQueue.add(sprite);
        }
    }

    @Override
    public boolean addSprite(Sprite sprite) {

        // Callers get false while paused, because the paused loop would discard the sprite anyway.
        if (paused) {
            Log.d(TAG, "don't add, Thread pause");
            return false;
        }
        List<Animator> animators = sprite.getAnimators();
        for (Animator animator : animators) {
            animator.start();
        }
        //添加到待绘制队列
        synchronized (addQueue) {
            addQueue.add(sprite);
        }
        return true;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void unpause() {
        synchronized (lock) {
            //恢复绘制
            paused = false;
            lock.notify();
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            paused = true;
        }
    }

    @Override
    public void clear() {
        synchronized (addQueue) {
            addQueue.clear();
        }
        synchronized (removeQueue) {
            removeQueue.clear();
        }
        sprites.clear();
    }

    @Override
    public void halt() {
        synchronized (lock) {
            // Without this notify a paused loop would stay in lock.wait and never see running turn
            // false.
            if (paused) {
                paused = false;
                lock.notify();
            }
            running = false;
        }
    }

    @Override
    public ImageSprite obtainSprite() {
        return pool.obtain();
    }

    public void release() {
        clear();
        pool.release2();
        pool = null;
    }

    public DrawSpriteThread(String name, Paint paint, Surface surface, Rect clipRect) {
        super(name);
        this.paint = paint;
        this.surface = surface;
        this.clipRect = clipRect;
        pool = new SpritePool();
        clear();
    }

    /**
     * Removals are applied before additions, then every animator of each live sprite is updated.
     * The result is true if at least one sprite ends up both visible and enabled; an exception
     * from one sprite is logged and the rest are still processed.
     */
    private boolean updateSprites(long elapsedMSec) {
        boolean hasSprite = false;
        //释放
        if (removeQueue.size() > 0) {
            synchronized (removeQueue) {
                sprites.removeAll(removeQueue);
                recycleRemoved();
            }
        }
        //添加
        if (addQueue.size() > 0) {
            synchronized (addQueue) {
                sprites.addAll(addQueue);
                addQueue.clear();
            }
        }
        try {
            //更新动画效果
            if (sprites != null && sprites.size() > 0) {
                for (Sprite sprite : sprites) {
                    if (null == sprite) {
                        continue;
                    }
                    try {
                        List<Animator> animators = sprite.getAnimators();
                        if (null != animators && animators.size() > 0) {
                            for (int i = 0, animatorsSize = animators.size(); i < animatorsSize; i++) {
                                Animator animator = animators.get(i);
                                animator.update(sprite, elapsedMSec);
                            }
                        }
                        if (sprite.visible && sprite.enabled) {
                            hasSprite = true;
                        }
                    } catch (RuntimeException re) {
                        Log.d(TAG, "animator exception", re);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasSprite;
    }

    /**
     * Each removed entry is cast to ImageSprite, so only that type may be passed to removeSprite.
     * Each is unselected before going back to the pool, all under the removeQueue lock taken in
     * updateSprites.
     */
    private void recycleRemoved() {
        int avableSize = removeQueue.size();
        if (avableSize == 0) {
            return;
        }
        for (int i = 0; i < avableSize; i++) {
            ImageSprite sprite = (ImageSprite) removeQueue.get(i);
            sprite.setSelected(false);
            if (pool != null) {
                pool.recycle(sprite);
            }
        }
        removeQueue.clear();
    }

    /**
     * 绘制动画
     */
    private void drawFrame(boolean hasSprite) {
        Canvas canvas = null;
        try {
            try {
                if (this.surface != null) {
                    canvas = surface.lockCanvas(clipRect);
                }
                // A null surface or failed lock leaves canvas null and skips the frame. The clip
                // area is cleared to transparent every frame, so with no drawable sprite an empty
                // frame is posted.
                if (canvas != null) {
                    // 清空画布
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // 绘制动画
                    if (hasSprite && running) {
                        for (int i = 0, len = sprites.size(); i < len; i++) {
                            Sprite sprite = sprites.get(i);
                            // Selected sprites are skipped. Others have visible reset after
                            // drawing, so a sprite counts toward hasSprite next frame only if its
                            // animators set visible again.
                            if (!sprite.isSelected()) {
                                if (sprite.enabled) {
                                    sprite.drawRotated(canvas, paint);
                                }
                                sprite.visible = false;
                            }
                        }
                    }

                }
            } catch (Exception e) {
                Log.d(TAG, "draw exception", e);
                e.printStackTrace();
            }
        } finally {
            // Each successful lockCanvas is matched by unlockCanvasAndPost, even when drawing
            // threw.
            if (canvas != null) {
                try {
                    surface.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
