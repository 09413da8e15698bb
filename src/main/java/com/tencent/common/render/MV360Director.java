/*
 * Camera for 360-degree video. Touch moves and drags add to pending yaw and pitch deltas. Each
 * draw folds those into absolute yaw and pitch, builds an orientation matrix, uploads the
 * model-view and model-view-projection matrices, and asks the program to draw. onSurfaceChanged
 * sets a perspective projection from the surface size. In stereo mode the width is split into two
 * eye viewports, each drawn with a small sideways view offset. All matrices are reused member
 * arrays.
 */
package com.tencent.common.render;

import android.content.res.Resources;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class MV360Director extends AbsMVDirector {
    public static final String LOG_TAG = "MV360Director";

    public static final float DEFAULT_SCALE = 2.0f;

    public final static float DRAG_SENSITIVITY = 5.0f;

    /**
     * Read once at class load. Touch pixels are divided by it to get density-independent units
     * before DRAG_SENSITIVITY scales them into degrees.
     */
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Vertical angle in degrees for perspectiveM on square or portrait surfaces; wider surfaces
     * narrow it in onSurfaceChanged.
     */
    public final float fieldOfView = 110.0f;

    public float[] rotationMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] modelViewMatrix = new float[16];
    public float[] mvpMatrix = new float[16];

    public float lastTouchX, lastTouchY;
    /**
     * Pending rotation in degrees. onTouchEvent and onDrag add to it, and updateOrientation
     * consumes it and sets it back to zero on the next draw.
     */
    public float deltaYaw;
    public float deltaPitch;

    public float eyeZ = 0;
    public float initialAngle = 0f;
    public float aspectRatio = 1.5f;
    public float nearPlane = .8f;

    public float[] orientationMatrix = new float[16];
    public float[] baseMatrix = new float[16];
    /**
     * multiplyMM must not write into one of its inputs, so products that update rotationMatrix go
     * through this scratch array.
     */
    public float[] tempMatrix = new float[16]; // reuse
    public float yaw = 0f;
    /**
     * Absolute view angles in degrees; pitch is clamped to [-90, 90] on every draw.
     */
    public float pitch = -90f;

    public boolean swapAxes = false;

    public int mode = MVGLRender.MODE_360;

    public MV360Director() {
        initView();
        initRotation();
    }

    private void initView() {
        setEyeZ(eyeZ);
    }

    private void initRotation() {
        Matrix.setIdentityM(baseMatrix, 0);
        setInitialAngle(initialAngle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e == null) {
            return false;
        }
        float x = e.getX();
        float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a 50 px move at density 2 gives 50 / 2 / 5 = 5 degrees, which is subtracted
            // from deltaYaw.
            float dx = (x - lastTouchX) / DENSITY / DRAG_SENSITIVITY;
            float dy = (y - lastTouchY) / DENSITY / DRAG_SENSITIVITY;
            // A caller can set the last position to the -1 sentinel to mark it unknown, so the
            // first move then adds nothing.
            if (lastTouchX != -1 && lastTouchY != -1) {
                deltaYaw -= dx;
                deltaPitch -= dy;
            }
        }
        // Every action, not only a move, updates the last position, so a down event anchors the
        // next move.
        lastTouchX = x;
        lastTouchY = y;
        return true;
    }

    @Override
    public void onDragEnd(float deltaYaw, float deltaPitch) {
        pitch = deltaPitch;
        yaw = deltaYaw;
    }

    private void updateFrustum(float aspectRatio) {
        // The near-plane window is aspectRatio wide and 1 high, and the far plane is 500. It
        // writes the same projectionMatrix that updatePerspective fills, so whichever runs last
        // decides the projection.
        Matrix.frustumM(projectionMatrix, 0, -aspectRatio / 2, aspectRatio / 2, -0.5f, 0.5f, nearPlane, 500);
    }

    private void updateOrientation() {
        Matrix.setIdentityM(orientationMatrix, 0);
        // accumulate yaw
        yaw = yaw + deltaYaw;
        // accumulate pitch, clamped to [-90, 90]
        pitch = pitch + deltaPitch;
        pitch = Math.max(-90, pitch);
        pitch = Math.min(90, pitch);
        Matrix.rotateM(orientationMatrix, 0, yaw, 0f, 1f, 0f);
        // Pitch turns about the horizontal axis (cos yaw, 0, sin yaw), with yaw converted from
        // degrees to radians; for example, yaw 90 gives the axis (0, 0, 1).
        Matrix.rotateM(orientationMatrix, 0, pitch, (float) Math.cos(yaw / 180f * 3.141592653589793), 0f, (float) Math.sin(yaw / 180f * 3.141592653589793));

        // Zeroing makes each delta apply only once. In stereo both eyes call this, so the second
        // eye sees zero deltas and the same angles as the first.
        deltaYaw = 0;
        deltaPitch = 0;
    }

    private void updatePerspective(float ratio, float fov) {
        Matrix.perspectiveM(projectionMatrix, 0, fov, ratio, nearPlane, 500);
    }

    @Override
    public boolean onDrag(float deltaX, float deltaY) {
        // With swapAxes off, deltaX drives yaw and deltaY drives pitch. With it on, deltaY drives
        // yaw and the negated deltaX drives pitch. Both are subtracted.
        deltaYaw -= swapAxes ? deltaY : deltaX;
        deltaPitch -= swapAxes ? -deltaX : deltaY;
        return true;
    }

    @Override
    public void onInit() {
        // Levels the view; pending deltas are kept and apply on the next draw.
        pitch = 0f;
        yaw = 0;
    }

    private void setInitialAngle(float initialAngle) {
        this.initialAngle = initialAngle;
        Matrix.setIdentityM(rotationMatrix, 0);
        // drawEye resets rotationMatrix to identity on every draw, so this rotation lasts only
        // until the first frame.
        Matrix.setRotateM(rotationMatrix, 0, initialAngle, 0, 1f, 0);
    }

    @Override
    public void onDraw(MVRenderProgram program, int width, int height) {
        if (mode == MVGLRender.MODE_360) {
            drawEye(program, 0, 0, width, height, 0f);
        } else if (mode == MVGLRender.MODE_360_STEREO) {
            // Example: width 1920 gives two 960-wide viewports at x 0 and x 961, with a one-pixel
            // gap between them. The offsets -1 and 1 shift the view sideways for the left and
            // right eye.
            int eyeWidth = width / 2;
            int x0 = 0;
            int y0 = 0;
            int h0 = height;
            int x1 = x0 + eyeWidth + 1;
            int y1 = y0;
            int w1 = eyeWidth;
            int h1 = h0;
            // Each eye draws into its own half; the full viewport is set again afterwards, so a
            // later draw in 360 mode covers the whole surface.
            GLES20.glViewport(x0, y0, w1, h1);
            drawEye(program, x0, y0, w1, h1, -1f);
            GLES20.glViewport(x1, y1, w1, h1);
            drawEye(program, x1, y1, w1, h1, 1f);
            GLES20.glViewport(x0, y0, width, height);
        }
    }

    @Override
    public void onDrawOes(MVRenderProgramOES program, int width, int height) {
        if (mode == MVGLRender.MODE_360) {
            drawEye(program, 0, 0, width, height, 0f);
        } else if (mode == MVGLRender.MODE_360_STEREO) {
            int eyeWidth = width / 2;
            int x0 = 0;
            int y0 = 0;
            int h0 = height;
            int x1 = x0 + eyeWidth + 1;
            int y1 = y0;
            int w1 = eyeWidth;
            int h1 = h0;
            GLES20.glViewport(x0, y0, w1, h1);
            drawEye(program, x0, y0, w1, h1, -1f);
            GLES20.glViewport(x1, y1, w1, h1);
            drawEye(program, x1, y1, w1, h1, 1f);
            GLES20.glViewport(x0, y0, width, height);
        }
    }

    /**
     * x, y, width and height do not affect the drawing; the caller must set the viewport first.
     * viewMatrix is rebuilt as a pure translation by offset, which replaces the look-at from
     * setEyeZ. Vertices are transformed by the orientation first, then by the eye offset, then by
     * the projection.
     */
    private void drawEye(MVRenderProgram program, int x, int y, int width, int height, float offset) {
        Matrix.setIdentityM(rotationMatrix, 0);
        updateOrientation();
        // reset rotationMatrix, concat orientation to rotation
        Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0, orientationMatrix, 0);
        System.arraycopy(tempMatrix, 0, rotationMatrix, 0, 16);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, offset, 0, 0);
        // concat rotation to view
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, rotationMatrix, 0);
        // mvp
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        // pass in the model view matrix
        GLES20.glUniformMatrix4fv(program.getMvMatrixHandle(), 1, false, modelViewMatrix, 0);
        // pass in the combined matrix
        GLES20.glUniformMatrix4fv(program.getMvpMatrixHandle(), 1, false, mvpMatrix, 0);
        program.draw();
    }

    /**
     * Same steps as the MVRenderProgram overload, for the external-texture program type.
     */
    private void drawEye(MVRenderProgramOES program, int x, int y, int width, int height, float offset) {
        Matrix.setIdentityM(rotationMatrix, 0);
        updateOrientation();
        Matrix.multiplyMM(tempMatrix, 0, rotationMatrix, 0, orientationMatrix, 0);
        System.arraycopy(tempMatrix, 0, rotationMatrix, 0, 16);
        Matrix.setIdentityM(viewMatrix, 0);
        Matrix.translateM(viewMatrix, 0, offset, 0, 0);
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, rotationMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMvMatrixHandle(), 1, false, modelViewMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getMvpMatrixHandle(), 1, false, mvpMatrix, 0);
        program.draw();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // Example: 1920x1080 in MODE_360 gives ratio 1.78 and a vertical angle of 110 / 1920 *
        // 1080 ≈ 61.9 degrees. In stereo the ratio is halved to 0.89 per eye, but since
        // aspectRatio is still above 1, the same narrowed angle is used.
        aspectRatio = width * 1.0f / height;
        // update projection
        float ar = aspectRatio;
        if (mode != MVGLRender.MODE_360) {
            ar = aspectRatio / 2;
        }
        if (aspectRatio <= 1) {
            updatePerspective(ar, fieldOfView);
        } else {
            updatePerspective(ar, fieldOfView / width * height);
        }
    }

    private void setEyeZ(float eyeZ) {
        this.eyeZ = eyeZ;
        Matrix.setIdentityM(viewMatrix, 0);
        // Looks from (0, 0, eyeZ) toward (0, 0, -15) with +Y up; drawEye later overwrites
        // viewMatrix.
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, eyeZ, 0f, 0f, -15f, 0f, 1f, 0f);
    }

    @Override
    public void onVisibilityChanged(boolean swapAxes) {
        this.swapAxes = swapAxes;
    }

    /**
     * Returns early for the same mode. Otherwise it recomputes the projection, using half the
     * aspect ratio for any mode other than MODE_360.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        float ar = aspectRatio;
        if (this.mode != MVGLRender.MODE_360) {
            ar = aspectRatio / 2;
        }
        updateFrustum(ar);
    }
}
