package com.tencent.opensdkwrapper.videoview;

import android.content.Context;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.opengl.ui.GLViewGroup;

/**
 * The content pane of an AVRootView: holds its video views, the last added drawn on top. It is
 * initialized once attached to the root view, and destroyed with it.
 */
public class AVVideoGroup extends GLViewGroup {
    private boolean initialized = false;

    public void attach(Context context, GLRootView rootView) {
        rootView.setContentPane(this);
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onDestroy() {
        removeAllView();
        initialized = false;
    }
}
