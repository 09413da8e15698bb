/*
 * Loads an animated WebP through Glide and binds the decoded WebpDrawable to a Flutter texture.
 * startLoading posts a task to ThreadManager queue 1. That task loads a URL beginning with "http"
 * directly. Any other value is treated as a Flutter asset: it is copied into the cache directory
 * and loaded from there. The Glide target built in the constructor receives the drawable, records
 * timing, attaches the texture id and renderer, and sets the loop count and buffer size. It then
 * reports readiness to the listener, at once or on the first frame depending on startMode. stop,
 * resume and restart forward to the drawable and do nothing until a drawable has arrived; dispose
 * recycles it and cancels a load task that has not run yet.
 */
package com.fendalia.animate_image.renderer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.common.internal.ByteStreams;
import com.fendalia.animate_image.OpenGLResource;
import com.fendalia.animate_image.RenderUtils;
import com.fendalia.animate_image.ResourceInfo;
import com.fendalia.animate_image.ThreadManager;
import com.fendalia.animate_image.webp.WebpDrawable;
import com.tencent.pridator.log.MLog;

import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebpRenderWorker implements RenderWorker {

  public static final String TAG = "WebpRenderWorkder";
  public WebpDrawable drawable;
  public PluginRegistry.Registrar registrar;
  public SurfaceTexture surfaceTexture;
  public OpenGLResource resource;
  public TextureRegistry.SurfaceTextureEntry textureEntry;
  public Context context;
  public String url;
  public boolean loaded;
  /**
   * Set once the listener has been told about the resource; isReady returns it, and both report
   * paths check it so onResourceLoaded is called at most once.
   */
  public boolean firstFrameReported = false;
  /**
   * loadDuration is readyTime minus loadStartTime, e.g. start at 1000 ms and ready at 1250 ms
   * gives 250.
   */
  public long loadDuration = 0l;
  /**
   * Time from Glide delivering the drawable to its first drawn frame, measured against readyTime.
   */
  public long firstFrameLatency = 0l;
  public long loadStartTime = 0l;
  public long readyTime = 0l;
  public RenderWorker.OnResourceLoadListener resourceLoadListener;
  public SimpleTarget<WebpDrawable> target;
  public OpenGlRenderer2 renderer;
  public boolean paused;
  public Runnable loadTask;

  @RequiresApi(api = Build.VERSION_CODES.P)
  public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    this.surfaceTexture = surfaceTexture;
  }

  @Override
  public void setResourceLoadListener(RenderWorker.OnResourceLoadListener resourceLoadListener) {
    this.resourceLoadListener = resourceLoadListener;
  }

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }


  @Override
  public String getUrl() {
    return url;
  }

  @Override
  @RequiresApi(api = Build.VERSION_CODES.O)
  public void setUrl(String url) {
    // A running animation is stopped before the URL changes, so the old image stops playing while
    // the new one loads.
    if (drawable != null && drawable.isRunning()) {
      drawable.stop();
    }
    this.url = url;
    startLoading();
  }

  @RequiresApi(api = Build.VERSION_CODES.O)
  @Override
  public void startLoading() {

    // Kept in a field because dispose removes it from the queue by this same reference.
    loadTask = new Runnable() {
      @Override
      public void run() {
        loadStartTime = System.currentTimeMillis();
        // Only values starting with "http" go straight to Glide; everything else is looked up as a
        // Flutter asset.
        if (url.startsWith("http") || url.startsWith("https")) {
          Glide.with(context).as(WebpDrawable.class).load(url).into(target);
        } else {
          // Assets are copied into the cache directory once and loaded from there.
          AssetManager assetManager = registrar.context().getAssets();
          // Maps the Flutter asset name to the path that AssetManager can open.
          String key = registrar.lookupKeyForAsset(url);
          // The cache name is derived from the URL, so later loads of the same asset reuse the
          // copied file.
          File cacheFile = new File(context.getCacheDir(), RenderUtils.toCacheName(url) + ".webp");
          if (!cacheFile.exists()) {
            if (!cacheFile.getParentFile().exists()) {
              //noinspection ResultOfMethodCallIgnored
              cacheFile.getParentFile().mkdirs();
            }
            try {
              InputStream inputStream = assetManager.open(key, AssetManager.ACCESS_BUFFER);
              FileOutputStream outputStream = null;
              try {
                outputStream = new FileOutputStream(cacheFile);
                ByteStreams.copy(inputStream, outputStream);
                // Glide is started only after the copy completes; if copying fails, the partial
                // file is deleted so the next load copies again.
                Glide.with(context).as(WebpDrawable.class).load(cacheFile).into(target);
              } catch (Exception e) {
                //noinspection ResultOfMethodCallIgnored
                cacheFile.delete();
                MLog.logError(TAG, e.getMessage());
              } finally {
                // The nested finally closes the input stream even when closing the output stream
                // throws.
                try {
                  if (outputStream != null) {
                    outputStream.close();
                  }
                } finally {
                  inputStream.close();
                }
              }
            } catch (IOException e) {
              e.printStackTrace();
              MLog.logError(TAG, e.getMessage());
            }
          } else {
            try {
              Glide.with(context).as(WebpDrawable.class).load(cacheFile).into(target);
            } catch (Exception e) {
              MLog.logError(TAG, e.getMessage());
            }
          }
        }
      }
    };
    ThreadManager.getInstance().post(1, loadTask);
  }

  @Override
  public boolean isReady() {
    return firstFrameReported;
  }

  @Override
  public void dispose() {
    if(drawable != null) {
      drawable.recycle();
      drawable = null;
    }
    try {
      if(loadTask != null ) {
        // Removes the load task if it has not run yet, so nothing starts loading after disposal.
        ThreadManager.getInstance().remove(loadTask, 1);
      }
    } catch (Exception e) {
      MLog.logError(TAG, e.getMessage());
    }
    target = null;
  }

  @Override
  public void stop() {
    if (drawable != null) {
      drawable.stop();
    }
  }

  @Override
  public void resume() {
    if (drawable != null && !drawable.isRecycled()) {
      drawable.start();
    }
  }

  @Override
  public void restart() {
    if (drawable != null) {
      if (drawable.isRunning()) {
        drawable.stop();
      }
      drawable.start();
    }
  }

  public WebpRenderWorker( final String url,
      final PluginRegistry.Registrar registrar,
      final OpenGLResource resource,
      final int loopCount,
      final TextureRegistry.SurfaceTextureEntry textureEntry,
      final int startMode) {
    this.context = registrar.context();
    this.url = url;
    this.registrar = registrar;
    this.surfaceTexture = textureEntry.surfaceTexture();
    this.resource = resource;
    this.textureEntry = textureEntry;
    final long id = textureEntry.id();
    target = new SimpleTarget<WebpDrawable>() {
      @Override
      public void onLoadCleared(@Nullable final Drawable placeholder) {

      }

      @Override
      public void onResourceReady(@NonNull final WebpDrawable resource, @Nullable final Transition<? super WebpDrawable> transition) {
        // readyTime is also the reference point for firstFrameLatency in the listener below.
        readyTime = System.currentTimeMillis();
        loadDuration = readyTime - loadStartTime;
        drawable = resource;
        loaded = true;
        drawable.setIsAutoStop(false);
        drawable.setTextureId(textureEntry.id());
        drawable.initRenderer(WebpRenderWorker.this.context, WebpRenderWorker.this.resource);
        // A loopCount of 0 means the image's own loop count, read back from the drawable; any
        // other value is applied as given.
        if (loopCount == 0) {
          drawable.setLoopCount(drawable.getLoopCount());
        } else {
          drawable.setLoopCount(loopCount);
        }
        // Sizes the texture buffer to the image's intrinsic size so that it matches the frame
        // dimensions.
        if (surfaceTexture != null) {
          surfaceTexture.setDefaultBufferSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        drawable.setFirstFrameListener(new WebpDrawable.FirstFrameListener() {
          @Override
          public void onFirstFrame() {
            firstFrameLatency = System.currentTimeMillis() - readyTime;
            // Reports from here only in startMode 1, where the animation is started and readiness
            // waits for a real frame.
            if (resourceLoadListener != null && !firstFrameReported && startMode == 1) {
              resourceLoadListener.onResourceLoaded(
                  new ResourceInfo(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()));
              firstFrameReported = true;
            }
          }
        });
        // Mode 1 starts playback now and defers the report to the first frame; any other mode
        // reports right away without starting the animation.
        if (startMode == 1) {
          restart();
        } else {
          if (resourceLoadListener != null && !firstFrameReported) {
            resourceLoadListener.onResourceLoaded(
                new ResourceInfo(drawable.getIntrinsicHeight(), drawable.getIntrinsicWidth()));
            firstFrameReported = true;
          }
        }
      }
    };
  }
}
