/*
 * Told when a Surface and its SurfaceTexture are ready, when a frame is available with its render
 * time, and on destroy.
 */
package com.tencent.interfaces;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public abstract interface ISurfaceTextureRenderListener
{
  public abstract void onFrameAvailable(long renderTime);

  public abstract void onSurfaceReady(Surface surface, SurfaceTexture surfaceTexture);

  public abstract void onDestroy();
}
