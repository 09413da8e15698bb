/*
 * Narrows Glide's RequestBuilder so that every chained option call returns a GlideRequest with the
 * same transcode type, which keeps the typed chain intact. Each override calls the matching
 * superclass method and casts the result. The class declares no fields, so all options live in the
 * inherited builder. A cast holds only when the superclass returns this builder or a clone of it,
 * because a clone keeps its runtime class. getDownloadOnlyRequest is the only method that
 * constructs a GlideRequest directly, and it does so to switch the transcode type to File.
 */
package com.fendalia.animate_image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource that the finished request delivers; GlideRequests creates
 * instances of it with Drawable, Bitmap, File and GifDrawable.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Builds a request of a different transcode type, starting from an existing builder; getDownloadOnlyRequest() uses it
   * to switch to File.
   */
  public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * GlideRequests.as() calls this constructor and passes itself as the request manager, so the new
   * builder belongs to that manager.
   */
  public GlideRequest(
      @NonNull Glide glide,
      @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context
  ) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * The methods below all follow one pattern: call the superclass version, then cast the result.
   * Only the argument lists and annotations differ between them.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    // The cast keeps the chain typed. Without these overrides, the next call in a chain would see
    // only the RequestBuilder return type. @CheckResult makes lint flag calls whose returned
    // builder is dropped.
    return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalCenterCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> centerCrop() {
    return (GlideRequest<TranscodeType>) super.centerCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalFitCenter() {
    return (GlideRequest<TranscodeType>) super.optionalFitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> getDownloadOnlyRequest() {
    // Wraps this builder in a copy typed as File and then merges the inherited
    // DOWNLOAD_ONLY_OPTIONS. No cast is needed here because apply() on a GlideRequest<File>
    // already returns GlideRequest<File>.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> fitCenter() {
    return (GlideRequest<TranscodeType>) super.fitCenter();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalCenterInside() {
    return (GlideRequest<TranscodeType>) super.optionalCenterInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> placeholder(
      @DrawableRes
          int resourceId) {
    // Takes the placeholder as a drawable resource id; the Drawable overload further down takes an
    // object instead.
    return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> timeout(
      @IntRange(from=0)
          int value) {
    // @IntRange(from=0) is only a lint hint. A negative value reaches the superclass unchecked,
    // because nothing here validates it.
    return (GlideRequest<TranscodeType>) super.timeout(value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          String string) {
    // Null is allowed, as the annotation states, and is forwarded unchanged.
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    // Narrows clone() so that copies come back as GlideRequest. Object cloning keeps the runtime
    // class, which makes this cast hold.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> centerInside() {
    return (GlideRequest<TranscodeType>) super.centerInside();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> optionalCircleCrop() {
    return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
    return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> placeholder(@Nullable
                                          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.placeholder(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> fallback(@Nullable
                                          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.fallback(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> fallback(@DrawableRes
                                          int resourceId) {
    return (GlideRequest<TranscodeType>) super.fallback(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> override(int value) {
    // The superclass uses one value for both width and height, so override(200) asks for a 200 by
    // 200 result.
    return (GlideRequest<TranscodeType>) super.override(value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> circleCrop() {
    return (GlideRequest<TranscodeType>) super.circleCrop();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> dontTransform() {
    return (GlideRequest<TranscodeType>) super.dontTransform();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(
      @Nullable
          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.error(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(@DrawableRes
                                          int resourceId) {
    return (GlideRequest<TranscodeType>) super.error(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> dontAnimate() {
    return (GlideRequest<TranscodeType>) super.dontAnimate();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      @NonNull
          Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.transform(transformation);
  }

  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transform(
      @NonNull
          Transformation<Bitmap>... transformations) {
    // This varargs overload is deprecated; transforms() further down takes the same array of
    // bitmap transformations.
    return (GlideRequest<TranscodeType>) super.transform(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> transform(
      @NonNull
          Class<Y> resourceClass,
      @NonNull
          Transformation<Y> transformation) {
    // Binds the transformation to resource type Y, whereas the overloads above take only Bitmap
    // transformations.
    return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> listener(
      @Nullable
          RequestListener<TranscodeType> listener) {
    // listener() drops any listeners set earlier and keeps only this one, while addListener()
    // further down appends to the existing list.
    return (GlideRequest<TranscodeType>) super.listener(listener);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @Nullable
          RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builder);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> sizeMultiplier(float value) {
    return (GlideRequest<TranscodeType>) super.sizeMultiplier(value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> thumbnail(
      @FloatRange(from=0.0, to=1.0)
          float value) {
    // The 0.0 to 1.0 range is only a lint hint; values outside it reach the superclass unchecked.
    return (GlideRequest<TranscodeType>) super.thumbnail(value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
    return (GlideRequest<TranscodeType>) super.skipMemoryCache(flag);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull
                                          DiskCacheStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> priority(@NonNull
                                          Priority priority) {
    return (GlideRequest<TranscodeType>) super.priority(priority);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> theme(
      @Nullable
          Resources.Theme theme) {
    return (GlideRequest<TranscodeType>) super.theme(theme);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> override(int width, int height) {
    // Width comes first and height second, which is the opposite order from the ResourceInfo
    // constructor.
    return (GlideRequest<TranscodeType>) super.override(width, height);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> signature(@NonNull
                                          Key key) {
    return (GlideRequest<TranscodeType>) super.signature(key);
  }

  @CheckResult
  @NonNull
  @Override
  public <Y> GlideRequest<TranscodeType> set(
      @NonNull
          Option<Y> option,
      @NonNull
          Y value) {
    // The type parameter Y ties the value's type to the option's type at compile time.
    return (GlideRequest<TranscodeType>) super.set(option, value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> decode(@NonNull
                                          Class<?> resourceClass) {
    return (GlideRequest<TranscodeType>) super.decode(resourceClass);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> encodeFormat(@NonNull
                                          Bitmap.CompressFormat format) {
    return (GlideRequest<TranscodeType>) super.encodeFormat(format);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> encodeQuality(
      @IntRange(from=0, to=100)
          int quality) {
    // As with timeout(), the 0 to 100 range is checked only by lint and not at runtime.
    return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> frame(
      @IntRange(from=0)
          long value) {
    // A negative value is excluded only by the lint annotation.
    return (GlideRequest<TranscodeType>) super.frame(value);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> format(@NonNull
                                          DecodeFormat format) {
    return (GlideRequest<TranscodeType>) super.format(format);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> downsample(@NonNull
                                          DownsampleStrategy strategy) {
    return (GlideRequest<TranscodeType>) super.downsample(strategy);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> transforms(@NonNull
                                          Transformation<Bitmap>... transformations) {
    // The non-deprecated form that takes several bitmap transformations in one call.
    return (GlideRequest<TranscodeType>) super.transforms(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> optionalTransform(@NonNull
                                          Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> optionalTransform(
      @NonNull
          Class<Y> resourceClass,
      @NonNull
          Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> apply(
      @NonNull
          BaseRequestOptions<?> options) {
    // Merges another options object into this builder; getDownloadOnlyRequest depends on this
    // method.
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> transition(
      @NonNull
          TransitionOptions<?, ? super TranscodeType> options) {
    return (GlideRequest<TranscodeType>) super.transition(options);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> addListener(
      @Nullable
          RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.addListener(listener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> error(
      @Nullable
          RequestBuilder<TranscodeType> builder) {
    // The given builder serves as the request to run when this one fails. Null is accepted, as the
    // annotation states.
    return (GlideRequest<TranscodeType>) super.error(builder);
  }

  @Override
  @SafeVarargs
  @CheckResult
  @NonNull
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable
          RequestBuilder<TranscodeType>... builders) {
    // Java permits @SafeVarargs on an instance method only when the method is final or private, so
    // this override must be final and subclasses cannot replace it.
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          Object model) {
    // This is the catch-all model overload. When the argument's static type is String, Bitmap,
    // Drawable, Uri, File, Integer, URL or byte[], Java picks the more specific overload instead.
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @DrawableRes
      @Nullable
      @RawRes
          Integer resourceId) {
    // A boxed Integer lets null through. The annotations accept either a drawable resource id or a
    // raw resource id.
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Deprecated
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          byte[] bytes) {
    return (GlideRequest<TranscodeType>) super.load(bytes);
  }
}
