package com.fendalia.animate_image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.GlideModule;
import com.fendalia.animate_image.webp.WebpBytebufferDecoder;
import com.fendalia.animate_image.webp.WebpDrawable;
import com.fendalia.animate_image.webp.WebpStreamDecoder;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Lets Glide decode animated WebP into WebpDrawable (as(WebpDrawable.class)) from files, urls and
 * assets. Declared in the manifest, where Glide finds it.
 */
public class WebpGlideModule implements GlideModule {

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    WebpBytebufferDecoder bufferDecoder =
        new WebpBytebufferDecoder(context, glide.getArrayPool(), glide.getBitmapPool());
    registry.prepend(ByteBuffer.class, WebpDrawable.class, bufferDecoder);
    registry.prepend(InputStream.class, WebpDrawable.class, new WebpStreamDecoder(bufferDecoder));
  }
}
