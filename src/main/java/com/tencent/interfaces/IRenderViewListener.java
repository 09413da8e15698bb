/*
 * Matches the GLSurfaceView.Renderer callbacks for surface creation, size change and per-frame
 * drawing, and adds onViewCreated, which takes no arguments.
 */
package com.tencent.interfaces;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract interface IRenderViewListener
{
  public abstract void onDrawFrame(GL10 gl);

  public abstract void onSurfaceChanged(GL10 gl, int width, int height);

  public abstract void onSurfaceCreated(GL10 gl, EGLConfig config);

  public abstract void onViewCreated();
}
