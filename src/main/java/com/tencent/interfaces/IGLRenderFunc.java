package com.tencent.interfaces;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.common.render.GLSubView;
import com.tencent.common.render.RelaRect;
import com.tencent.data.ImageData;

/**
 * The renderer behind a GL render view (GLRenderRoot): sub views with their own render type, rect
 * and z order, the main view (id 0xffff) and the off-screen frame buffer. The render views hand it
 * out through getProxy().
 */
public interface IGLRenderFunc {

    Surface getMainSurface();

    boolean isMainTextureReady();

    int getMainWidth();

    int getMainHeight();

    SurfaceTexture getMainTexture();

    void setMainImage(ImageData img);

    void setMainSize(int w, int h);

    void setRenderViewListener(IRenderViewListener listener);

    void setMirror(boolean mirror);

    byte[] readFrameBytes();

    void enableFrameBuffer(boolean f);

    void setRecordCallback(IRecordCallback recordCallback);

    void setPlaybackMode(int mode);

    void setRenderMode(int mode);

    void pause();

    void resume();

    boolean createSubView(int id, Rect rect, int type, int order);

    boolean createRelativeSubView(int id, RelaRect relaRect, int type, int order);

    int getRenderHeight();

    int getRenderWidth();

    void setRenderSize(int width, int height);

    void setMainTextureListener(ISurfaceTextureRenderListener textureListener);

    void setTextureListener(int id, ISurfaceTextureRenderListener textureListener);

    void setSubViewRect(int id, Rect rect);

    void setSubViewRelaRect(int id, RelaRect relaRect);

    /** Fills the sub view with a solid colour below its frame; 0 turns it off. */
    void setSubViewScale(int id, int color);

    void setSubViewOffset(int id, int x, int y);

    void setSubViewRotation(int id, int rotation);

    void setSubViewOrder(int id, int order);

    void setSubViewSize(int id, int w, int h);

    void setSubViewPosition(int id, int l, int t);

    void setRenderType(int id, int type);

    void setSubViewVisible(int id, boolean visible);

    void setScreenOrientation(boolean portrait);

    int getSubViewCount();

    void setSubViewActive(int id, boolean b);

    boolean isSubViewActive(int id);

    int countActiveSubViews();

    void destroyAll();

    void destroySubView(int id);

    int getSubViewWidth(int id);

    int getSubViewHeight(int id);

    Rect getSubViewRect(int id);

    Surface getSubViewSurface(int id);

    SurfaceTexture getSubViewTexture(int id);

    boolean isSubViewOesReady(int id);

    void setSubViewImage(int id, ImageData image);

    void setSubViewBitmap(int id, Bitmap bitmap);

    int getSubViewOrder(int id);

    GLSubView getSubView(int id);

    int bringToFront(int id);

    int sendToBack(int id);

    boolean hasActiveSubView();

    void swapSubViews(int id1, int id2);
}
