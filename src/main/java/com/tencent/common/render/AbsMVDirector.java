package com.tencent.common.render;

import android.view.MotionEvent;

/**
 * Camera of the 360 renders: turns touch, drag and sensor input into the model-view and projection
 * matrices that it sets on the program before drawing.
 */
public abstract class AbsMVDirector {

    /** Back to the starting orientation. */
    public abstract void onInit();

    public abstract void onDraw(MVRenderProgram program, int width, int height);

    public abstract void onDrawOes(MVRenderProgramOES program, int width, int height);

    public abstract void onSurfaceChanged(int width, int height);

    /** Turns the view by a drag in degrees; true when it was taken. */
    public abstract boolean onDrag(float deltaX, float deltaY);

    /** Sets the yaw and the pitch a drag ended at. */
    public abstract void onDragEnd(float deltaYaw, float deltaPitch);

    public abstract void onVisibilityChanged(boolean swapAxes);

    public abstract boolean onTouchEvent(MotionEvent event);
}
