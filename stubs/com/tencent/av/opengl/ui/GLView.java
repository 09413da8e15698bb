package com.tencent.av.opengl.ui;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.tencent.av.opengl.glrenderer.GLCanvas;
import com.tencent.av.opengl.texture.BasicTexture;

/**
 * Stand-in for the AV SDK's GL view (a renderer, not rebuilt here): bounds, paddings,
 * visibility and background, a touch listener, and invalidate reaching the root view.
 */
public class GLView {
    public static final int VISIBLE = 0;
    public static final int INVISIBLE = 1;

    public interface OnTouchListener {
        boolean onTouch(GLView view, MotionEvent event);
    }

    protected final Rect mBounds = new Rect();
    protected final Rect mPaddings = new Rect();
    protected BasicTexture mBackground;
    protected int mBackgroundColor;
    protected int mVisibility = VISIBLE;
    protected GLView mParent;
    protected GLRootView mRoot;
    protected OnTouchListener mOnTouchListener;

    public void layout(int left, int top, int right, int bottom) {
        boolean changed = mBounds.left != left || mBounds.top != top || mBounds.right != right
                || mBounds.bottom != bottom;
        mBounds.set(left, top, right, bottom);
        onLayout(changed, left, top, right, bottom);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public Rect getBounds() {
        return mBounds;
    }

    public int getWidth() {
        return mBounds.width();
    }

    public int getHeight() {
        return mBounds.height();
    }

    public Rect getPaddings() {
        return mPaddings;
    }

    public void setPaddings(int left, int top, int right, int bottom) {
        mPaddings.set(left, top, right, bottom);
    }

    public void setBackgroundColor(int color) {
        mBackgroundColor = color;
        invalidate();
    }

    public void setBackground(BasicTexture texture) {
        mBackground = texture;
        invalidate();
    }

    /** Drawing order among siblings; views that keep their own order answer it. */
    public int getZOrder() {
        return 0;
    }

    public void setRotation(int rotation) {
    }

    public void setVisibility(int visibility) {
        if (mVisibility != visibility) {
            mVisibility = visibility;
            invalidate();
        }
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        mOnTouchListener = listener;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        return mOnTouchListener != null && mOnTouchListener.onTouch(this, event);
    }

    public void invalidate() {
        if (mRoot != null) {
            mRoot.requestRender();
        }
    }

    public void render(GLCanvas canvas) {
        renderBackground(canvas);
    }

    protected void renderBackground(GLCanvas canvas) {
        if (mBackground != null) {
            mBackground.draw(canvas, 0, 0, getWidth(), getHeight());
        }
    }

    public void onAttachToRoot(GLRootView root) {
        mRoot = root;
    }

    public void onDetachFromRoot() {
        mRoot = null;
    }
}
