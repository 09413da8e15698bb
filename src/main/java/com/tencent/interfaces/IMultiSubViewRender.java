/*
 * Declares a renderer for one sub-view inside a multi-view layout. Frames arrive through
 * renderFrame. Position, size, clip, z-order, rotation, mirroring and scaling can each be set on
 * their own, or all at once through applyParam with a SubViewParam. The lifecycle runs through
 * prepareRender, start, pause and resume, stop, releaseRender and destroy, while onSurfaceReady
 * and onSurfaceLost report surface changes; the code shown fixes no required order among them.
 */
package com.tencent.interfaces;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import com.tencent.common.render.RelaRect;

public abstract interface IMultiSubViewRender
{
  /**
   * These match the two values IRender declares under the same names.
   */
  public static final int MODE_DEFAULT = 0;
  public static final int MODE_ALTERNATE = 1;

  public abstract void addLifeListener(IRender.IRenderLifeListener listener);

  public abstract boolean applyParam(SubViewParam param);

  public abstract void clearFrame();

  public abstract void destroy();

  public abstract int getAlpha();

  public abstract int getHeight();

  public abstract Rect getRect();

  public abstract int getRenderMode();

  public abstract View getView();

  public abstract int getWidth();

  public abstract int getZOrder();

  public abstract void onSurfaceLost();

  public abstract void onSurfaceReady();

  public abstract void pause();

  public abstract void prepareRender();

  public abstract void releaseRender();

  public abstract void resume();

  public abstract boolean renderFrame(IAVFrame frame);

  public abstract void setBackgroundColor(int color);

  public abstract void setBitmap(Bitmap bitmap);

  public abstract void setClipRect(Rect rect);

  public abstract void setFlipMode(int mode);

  public abstract void setMirror(boolean mirror);

  public abstract void setOffset(int x, int y);

  public abstract void setPosition(int x, int y);

  public abstract void setRecordCallback(IRecordCallback callback);

  public abstract void setRelaRect(RelaRect relaRect);

  public abstract void setRenderMode(int mode);

  public abstract void setRotation(int rotation);

  public abstract void setScaleMode(int mode);

  public abstract void setSize(int width, int height);

  public abstract void setStreamPacket(IStreamPacket streamPacket);

  public abstract void setSurfaceTextureListener(ISurfaceTextureRenderListener listener);

  public abstract void setVisible(boolean visible);

  public abstract void setZOrder(int zOrder);

  public abstract void start();

  public abstract void stop();

  public abstract void updateLayout();

  /**
   * Bundles the per-sub-view settings that applyParam takes; by default the view is enabled,
   * visible and unmirrored, with no clip rect, relative rect or view, render mode 1, scale mode 3
   * and z-order 3.
   */
  public static class SubViewParam
  {
    public int backgroundColor = 65535;
    public Rect clipRect = null;
    public boolean enabled = true;
    public int flags = 0;
    public boolean mirrored = false;
    public RelaRect relaRect = null;
    /**
     * The default of 1 equals MODE_ALTERNATE, not MODE_DEFAULT.
     */
    public int renderMode = 1;
    public int rotation = 0;
    public int scaleMode = 3;
    public View view = null;
    public boolean visible = true;
    public int zOrder = 3;
  }
}
