package com.tencent.interfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * onSurfaceReady hands over the Surface and its SurfaceTexture together.
 */
public abstract interface ISurfaceTextureRenderListener
{
  public abstract void onFrameAvailable(long paramLong);

  public abstract void onSurfaceReady(Surface paramSurface, SurfaceTexture paramSurfaceTexture);

  public abstract void onDestroy();
}
