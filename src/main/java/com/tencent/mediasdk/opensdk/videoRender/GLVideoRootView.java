/*
 * Specializes GLRootView so that every render request goes through the forced path. Exceptions
 * thrown while drawing a frame are caught and printed, so they do not escape the draw call.
 */
package com.tencent.mediasdk.opensdk.videoRender;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.av.opengl.ui.GLRootView;

import javax.microedition.khronos.opengles.GL10;

public class GLVideoRootView extends GLRootView {
    public GLVideoRootView(Context context) {
        this(context, null);
    }

    public GLVideoRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("NewApi")
    public void requestRender() {
        // Callers of plain requestRender get the same behaviour as requestRenderForced.
        super.requestRenderForced();
    }

    @Override
    public void onDrawFrameLocked(GL10 gl) {
        try {
            super.onDrawFrameLocked(gl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void requestRenderForced() {
        super.requestRenderForced();
    }
}
