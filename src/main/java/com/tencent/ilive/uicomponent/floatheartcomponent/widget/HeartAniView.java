/*
 * Overlay layout that floats heart images from the bottom centre to the top. The constructor
 * creates and resumes a TextureEngine and reads the view size once after the first layout, which
 * fixes the start and end points. addHeart takes a sprite from the engine, gives it a pop-in
 * scale, a fade and a curved swaying path, and offers it to the engine. When the path animator
 * ends, the listener passes the sprite to engine.addSprite. The view ignores all touches and
 * reattaches the engine each time it becomes visible.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Alpha;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Scale;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.engine.TextureEngine;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.ImageSprite;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite.Sprite;

import java.util.ArrayList;
import java.util.List;

public class HeartAniView extends FrameLayout {
    public static final String TAG = "HeartAniView";
    public int width, height;
    public TextureEngine engine;
    public Context context;
    public int startX;
    public int startY;
    public int endX;
    public int endY;

    public Interpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);

    public Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * Only the path animator created in addHeart is given this listener. The scale and fade
     * animators do not trigger it.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimatorStart(Sprite sprite, Animator animator) {

        }

        @Override
        public void onAnimatorEnd(Sprite sprite, Animator animator) {
            if (engine != null) {
                engine.addSprite(sprite);
            }
        }
    };

    public HeartAniView(Context context) {
        this(context, null);
    }

    public HeartAniView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HeartAniView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupEngine();
    }


    private void setupEngine() {
        // Size and path ends are read on the first layout only, because the listener removes
        // itself. Before that, all four are 0, so hearts added earlier start at the top-left
        // corner. Later resizes do not move the path.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getWidth();
                height = getHeight();
                Log.i(TAG, "h: " + height + ", w: " + width);

                // The path runs from the bottom centre to the top centre; for a 600x1200 view,
                // that is (300,1200) to (300,0).
                startX = width / 2;
                startY = height;
                endX = width / 2;
                endY = 0;

                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Child views are cleared before the engine attaches to this view.
        removeAllViews();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(30);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        engine = new TextureEngine(this);
        engine.attachView();
        engine.setPaint(paint);
        engine.setLayerOrder(-1);
        engine.resume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false means no touch is consumed or passed to children, so touches fall
        // through to views underneath.
        return false;
    }

    public void addHeart(Bitmap bitmap, int width, int height) {

        if (engine == null) {
            return;
        }

        // If the engine gives no sprite, the heart is dropped.
        ImageSprite sprite = engine.obtainSprite();
        if (sprite == null) {
            return;
        }

        // Raises the start point by half the heart's height, so the heart's bottom edge starts at
        // the view's bottom.
        sprite.setImage(bitmap, startX, startY - height / 2, width, height);
        // A reused sprite keeps its old list; clearing it avoids stacking animators from an
        // earlier heart.
        List<Animator> list = sprite.getAnimators();
        if (list == null) {
            list = new ArrayList<>();
            sprite.setAnimators(list);
        } else {
            list.clear();
        }

        // Grows the heart from 10x10 to its full size over 200, with a decelerating curve.
        list.add(new Scale(10, 10, width, height, 200, 0, decelerateInterpolator));

        // The random duration lies in the range 4000 to 6000, so hearts reach the top at different
        // speeds.
        long duration = (long) (4000 + Math.random() * 2000);
        list.add(new Alpha(255, 0, 2500, 0, linearInterpolator));
        // The end point is lowered by half the height so the heart stops fully inside the top
        // edge. spread is half the free horizontal room: a 600-wide view and 100-wide heart give
        // 250.
        Animator animator = new XShakeTranslate(startX, startY - height / 2, endX, endY + height / 2, (this.width - width) / 2, duration, 30, decelerateInterpolator);
        list.add(animator);
        animator.listener = animatorListener;
        engine.offerSprite(sprite);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Log.i(TAG, "onVisibilityChanged --- visibility = " + visibility + ", getVisibility() = " + this.getVisibility());
        try {
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (visibility == VISIBLE) {
            Log.i(TAG, "resume engine");
            if (engine != null) {
                engine.attachView();
                engine.resume();
            }
        }
    }
}
