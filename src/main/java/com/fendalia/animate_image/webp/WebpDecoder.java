package com.fendalia.animate_image.webp;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Steps through the frames of an animated WebP: advance() moves to the next frame (wrapping to
 * the first), getNextFrame() renders the current one, scaled down by the sample size. Frames are
 * kept as the cache strategy allows.
 */
public class WebpDecoder {

  public final GifBitmapProvider bitmapProvider;
  public final WebpImage webpImage;
  public final ByteBuffer rawData;
  public final int sampleSize;
  public final int[] frameDurations;
  public final int cacheSize;
  public final SparseArray<Bitmap> frameCache = new SparseArray<>();
  public int framePointer = -1;

  public WebpDecoder(GifBitmapProvider provider, WebpImage webpImage, ByteBuffer rawData,
      int sampleSize, WebpFrameCacheStrategy cacheStrategy) {
    this.bitmapProvider = provider;
    this.webpImage = webpImage;
    this.rawData = rawData;
    this.sampleSize = Math.max(1, sampleSize);
    this.frameDurations = webpImage.getFrameDurations();
    this.cacheSize = cacheStrategy == null ? 0 : cacheStrategy.getCacheSize(webpImage.getFrameCount());
  }

  public int getWidth() {
    return webpImage.getWidth() / sampleSize;
  }

  public int getHeight() {
    return webpImage.getHeight() / sampleSize;
  }

  public ByteBuffer getData() {
    return rawData;
  }

  public int getFrameCount() {
    return webpImage.getFrameCount();
  }

  public int getCurrentFrameIndex() {
    return framePointer;
  }

  /**
   * 0 loops forever.
   */
  public int getLoopCount() {
    return webpImage.getLoopCount();
  }

  public int getSampleSize() {
    return sampleSize;
  }

  public void advance() {
    framePointer = (framePointer + 1) % getFrameCount();
  }

  public void resetFrameIndex() {
    framePointer = -1;
  }

  public int getDelay(int index) {
    return index >= 0 && index < frameDurations.length ? frameDurations[index] : -1;
  }

  /**
   * How long the current frame is shown, in milliseconds; 0 before the first advance().
   */
  public int getNextDelay() {
    return framePointer < 0 ? 0 : getDelay(framePointer);
  }

  /**
   * The current frame, or null when it can't be decoded.
   */
  public synchronized Bitmap getNextFrame() {
    int index = Math.max(framePointer, 0);
    Bitmap cached = frameCache.get(index);
    if (cached != null) {
      return cached;
    }
    int[] canvas;
    try {
      canvas = webpImage.renderFrame(index);
    } catch (IOException | RuntimeException e) {
      return null;
    }
    int fullWidth = webpImage.getWidth();
    int width = getWidth();
    int height = getHeight();
    int[] pixels = canvas;
    if (sampleSize > 1) {
      pixels = new int[width * height];
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          pixels[y * width + x] = canvas[y * sampleSize * fullWidth + x * sampleSize];
        }
      }
    }
    Bitmap frame = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    if (frameCache.size() < cacheSize) {
      frameCache.put(index, frame);
    }
    return frame;
  }

  public synchronized void clear() {
    frameCache.clear();
    webpImage.dispose();
  }
}
