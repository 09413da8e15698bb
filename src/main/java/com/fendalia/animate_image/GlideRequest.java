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
 * Typed request builder: each override only narrows the return type to GlideRequest so calls chain
 * without casts at the call site. Every cast holds only while the base method returns this builder
 * or one of the same runtime class; any other RequestBuilder subtype would throw
 * ClassCastException at run time.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
  /**
   * Builds a request of a different transcode type, starting from an existing builder; R() uses it
   * to switch to File.
   */
  public GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  /**
   * GlideRequests.as() builds through this constructor, so requests that manager creates via as()
   * are GlideRequest instances.
   */
  public GlideRequest(
      @NonNull Glide glide,
      @NonNull RequestManager requestManager,
      @NonNull Class<TranscodeType> transcodeClass,
      @NonNull Context context
  ) {
    super(glide, requestManager, transcodeClass, context);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> N() {
    return (GlideRequest<TranscodeType>) super.N();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> O() {
    return (GlideRequest<TranscodeType>) super.O();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> P() {
    return (GlideRequest<TranscodeType>) super.P();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> Q() {
    return (GlideRequest<TranscodeType>) super.Q();
  }

  /**
   * Unlike the other overrides, this does not cast the base result. It builds a new File-typed
   * GlideRequest from this builder and applies DOWNLOAD_ONLY_OPTIONS to it, so the result's
   * transcode type differs from this one.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<File> R() {
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> g() {
    return (GlideRequest<TranscodeType>) super.g();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> h() {
    return (GlideRequest<TranscodeType>) super.h();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> e(
      @DrawableRes
          int resourceId) {
    return (GlideRequest<TranscodeType>) super.e(resourceId);
  }

  /**
   * IntRange, FloatRange and the other range annotations here are lint checks only. Nothing in
   * these overrides rejects out-of-range values at run time.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> f(
      @IntRange(from=0)
          int value) {
    return (GlideRequest<TranscodeType>) super.f(value);
  }

  /**
   * Null is accepted, as annotated; this override adds no check of its own.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @Nullable
          String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  /**
   * The cast needs the copy to keep this object's runtime class.
   */
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> clone() {
    return (GlideRequest<TranscodeType>) super.clone();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> e() {
    return (GlideRequest<TranscodeType>) super.e();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> f() {
    return (GlideRequest<TranscodeType>) super.f();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c(boolean flag) {
    return (GlideRequest<TranscodeType>) super.c(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d(boolean flag) {
    return (GlideRequest<TranscodeType>) super.d(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c(@Nullable
                                          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.c(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d(@Nullable
                                          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.d(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c(@DrawableRes
                                          int resourceId) {
    return (GlideRequest<TranscodeType>) super.c(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d(int value) {
    return (GlideRequest<TranscodeType>) super.d(value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> c() {
    return (GlideRequest<TranscodeType>) super.c();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> d() {
    return (GlideRequest<TranscodeType>) super.d();
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(
      @Nullable
          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.b(drawable);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(@DrawableRes
                                          int resourceId) {
    return (GlideRequest<TranscodeType>) super.b(resourceId);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(boolean flag) {
    return (GlideRequest<TranscodeType>) super.b(flag);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b() {
    return (GlideRequest<TranscodeType>) super.b();
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(
      @NonNull
          Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.b(transformation);
  }

  /**
   * Not annotated SafeVarargs because a non-final method cannot carry it, so callers get an
   * unchecked generic-array warning.
   */
  @Deprecated
  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> b(
      @NonNull
          Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.b(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> b(
      @NonNull
          Class<Y> resourceClass,
      @NonNull
          Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.b(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(
      @Nullable
          RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.b(listener);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(
      @Nullable
          RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.b(builder);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> b(float value) {
    return (GlideRequest<TranscodeType>) super.b(value);
  }

  /**
   * Expected between 0.0 and 1.0 inclusive.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(
      @FloatRange(from=0.0, to=1.0)
          float value) {
    return (GlideRequest<TranscodeType>) super.a(value);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(boolean flag) {
    return (GlideRequest<TranscodeType>) super.a(flag);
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
  public GlideRequest<TranscodeType> a(int width, int height) {
    return (GlideRequest<TranscodeType>) super.a(width, height);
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

  /**
   * Expected between 0 and 100 inclusive.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(
      @IntRange(from=0, to=100)
          int quality) {
    return (GlideRequest<TranscodeType>) super.a(quality);
  }

  /**
   * Expected zero or positive. It is a long, so values are not limited to int range.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> frame(
      @IntRange(from=0)
          long value) {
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
  public GlideRequest<TranscodeType> a(@NonNull
                                          Transformation<Bitmap>... transformations) {
    return (GlideRequest<TranscodeType>) super.a(transformations);
  }

  @NonNull
  @CheckResult
  @Override
  public GlideRequest<TranscodeType> a(@NonNull
                                          Transformation<Bitmap> transformation) {
    return (GlideRequest<TranscodeType>) super.a(transformation);
  }

  @NonNull
  @CheckResult
  @Override
  public <Y> GlideRequest<TranscodeType> a(
      @NonNull
          Class<Y> resourceClass,
      @NonNull
          Transformation<Y> transformation) {
    return (GlideRequest<TranscodeType>) super.a(resourceClass, transformation);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> apply(
      @NonNull
          BaseRequestOptions<?> options) {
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
  public GlideRequest<TranscodeType> a(
      @Nullable
          RequestListener<TranscodeType> listener) {
    return (GlideRequest<TranscodeType>) super.a(listener);
  }

  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(
      @Nullable
          RequestBuilder<TranscodeType> builder) {
    return (GlideRequest<TranscodeType>) super.a(builder);
  }

  /**
   * Java allows SafeVarargs only on final, static or private methods, so this override must stay
   * final; removing final turns the annotation into a compile error.
   */
  @Override
  @SafeVarargs
  @CheckResult
  @NonNull
  public final GlideRequest<TranscodeType> thumbnail(
      @Nullable
          RequestBuilder<TranscodeType>... builders) {
    return (GlideRequest<TranscodeType>) super.thumbnail(builders);
  }

  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> a(
      @Nullable
          Object model) {
    return (GlideRequest<TranscodeType>) super.a(model);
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
  public GlideRequest<TranscodeType> a(
      @Nullable
          Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.a(drawable);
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

  /**
   * Per its annotations, the Integer may name either a drawable or a raw resource, and may be
   * null.
   */
  @CheckResult
  @NonNull
  @Override
  public GlideRequest<TranscodeType> load(
      @DrawableRes
      @Nullable
      @RawRes
          Integer resourceId) {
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
