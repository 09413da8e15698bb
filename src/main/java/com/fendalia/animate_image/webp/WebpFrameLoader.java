package com.fendalia.animate_image.webp;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.util.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes the frames of a WebpDecoder one after another on a decode thread and hands each to the
 * subscribed drawables on the main thread once the previous frame's time is up.
 */
public class WebpFrameLoader {

  /**
   * Told on the main thread when the next frame is current.
   */
  public interface FrameCallback {
    void onFrameReady();
  }

  public final Glide glide;
  public final WebpDecoder webpDecoder;
  public final Handler mainHandler = new Handler(Looper.getMainLooper());
  public final List<FrameCallback> callbacks = new ArrayList<>();
  public final HandlerThread decodeThread;
  public Handler decodeHandler;
  public Transformation<Bitmap> transformation;
  public Bitmap firstFrame;
  public Bitmap current;
  public int currentIndex;
  public int width;
  public int height;
  public boolean isRunning;
  public boolean isLoadPending;
  public boolean startFromFirstFrame;
  public boolean isCleared;

  public WebpFrameLoader(Glide glide, WebpDecoder webpDecoder, int width, int height,
      Transformation<Bitmap> transformation, Bitmap firstFrame) {
    this(glide, webpDecoder, width, height, transformation, firstFrame,
        new HandlerThread("WebpFrameLoader"));
  }

  public WebpFrameLoader(Glide glide, WebpDecoder webpDecoder, int width, int height,
      Transformation<Bitmap> transformation, Bitmap firstFrame, HandlerThread decodeThread) {
    this.glide = glide;
    this.webpDecoder = webpDecoder;
    this.decodeThread = decodeThread;
    setFrameTransformation(transformation, firstFrame);
  }

  public void setFrameTransformation(Transformation<Bitmap> transformation, Bitmap firstFrame) {
    this.transformation = Preconditions.checkNotNull(transformation);
    this.firstFrame = Preconditions.checkNotNull(firstFrame);
    this.width = firstFrame.getWidth();
    this.height = firstFrame.getHeight();
  }

  public Transformation<Bitmap> getFrameTransformation() {
    return transformation;
  }

  public Bitmap getFirstFrame() {
    return firstFrame;
  }

  public Bitmap getCurrentFrame() {
    return current != null ? current : firstFrame;
  }

  public int getCurrentIndex() {
    return current != null ? currentIndex : 0;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public int getFrameCount() {
    return webpDecoder.getFrameCount();
  }

  public int getLoopCount() {
    return webpDecoder.getLoopCount();
  }

  public int getSampleSize() {
    return webpDecoder.getSampleSize();
  }

  public ByteBuffer getBuffer() {
    return webpDecoder.getData().asReadOnlyBuffer();
  }

  public void subscribe(FrameCallback callback) {
    if (isCleared) {
      throw new IllegalStateException("Cannot subscribe to a cleared frame loader");
    }
    if (callbacks.contains(callback)) {
      throw new IllegalStateException("Cannot subscribe twice in a row");
    }
    boolean start = callbacks.isEmpty();
    callbacks.add(callback);
    if (start) {
      isRunning = true;
      loadNextFrame();
    }
  }

  public void unsubscribe(FrameCallback callback) {
    callbacks.remove(callback);
    if (callbacks.isEmpty()) {
      isRunning = false;
    }
  }

  public void setNextStartFromFirstFrame() {
    Preconditions.checkArgument(!isRunning, "Can't restart a running animation");
    startFromFirstFrame = true;
  }

  public void clear() {
    callbacks.clear();
    isRunning = false;
    isCleared = true;
    mainHandler.removeCallbacksAndMessages(null);
    if (decodeThread.isAlive()) {
      decodeThread.quit();
    }
    webpDecoder.clear();
  }

  private synchronized Handler decodeHandler() {
    if (decodeHandler == null) {
      if (!decodeThread.isAlive()) {
        decodeThread.start();
      }
      decodeHandler = new Handler(decodeThread.getLooper());
    }
    return decodeHandler;
  }

  /**
   * The current frame stays for its own duration; meanwhile the next one is decoded.
   */
  private void loadNextFrame() {
    if (!isRunning || isLoadPending || isCleared) {
      return;
    }
    if (startFromFirstFrame) {
      webpDecoder.resetFrameIndex();
      startFromFirstFrame = false;
    }
    isLoadPending = true;
    final long showAt = SystemClock.uptimeMillis() + webpDecoder.getNextDelay();
    webpDecoder.advance();
    final int index = webpDecoder.getCurrentFrameIndex();
    decodeHandler().post(new Runnable() {
      @Override
      public void run() {
        final Bitmap frame = webpDecoder.getNextFrame();
        mainHandler.postAtTime(new Runnable() {
          @Override
          public void run() {
            onFrameReady(frame, index);
          }
        }, showAt);
      }
    });
  }

  private void onFrameReady(Bitmap frame, int index) {
    isLoadPending = false;
    if (isCleared) {
      return;
    }
    if (frame != null) {
      current = frame;
      currentIndex = index;
      for (int i = callbacks.size() - 1; i >= 0; i--) {
        callbacks.get(i).onFrameReady();
      }
    }
    loadNextFrame();
  }
}
