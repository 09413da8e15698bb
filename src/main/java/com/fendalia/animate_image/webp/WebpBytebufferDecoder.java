/*
 * Glide decoder that turns a ByteBuffer of animated WebP data into a WebpDrawable resource.
 * handles accepts only animated WebP headers, and declines everything when DISABLE_ANIMATION is
 * true. decode copies the bytes, parses a WebpImage, chooses a sample size for the requested size,
 * builds a WebpDecoder, decodes the first frame, and wraps everything with a new HandlerThread in
 * a WebpDrawable.
 */
package com.fendalia.animate_image.webp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.HandlerThread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.webp.WebpHeaderParser;
import com.bumptech.glide.integration.webp.WebpImage;
import com.bumptech.glide.integration.webp.decoder.WebpFrameCacheStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.UnitTransformation;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.IOException;
import java.nio.ByteBuffer;

public class WebpBytebufferDecoder implements ResourceDecoder<ByteBuffer, WebpDrawable> {

  /**
   * Memory-only option defaulting to false; when true, handles rejects every source.
   */
  public static final Option<Boolean> DISABLE_ANIMATION = Option.memory(
      "com.bumptech.glide.integration.webp.decoder.ByteBufferWebpDecoder.DisableAnimation",
      false);

  public final Context context;
  public final BitmapPool bitmapPool;
  public final GifBitmapProvider gifBitmapProvider;

  public WebpBytebufferDecoder(final Context context) {
    this(context, Glide.get(context).getArrayPool(), Glide.get(context).getBitmapPool());
  }

  public WebpBytebufferDecoder(
      final Context context, final ArrayPool byteArrayPool, final BitmapPool bitmapPool) {
    // The application context is stored so the decoder does not keep a shorter-lived context
    // reachable.
    this.context = context.getApplicationContext();
    this.bitmapPool = bitmapPool;

    // GifBitmapProvider supplies frame bitmaps and byte arrays from Glide's pools.
    this.gifBitmapProvider = new GifBitmapProvider(bitmapPool, byteArrayPool);
  }

  @Override
  public boolean handles(
      @NonNull final ByteBuffer source, @NonNull final Options options)
      throws IOException {
    final boolean isAnimationDisabled = options.get(DISABLE_ANIMATION);
    if (isAnimationDisabled) {
      return false;
    }

    return WebpHeaderParser.isAnimatedWebpType(WebpHeaderParser.getType(source));
  }

  @Nullable
  @Override
  public Resource<WebpDrawable> decode(
      @NonNull final ByteBuffer source,
      final int width,
      final int height,
      @NonNull final Options options)
      throws IOException {

    // Copies the bytes between the buffer's position and its limit.
    final int byteCapacity = source.remaining();
    final byte[] data = new byte[byteCapacity];
    source.get(data, 0, byteCapacity);
    final WebpImage animatedWebp = WebpImage.create(data);

    // The sample size comes from Utils.getSampleSize using the image and requested dimensions.
    final int sampleSize = Utils.getSampleSize(animatedWebp.getWidth(), animatedWebp.getHeight(), width, height);

    // Reads the frame cache strategy option from Glide's WebP integration.
    final WebpFrameCacheStrategy webpFrameCacheStrategy =
        options.get(com.bumptech.glide.integration.webp.decoder.WebpFrameLoader.FRAME_CACHE_STRATEGY);

    final WebpDecoder webpDecoder =
        new WebpDecoder(gifBitmapProvider, animatedWebp, source, sampleSize, webpFrameCacheStrategy);
    // The decoder is advanced before getNextFrame so that the first frame is decoded; if it is
    // null, no drawable is built.
    webpDecoder.advance();
    final Bitmap firstFrame = webpDecoder.getNextFrame();
    if (firstFrame == null) {
      return null;
    }

    // UnitTransformation leaves frames unchanged.
    final UnitTransformation<Bitmap> unitTransformation = UnitTransformation.get();
    // A new HandlerThread is created for each decode and handed to the drawable.
    final HandlerThread handlerThread = new HandlerThread("decodeThread");
    WebpDrawable webpDrawable = new WebpDrawable(context, webpDecoder,
        bitmapPool, unitTransformation, width, height, firstFrame,
        handlerThread);
    return new WebpDrawableResource(webpDrawable);
  }
}
