package com.tencent.interfaces;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Same callbacks as GLSurfaceView.Renderer, plus onViewCreated for the hosting view.
 */
public abstract interface IRenderViewListener
{
  public abstract void onDrawFrame(GL10 paramGL10);

  public abstract void onSurfaceChanged(GL10 paramGL10, int paramInt1, int paramInt2);

  public abstract void onSurfaceCreated(GL10 paramGL10, EGLConfig paramEGLConfig);

  public abstract void onViewCreated();
}
