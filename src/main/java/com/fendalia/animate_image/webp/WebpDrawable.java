package com.fendalia.animate_image.webp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.fendalia.animate_image.OpenGLResource;

/**
 * An animated WebP: drawn by itself in a view, and, once initRenderer is called, each frame is
 * also sent to a Flutter texture through its OpenGLResource. Frames are decoded on the given
 * thread.
 */
public class WebpDrawable extends SelfDrawWebpDrawable {

  /**
   * Told when the first frame has been drawn into the texture.
   */
  public interface FirstFrameListener {
    void onFirstFrame();
  }

  /**
   * Drawables made from this state are WebpDrawables sharing the same frames.
   */
  public static class State extends WebpState {
    public State(BitmapPool bitmapPool, WebpFrameLoader frameLoader) {
      super(bitmapPool, frameLoader);
    }

    @NonNull
    @Override
    public Drawable newDrawable() {
      return new WebpDrawable(this);
    }
  }

  public long textureId = -1;
  public OpenGLResource glResource;
  public FirstFrameListener firstFrameListener;

  public WebpDrawable(Context context, WebpDecoder webpDecoder, BitmapPool bitmapPool,
      Transformation<Bitmap> transformation, int targetFrameWidth, int targetFrameHeight,
      Bitmap firstFrame, HandlerThread decodeThread) {
    this(new State(bitmapPool, new WebpFrameLoader(Glide.get(context), webpDecoder,
        targetFrameWidth, targetFrameHeight, transformation, firstFrame, decodeThread)));
  }

  public WebpDrawable(State state) {
    super(state);
  }

  public void setTextureId(long textureId) {
    this.textureId = textureId;
  }

  /**
   * Starts the texture's renderer; the current frame is the first one it gets.
   */
  public void initRenderer(Context context, OpenGLResource resource) {
    this.glResource = resource;
    resource.setFirstFrameListener(firstFrameListener);
    resource.requestInit();
    resource.requestFrame(getDrawFrame());
  }

  public void setFirstFrameListener(FirstFrameListener listener) {
    this.firstFrameListener = listener;
    if (glResource != null) {
      glResource.setFirstFrameListener(listener);
    }
  }

  @Override
  public void onFrameReady() {
    super.onFrameReady();
    if (glResource != null && !isRecycled()) {
      glResource.requestFrame(getDrawFrame());
    }
  }

  @Override
  public void recycle() {
    super.recycle();
    if (glResource != null) {
      glResource.requestDispose();
      glResource = null;
    }
  }
}
