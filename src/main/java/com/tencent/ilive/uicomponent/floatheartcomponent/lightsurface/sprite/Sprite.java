/*
 * Base for drawable objects: position, size, pivot, alpha, rotation and visibility state, plus
 * lists of animators and tasks attached to it. Subclasses implement only onDraw. draw applies the
 * alpha, and drawOnView and drawRotated also rotate the canvas around the pivot and the sprite's
 * own centre, then clear the rotation and pivot through reset. Animators must therefore set
 * rotation and pivot again before every frame.
 */
package com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.Task;
import com.tencent.ilive.uicomponent.floatheartcomponent.lightsurface.ani.Animator;

import java.util.List;

public abstract class Sprite {

    /**
     * Position, size, pivot, alpha and visibility are volatile, so a write from one thread is seen
     * by the thread that draws.
     */
    public volatile int x;

    public volatile int y;

    public volatile int width;

    public volatile int height;

    /**
     * The point that rotation turns around. reset sets it back to 0, and it is not kept across
     * draws.
     */
    public volatile int pivotX = 0;

    public volatile int pivotY = 0;

    public volatile int alpha = 255;

    public List<Animator> animators = null;

    public List<Task> tasks = null;

    public float rotation = 0;

    /**
     * Rotation around the sprite's own x and y, applied after rotation. Unlike rotation, reset
     * does not clear it.
     */
    public float selfRotation = 0;

    public volatile boolean visible = true;

    public boolean enabled = true;

    public Matrix matrix = new Matrix();

    public boolean selected = false;

    public Sprite() {
    }

    public void setAnimators(List<Animator> animators) {
        this.animators = animators;
    }


    public List<Animator> getAnimators() {
        return animators;
    }

    /**
     * Sets the alpha on the shared paint before onDraw, so each sprite draws at its own alpha even
     * when one Paint is reused for many sprites.
     */
    public void draw(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        onDraw(canvas, paint);
    }

    public Sprite(int x, int y, int width, int height) {
        this.x = x;
        this.pivotX = this.x;
        this.y = y;
        this.pivotY = this.y;
        this.width = width;
        this.height = height;
    }

    public abstract void onDraw(Canvas canvas, Paint paint);

    public List<Task> getTasks() {
        return tasks;
    }

    /**
     * Rotates about the pivot first and then about the sprite centre, draws, and undoes both
     * rotations in reverse order so the matrix ends where it started. reset then clears rotation
     * and pivot.
     */
    public void drawOnView(Canvas canvas, Paint paint, View view) {
        if (view == null) {
            return;
        }
        paint.setAlpha(alpha);
        Matrix matrix = view.getMatrix();
        matrix.preRotate(rotation, pivotX, pivotY);
        matrix.preRotate(selfRotation, x, y);
        canvas.setMatrix(matrix);
        onDraw(canvas, paint);
        matrix.preRotate(-selfRotation, x, y);
        matrix.preRotate(-rotation, pivotX, pivotY);
        canvas.setMatrix(matrix);

        reset();
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    /**
     * Same sequence as drawOnView, but it uses the sprite's own matrix instead of the view's.
     */
    public void drawRotated(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        matrix.preRotate(rotation, pivotX, pivotY);
        matrix.preRotate(selfRotation, x, y);
        canvas.setMatrix(matrix);
        onDraw(canvas, paint);
        matrix.preRotate(-selfRotation, x, y);
        matrix.preRotate(-rotation, pivotX, pivotY);
        canvas.setMatrix(matrix);

        reset();
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Clears only rotation and pivot; selfRotation, position and alpha stay as they are.
     */
    public void reset() {
        rotation = 0;
        pivotX = 0;
        pivotY = 0;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
