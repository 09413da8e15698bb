package com.tencent.av.opengl.ui;

import com.tencent.av.opengl.glrenderer.GLCanvas;

import java.util.ArrayList;

/**
 * Stand-in for the AV SDK's GL view group (a renderer, not rebuilt here): children in add order,
 * rendered after the group's background, attached to the group's root.
 */
public class GLViewGroup extends GLView {
    protected final ArrayList<GLView> mChildren = new ArrayList<>();

    public void addView(GLView view) {
        mChildren.add(view);
        view.mParent = this;
        if (mRoot != null) {
            view.onAttachToRoot(mRoot);
        }
        invalidate();
    }

    public void removeView(GLView view) {
        if (mChildren.remove(view)) {
            view.onDetachFromRoot();
            view.mParent = null;
            invalidate();
        }
    }

    public void removeAllView() {
        for (GLView view : mChildren) {
            view.onDetachFromRoot();
            view.mParent = null;
        }
        mChildren.clear();
        invalidate();
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public GLView getChild(int index) {
        return mChildren.get(index);
    }

    @Override
    public void onAttachToRoot(GLRootView root) {
        super.onAttachToRoot(root);
        for (GLView view : mChildren) {
            view.onAttachToRoot(root);
        }
    }

    @Override
    public void onDetachFromRoot() {
        for (GLView view : mChildren) {
            view.onDetachFromRoot();
        }
        super.onDetachFromRoot();
    }

    @Override
    public void render(GLCanvas canvas) {
        super.render(canvas);
        for (GLView view : mChildren) {
            if (view.getVisibility() == VISIBLE) {
                canvas.save(GLCanvas.SAVE_FLAG_ALL);
                canvas.translate(view.getBounds().left, view.getBounds().top);
                view.render(canvas);
                canvas.restore();
            }
        }
    }
}
