package com.fendalia.animate_image.webp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

/**
 * Glide's handle on a decoded WebpDrawable; its size is the encoded data plus the first frame.
 */
public class WebpDrawableResource extends DrawableResource<WebpDrawable> implements Initializable {

  public WebpDrawableResource(WebpDrawable drawable) {
    super(drawable);
  }

  @NonNull
  @Override
  public Class<WebpDrawable> getResourceClass() {
    return WebpDrawable.class;
  }

  @Override
  public int getSize() {
    return drawable.getBuffer().capacity() + drawable.getFrameBitmap().getByteCount();
  }

  @Override
  public void recycle() {
    drawable.stop();
    drawable.recycle();
  }

  @Override
  public void initialize() {
    drawable.getFrameBitmap().prepareToDraw();
  }
}
