/*
 * Swaps Glide's RequestManager for one whose builders are GlideRequest objects, so chains started
 * here stay typed. as() is the only factory that constructs a GlideRequest, giving it this
 * manager, glide and context. The other as… and load overrides cast the superclass result, which
 * succeeds only when that result was built by as(). setRequestOptions makes sure the stored
 * default options are GlideOptions. The option setters synchronize on the manager itself.
 */
package com.fendalia.animate_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {
  public GlideRequests(
      @NonNull
          Glide glide,
      @NonNull
          Lifecycle lifecycle,
      @NonNull
          RequestManagerTreeNode treeNode,
      @NonNull
          Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> asFile() {
    // Both asFile() and downloadOnly() yield File requests. Any difference between them comes from
    // the superclass options, not from this class.
    return (GlideRequest<File>) super.asFile();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<GifDrawable> asGif() {
    // GIF requests use the same GlideRequest class as every other request; only the type argument
    // differs.
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * Synchronized on this manager, so it cannot interleave with setDefaultRequestOptions() or other
   * synchronized calls on the same instance.
   */
  @NonNull
  @Override
  public synchronized GlideRequests applyDefaultRequestOptions(
      @NonNull
          RequestOptions options) {
    return (GlideRequests) super.applyDefaultRequestOptions(options);
  }

  @Override
  protected synchronized void setRequestOptions(
      @NonNull
          RequestOptions requestOptions) {
    // A GlideOptions instance is stored as is. Any other RequestOptions is first copied onto a
    // fresh GlideOptions, so the stored value is always built from that type.
    if (requestOptions instanceof GlideOptions) {
      super.setRequestOptions(requestOptions);
    } else {
      // This method is synchronized too. Java monitors are reentrant, so entering it from the
      // synchronized setters on the same thread does not block.
      super.setRequestOptions(new GlideOptions().apply(requestOptions));
    }
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          String string) {
    // The plain load overloads all produce Drawable requests. To get Bitmap or GIF output, call
    // asBitmap(), asGif() or as() first.
    return (GlideRequest<Drawable>) super.load(string);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> download(
      @Nullable
          Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  @CheckResult
  @NonNull
  @Override
  public <ResourceType> GlideRequest<ResourceType> as(
          @NonNull
          Class<ResourceType> resourceClass) {
    // Builds the request around this manager, so the manager that starts a chain also owns the
    // resulting request.
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  @NonNull
  @Override
  public synchronized GlideRequests setDefaultRequestOptions(
      @NonNull
          RequestOptions options) {
    return (GlideRequests) super.setDefaultRequestOptions(options);
  }

  @NonNull
  @Override
  public GlideRequests addDefaultRequestListener(RequestListener<Object> listener)
  {
      // Returns this manager typed as GlideRequests, so further setup calls can chain.
      return (GlideRequests)super.addDefaultRequestListener(listener);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Bitmap> asBitmap() {
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @DrawableRes
      @Nullable
      @RawRes
          Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          URL url) {
    return (GlideRequest<Drawable>) super.load(url);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          byte[] bytes) {
    return (GlideRequest<Drawable>) super.load(bytes);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<Drawable> load(
      @Nullable
          Object model) {
    // Java chooses this overload only when the argument's static type matches none of the more
    // specific load methods above.
    return (GlideRequest<Drawable>) super.load(model);
  }
}
