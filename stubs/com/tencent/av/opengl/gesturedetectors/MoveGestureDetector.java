package com.tencent.av.opengl.gesturedetectors;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Stand-in for the AV SDK's one-finger move detector (a renderer helper, not rebuilt here):
 * reports the focus point and its movement since the last event.
 */
public class MoveGestureDetector {

    public interface OnMoveGestureListener {
        boolean onMoveBegin(MoveGestureDetector detector);

        boolean onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    private final OnMoveGestureListener listener;
    private final PointF focusDelta = new PointF();
    private float focusX;
    private float focusY;
    private boolean moving;

    public MoveGestureDetector(Context context, OnMoveGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                focusX = event.getX();
                focusY = event.getY();
                focusDelta.set(0, 0);
                moving = listener.onMoveBegin(this);
                return moving;
            case MotionEvent.ACTION_MOVE:
                focusDelta.set(event.getX() - focusX, event.getY() - focusY);
                focusX = event.getX();
                focusY = event.getY();
                return moving && listener.onMove(this);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    listener.onMoveEnd(this);
                }
                moving = false;
                return true;
            default:
                return false;
        }
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public PointF getFocusDelta() {
        return focusDelta;
    }
}
