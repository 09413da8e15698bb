/*
 * Plays an animated WebP by subscribing to a WebpFrameLoader and drawing the loader's current
 * frame bitmap scaled to the drawable's bounds. WebpState holds the bitmap pool and frame loader,
 * and every drawable made from it through newDrawable shares them. start and stop record whether
 * playback is wanted (isStarted). startInternal and stopInternal do the actual subscribing and
 * unsubscribing, and run only while the drawable is visible. The loader calls onFrameReady for
 * each new frame, which invalidates the drawable, counts completed loops, and notifies callbacks
 * and stops once loopCount is reached. After recycle, draw returns early and starting throws.
 */
package com.fendalia.animate_image.webp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class SelfDrawWebpDrawable extends Drawable
    implements WebpFrameLoader.FrameCallback,
    Animatable,
    Animatable2Compat {
  /**
   * A constant indicating that an animation should loop continuously.
   */
  public static final int LOOP_FOREVER = -1;
  /**
   * A constant indicating that an animation's loop count should be the same as the image's
   * intrinsic loop count.
   */
  public static final int LOOP_INTRINSIC = 0;
  public static final int GRAVITY = Gravity.FILL;
  public final WebpState state;
  /**
   * Destination rect computed by Gravity.FILL from the intrinsic size and bounds; created lazily
   * and recomputed whenever applyGravity is set.
   */
  public Rect boundsRect;
  public boolean recycled;
  /**
   * True while subscribed to the frame loader, whereas isStarted records that start was requested;
   * setVisible(true) resumes only when isStarted is true.
   */
  public boolean running;
  public boolean applyGravity;
  public boolean isStarted;
  /**
   * When true, a frame that arrives with no root Callback stops the animation.
   */
  public boolean autoStop;
  public boolean isVisible = true;
  public int loopCount = LOOP_FOREVER;
  /**
   * Loops completed since the last start, incremented on each last frame and reset to 0 by start.
   */
  public int maxLoopCount;
  public Paint paint;
  public List<AnimationCallback> callbacks;
  public Bitmap frame;

  /**
   * ConstantState shared by copies, so new drawables reuse the same loader and pool.
   */
  public static class WebpState extends ConstantState {
    public final BitmapPool bitmapPool;
    public final WebpFrameLoader frameLoader;

    public WebpState(
        BitmapPool bitmapPool,
        WebpFrameLoader frameLoader) {
      this.bitmapPool = bitmapPool;
      this.frameLoader = frameLoader;
    }

    @NonNull
    @Override
    public Drawable newDrawable(@NonNull Resources res) {
      return newDrawable();
    }

    @NonNull
    @Override
    public Drawable newDrawable() {
      return new SelfDrawWebpDrawable(this);
    }

    @Override
    public int getChangingConfigurations() {
      return 0;
    }
  }

  public SelfDrawWebpDrawable(
      Context context,
      WebpDecoder webpDecoder,
      BitmapPool bitmapPool,
      Transformation<Bitmap> transformation,
      int targetFrameWidth,
      int targetFrameHeight,
      Bitmap firstFrame) {
    // Builds the frame loader from the Glide instance, decoder, target frame size, transformation
    // and first frame.
    this(
        new WebpState(
            bitmapPool,
            new WebpFrameLoader(
                Glide.get(context),
                webpDecoder,
                targetFrameWidth,
                targetFrameHeight,
                transformation,
                firstFrame)));
  }

  public SelfDrawWebpDrawable(WebpState state) {
    this.state = Preconditions.checkNotNull(state);
  }

  public void setFrameTransformation(Transformation<Bitmap> frameTransformation, Bitmap firstFrame) {
    state.frameLoader.setFrameTransformation(frameTransformation, firstFrame);
  }

  @NonNull
  public ByteBuffer getBuffer() {
    return state.frameLoader.getBuffer();
  }

  @VisibleForTesting
  public SelfDrawWebpDrawable(WebpFrameLoader webpFrameLoader, BitmapPool bitmapPool, Paint paint) {
    this(new WebpState(bitmapPool, webpFrameLoader));
    this.paint = paint;
  }

  private Paint getPaint() {
    if (paint == null) {
      // FILTER_BITMAP_FLAG smooths the frame when it is scaled into boundsRect.
      paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }
    return paint;
  }

  /**
   * Applies the same pending gravity update as draw, but returns the frame for the caller to
   * render itself; returns null once recycled.
   */
  public Bitmap getDrawFrame() {
    if (recycled) {
      return null;
    }

    if (applyGravity) {
      Gravity.apply(
          GRAVITY,
          getIntrinsicWidth(),
          getIntrinsicHeight(),
          getBounds(),
          getBoundsRect());
      applyGravity = false;
    }

    return state.frameLoader.getCurrentFrame();
  }

  public Bitmap getFrameBitmap() {
    return state.frameLoader.getFirstFrame();
  }

  public Transformation<Bitmap> getFrameTransformation() {
    return state.frameLoader.getFrameTransformation();
  }

  @Override
  public void draw(@NonNull Canvas canvas) {
    if (recycled) {
      return;
    }

    if (applyGravity) {
      Gravity.apply(
          GRAVITY,
          getIntrinsicWidth(),
          getIntrinsicHeight(),
          getBounds(),
          getBoundsRect());
      applyGravity = false;
    }
    // A null source rect draws the whole frame into the gravity-computed destination.
    canvas.drawBitmap(state.frameLoader.getCurrentFrame(), null, getBoundsRect(), getPaint());
  }

  @Override
  public void setAlpha(int i) {
    getPaint().setAlpha(i);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    getPaint().setColorFilter(colorFilter);
  }

  @Override
  public int getOpacity() {
    // Reported as TRANSPARENT whatever the frame content.
    return PixelFormat.TRANSPARENT;
  }

  @Override
  public boolean setVisible(boolean visible, boolean restart) {
    Preconditions.checkArgument(!recycled,
        "Cannot change the visibility of a recycled resource."
            + " Ensure that you unset the Drawable from your View before changing the View's"
            + " visibility.");
    isVisible = visible;

    // Hiding unsubscribes but leaves isStarted set, so becoming visible again resumes only an
    // animation that was started.
    if (!visible) {
      stopInternal();
    } else if (isStarted) {
      startInternal();
    }
    return super.setVisible(visible, restart);
  }

  @Override
  public int getIntrinsicWidth() {
    return state.frameLoader.getWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return state.frameLoader.getHeight();
  }

  @Override
  public boolean isRunning() {
    return running;
  }

  @Override
  public void start() {
    isStarted = true;
    // Resetting the loop counter lets each start play the full loopCount again.
    resetLoopCount();
    if (isVisible) {
      startInternal();
    }
  }

  private void startInternal() {
    Preconditions.checkArgument(!recycled,
        "You cannot start a recycled Drawable. Ensure thatyou clear any references to the Drawable"
            + " when clearing the corresponding request.");
    // If we have only a single frame, we don't want to decode it endlessly.
    if (state.frameLoader.getFrameCount() == 1) {
      invalidateSelf();
    } else if (!running) {
      running = true;
      state.frameLoader.subscribe(this);
      invalidateSelf();
    }
  }

  @Override
  public void stop() {
    // Clearing isStarted keeps a later setVisible(true) from restarting the animation.
    isStarted = false;
    stopInternal();
  }

  private void stopInternal() {
    running = false;
    state.frameLoader.unsubscribe(this);
  }

  public int getFrameCount() {
    return state.frameLoader.getFrameCount();
  }

  public int getLoopCount() {
    int status = state.frameLoader.getLoopCount();

    return status;
  }

  /**
   * Returns the loop setting for this animation: {@link #LOOP_FOREVER}, or a finite count for the
   * non-infinite case. {@link #getLoopCount()} can be used to get the loop count defined in the
   * image itself.
   *
   * @see #setLoopCount(int)
   */
  public int getLoopCountSetting() {
    return loopCount;
  }

  /**
   * Returns the frame index of the currently displayed frame.
   */
  public int getCurrentFrameIndex() {
    return state.frameLoader.getCurrentIndex();
  }

  /**
   * Returns the sample size that was determined for each frame by any pre-scaling that may have
   * occurred during decoding.
   */
  public int getSampleSize() {
    return state.frameLoader.getSampleSize();
  }

  public boolean isRecycled() {
    return recycled;
  }

  public void recycle() {
    recycled = true;
    state.frameLoader.clear();
  }

  public void startFromFirstFrame() {
    // Throws while running, so callers must stop before restarting from the first frame.
    Preconditions.checkArgument(!running, "You cannot restart a currently running animation.");
    state.frameLoader.setNextStartFromFirstFrame();
    start();
  }

  private void notifyAnimationEnd() {
    if (callbacks == null) {
      return;
    }

    for (int i = 0, size = callbacks.size(); i < size; i++) {
      AnimationCallback animationCallback = callbacks.get(i);
      animationCallback.onAnimationEnd(this);
    }
  }

  @Override
  public void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // The destination rect is recomputed on the next draw.
    applyGravity = true;
  }

  /**
   * Set a limit to the number of loops that should be completed for this animation. Can be called
   * while the animation is running.
   *
   * @param loopCount Either a number > 0 to indicate an explicit limit to the number of loops that
   * should be performed, {@link #LOOP_FOREVER} to indicate the animation should loop continuously,
   * or {@link #LOOP_INTRINSIC} to indicate the loop count defined in the image itself should be
   * used.
   * @throws IllegalArgumentException If loopCount is not > 0, {@link #LOOP_FOREVER}, or {@link
   *                                  #LOOP_INTRINSIC}.
   */
  public void setLoopCount(int loopCount) {
    if (loopCount <= 0 && loopCount != LOOP_FOREVER && loopCount != LOOP_INTRINSIC) {
      throw new IllegalArgumentException(
          "Loop count must be greater than 0, or equal to "
              + "LOOP_FOREVER, or equal to LOOP_INTRINSIC");
    }
    if (loopCount == LOOP_INTRINSIC) {
      int intrinsicCount = state.frameLoader.getLoopCount();
      // An intrinsic count of 0 means infinite and becomes LOOP_FOREVER, while an image declaring
      // 3 loops yields 3.
      this.loopCount = intrinsicCount == 0 ? LOOP_FOREVER : intrinsicCount;
    } else {
      this.loopCount = loopCount;
    }
  }

  @Override
  public void registerAnimationCallback(@NonNull AnimationCallback animationCallback) {
    // A null callback is ignored.
    if (animationCallback == null) {
      return;
    }
    if (callbacks == null) {
      callbacks = new ArrayList<>();
    }
    callbacks.add(animationCallback);
  }

  @Override
  public boolean unregisterAnimationCallback(@NonNull AnimationCallback animationCallback) {
    if (callbacks == null || animationCallback == null) {
      return false;
    }
    return callbacks.remove(animationCallback);
  }

  @Override
  public void clearAnimationCallbacks() {
    if (callbacks != null) {
      callbacks.clear();
    }
  }

  @Override
  public ConstantState getConstantState() {
    return state;
  }

  private Rect getBoundsRect() {
    if (boundsRect == null) {
      boundsRect = new Rect();
    }
    return boundsRect;
  }

  public void setIsRunning(boolean isRunning) {
    this.running = isRunning;
  }

  public void setIsAutoStop(boolean isAutoStop) {
    this.autoStop = isAutoStop;
  }

  private void resetLoopCount() {
    maxLoopCount = 0;
  }

  /**
   * Walks up through Drawable callbacks to the outermost non-Drawable callback; the result is null
   * when nothing holds the chain.
   */
  private Callback getRootCallback() {
    Callback rootCallback;
    for (rootCallback = getCallback();
        rootCallback instanceof Drawable;
        rootCallback = ((Drawable) rootCallback).getCallback()) {
      // Do nothing.
    }

    return rootCallback;
  }

  // Callback for frameLoader.
  @Override
  public void onFrameReady() {
    final Callback callback = getRootCallback();

    // With autoStop set, a drawable with no root callback stops itself instead of counting loops.
    if (callback == null && autoStop) {
      stop();
      invalidateSelf();
      return;
    }

    invalidateSelf();

    // A loop counts when the shown frame is the last, e.g. with 10 frames each time index 9 is
    // shown.
    if (getCurrentFrameIndex() == getFrameCount() - 1) {
      maxLoopCount++;
    }

    // With loopCount 2, the second time the last frame is shown the counter reaches 2, so
    // callbacks are notified and playback stops.
    if (loopCount != LOOP_FOREVER && maxLoopCount >= loopCount) {
      notifyAnimationEnd();
      stop();
    }
  }
}
