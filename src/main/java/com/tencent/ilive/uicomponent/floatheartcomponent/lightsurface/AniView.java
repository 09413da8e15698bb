/*
 * Holds sprites and draws them in onDraw. Callers queue sprites to add or remove in concurrent
 * queues. updateSprites, which the engine's worker calls on every frame, moves those queued
 * sprites into the live queue, advances this view's AniTime, runs each sprite's animators with the
 * current time, and marks the view dirty if any sprite is visible and enabled. Drawing then paints
 * every enabled sprite with the set paint, resets each sprite's visible flag and clears dirty. The
 * next redraw is therefore requested only if something sets visible again during a later update.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Sprite动画绘制容器
 */

public class AniView extends View {

    public static final String TAG = "AniView";
    public Paint paint;
    public ConcurrentLinkedQueue<Sprite> sprites = null;
    public int clearColor = Color.WHITE;
    public ConcurrentLinkedQueue<Sprite> pendingAdd;
    public ConcurrentLinkedQueue<Sprite> pendingRemove;
    /**
     * Set by updateSprites on the worker and cleared by drawSprites on the UI thread.
     */
    public boolean dirty = false;
    public AniTime aniTime = null;
    /**
     * Key type read before each update, ahead of updateKeyTime, which may reset it to none.
     */
    public int frameState = AniTime.KEY_TYPE_NONE;

    public boolean isDirty() {
        return dirty;
    }

    /**
     * 恢复播放
     */
    public void pauseAniTime() {
        if (aniTime != null) {
            aniTime.resume();
        }
    }


    public AniView(Context context) {
        super(context);
        this.pendingAdd = new ConcurrentLinkedQueue();
        this.pendingRemove = new ConcurrentLinkedQueue();
        this.sprites = new ConcurrentLinkedQueue();
        // Each instance owns its own started AniTime, so a fresh AniView from setLayoutParams
        // starts counting from zero.
        initAniTime();
    }

    public AniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pendingAdd = new ConcurrentLinkedQueue();
        this.pendingRemove = new ConcurrentLinkedQueue();
        this.sprites = new ConcurrentLinkedQueue();
        initAniTime();
    }


    public AniView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sprites = new ConcurrentLinkedQueue();
        this.pendingAdd = new ConcurrentLinkedQueue();
        this.pendingRemove = new ConcurrentLinkedQueue();
        initAniTime();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSprites(canvas);
    }

    private void initAniTime() {
        if (aniTime == null) {
            aniTime = new AniTime();
            aniTime.start();
        }
    }

    /**
     * 设置清除颜色
     *
     * @param color 颜色
     */
    public void setClearColor(int color) {
        clearColor = color;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void addPendingRemove(Sprite sprite) {
        this.pendingRemove.add(sprite);
    }


    public void addSprite(Sprite sprite) {
        List<Animator> animators = sprite.getAnimators();
        for (Animator animator : animators) {
            // Animators start when the sprite is queued, not when it joins the live queue at the
            // next update.
            animator.start();
        }
        this.pendingAdd.add(sprite);
    }

    public void clearSprites() {
        this.pendingAdd.clear();
        // The live sprites queue is left unchanged.
        this.pendingRemove.clear();
    }

    /**
     * 绘制动画
     *
     * @param canvas 画布
     */
    private void drawSprites(Canvas canvas) {
        if (sprites != null && sprites.size() > 0) {
            // The queue's iterator is weakly consistent, so drawing on the UI thread while the
            // worker changes the queue does not throw.
            Iterator<Sprite> iterator = sprites.iterator();

            while (iterator.hasNext()) {
                Sprite sprite = iterator.next();
                if (sprite.enabled) {
                    // Without a paint nothing is drawn; the engine's resume supplies one.
                    if (paint != null) {
                        sprite.draw(canvas, paint);
                    }
                }

                // visible is reset for every sprite, drawn or not, so it only reflects what the
                // last update set.
                sprite.visible = false;
            }
        }

        dirty = false;
    }


    public void updateSprites() {
        frameState = aniTime.getKeyType();
        // The key time is updated before the time is read, so the animators get this frame's
        // value.
        aniTime.updateKeyTime();
        long frameCount = aniTime.getFrameCount();

        // Adds are applied before removes, so a sprite queued both ways before one update ends up
        // removed.
        if (this.pendingAdd.size() > 0) {
            this.sprites.addAll(this.pendingAdd);
            this.pendingAdd.clear();
        }

        if (this.pendingRemove.size() > 0) {
            this.sprites.removeAll(this.pendingRemove);
            this.pendingRemove.clear();
        }

        if (sprites != null && sprites.size() > 0) {
            Iterator<Sprite> iterator = sprites.iterator();

            while (iterator.hasNext()) {
                Sprite sprite = iterator.next();

                // Each sprite is guarded on its own, so one failing sprite skips only its own
                // dirty check and the rest still update.
                try {
                    List<Animator> animators = sprite.getAnimators();
                    if (animators != null && animators.size() > 0) {
                        Iterator<Animator> animatorIterator = animators.iterator();

                        while (animatorIterator.hasNext()) {
                            Animator animator = animatorIterator.next();
                            animator.update(sprite, frameCount);
                        }
                    }

                    if (sprite.visible && sprite.enabled) {
                        dirty = true;
                    }
                } catch (RuntimeException e) {
                    if (QLog.isDebugEnabled()) {
                        QLog.logDebugWithException("lightsurface", 5, "cache exception", e);
                    }
                }
            }
        }
    }
}
