/*
 * Fixed camera for flat video. It draws with an identity model, a look-at view down the negative Z
 * axis and an orthographic projection, and it ignores touches, drags and axis swaps. Both draw
 * entry points upload the same model-view and combined matrices, then let the program draw.
 */
package com.tencent.common.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

public class MVNormalDirector extends AbsMVDirector {

    // opengles 的坐标轴,中心位置为原点，取值范围是[-1,1]

    public float aspectRatio = 1.5f;
    /**
     * With the eye at the origin looking along -Z, a near plane of 4.9 and the far plane of 5.1
     * keep only a thin slab of depth around z = -5.
     */
    public float nearPlane = 4.9f;

    public float[] modelMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] modelViewMatrix = new float[16];
    public float[] mvpMatrix = new float[16];


    public MVNormalDirector() {
        initView();
    }

    // 初始化转换矩阵，相机视角,ortho正交投影没有纵向的透视缩放
    private void initView() {
        Matrix.setIdentityM(viewMatrix, 0);
        // 摄像机视角的位置，各个位置的能看到的事物范围，各个朝向
        Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, 0f, 0f, 0f, -5f, 0f, 1f, 0f);
    }

    @Override
    public void onInit() {
    }

    @Override
    public void onDraw(MVRenderProgram program, int width, int height) {
        Matrix.setIdentityM(modelMatrix, 0);
        // The identity model makes modelViewMatrix equal to viewMatrix; both products are rebuilt
        // on every draw.
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        // pass in the model view matrix
        GLES20.glUniformMatrix4fv(program.getMvMatrixHandle(), 1, false, modelViewMatrix, 0);
        // pass in the combined matrix
        GLES20.glUniformMatrix4fv(program.getMvpMatrixHandle(), 1, false, mvpMatrix, 0);
        program.draw();
    }

    @Override
    public void onDrawOes(MVRenderProgramOES program, int width, int height) {
        Matrix.setIdentityM(modelMatrix, 0);
        Matrix.multiplyMM(modelViewMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelViewMatrix, 0);
        // pass in the model view matrix
        GLES20.glUniformMatrix4fv(program.getMvMatrixHandle(), 1, false, modelViewMatrix, 0);
        // pass in the combined matrix
        GLES20.glUniformMatrix4fv(program.getMvpMatrixHandle(), 1, false, mvpMatrix, 0);
        program.draw();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        // The stored ratio is not used by the projection. orthoM maps x and y in [-1, 1] straight
        // onto the viewport, whatever its shape.
        aspectRatio = width * 1.0f / height;
        setNearPlane(nearPlane);
    }

    private void setNearPlane(float nearPlane) {
        this.nearPlane = nearPlane;
        Matrix.orthoM(projectionMatrix, 0, -1, 1f, -1f, 1f, nearPlane, 5.1f);
    }

    @Override
    public boolean onDrag(float deltaX, float deltaY) {
        // Returns false to report that no drag was consumed; onScroll passes this back to its
        // caller.
        return false;
    }

    @Override
    public void onVisibilityChanged(boolean swapAxes) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onDragEnd(float deltaYaw, float deltaPitch) {
    }
}
