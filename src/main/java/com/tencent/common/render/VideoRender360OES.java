/*
 * Hosts an OpenGL view inside a caller's FrameLayout and exposes the Surface and SurfaceTexture
 * that the view's proxy creates, so an outside producer can draw into them. attachView builds the
 * view once per context. It registers a texture listener that stores the surface pair and relays
 * create, draw and destroy events to the registered life listeners, then adds the view full-size
 * to the layout. destroy tears the proxy down and drops every reference, after which attachView
 * can build a fresh view. View creation, sizing, layout and teardown run under lock, and the
 * listener list uses its own monitor.
 */
package com.tencent.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.base.LogUtils;
import com.tencent.data.ImageData;
import com.tencent.falco.base.opensdk.R;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IGLRenderFunc;
import com.tencent.interfaces.IRenderOES;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.ISurfaceTextureRenderListener;

import java.util.ArrayList;

public class VideoRender360OES implements IRenderOES {
    public IStreamPacket streamPacket;
    public static final String      logTag       = "MediaPESdk|VideoRender360OES";
    public FrameLayout              rootView     = null;
    public View                     glView       = null;
    public Context                  context      = null;
    public Surface surface;
    public SurfaceTexture           surfaceTexture;
    /**
     * The texture callbacks notify these listeners; addLifeListener keeps each reference in the
     * list once.
     */
    public ArrayList<IRenderLifeListener>  renderLifeListeners = new ArrayList<>();
    public ImageData                imageData    = null;
    public Object                   lock         = new Object();
    /**
     * Read only when attachView builds the view, so it must be set through setRenderState
     * beforehand to take effect; getFrameCount returns it unchanged.
     */
    public int      viewType                     = 0;


    /**
     * Delegates to attachView. While a context is held, that only logs and returns true; after
     * destroy, it builds a new view in arg.
     */
    @Override
    public boolean detachView(View arg0) {
        return attachView(arg0);
    }

    @Override
    public Surface getSurface() {
        return this.surface;
    }

    @Override
    public synchronized void setStreamPacket(IStreamPacket stream) {
        this.streamPacket = stream;
    }

    @Override
    public synchronized void onSurfaceReady() {
    }

    /**
     * context marks the attached state, so this returns false when nothing was attached or destroy
     * already ran. The proxy's destroyAll runs before the view leaves its parent, and the surface
     * pair is nulled, so getSurface and getSurfaceTexture return null afterwards.
     */
    @Override
    public boolean destroy() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "destroy mContext=%s", context);
            if (null != glView) {
                if (glView != null && (glView instanceof IGLRenderCallback)) {
                    ((IGLRenderCallback) glView).getProxy().destroyAll();
                }
                surface = null;
                surfaceTexture = null;
            }
            if (context != null) {
                context = null;
                // Removing before nulling glView detaches the exact view that attachView added to
                // rootView.
                rootView.removeView(glView);
                glView = null;
                rootView = null;
                surface = null;
                surfaceTexture = null;
                renderLifeListeners.clear();
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void onSurfaceLost() {

    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    @Override
    public int getFrameCount() {
        return viewType;
    }

    /**
     * Only logs under lock; this renderer keeps no running or paused state of its own.
     */
    @Override
    public void start() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "video render start, GLRenderView need resume ");
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "video render stop, GLRenderView need pause ");
        }
    }

    /**
     * Returns the width held in imageData, or 0 until the first attach has created it.
     */
    @Override
    public int getRenderMode() {
        if (null != imageData) {
            return imageData.width;
        }
        return 0;
    }

    @Override
    public void setRenderState(int type) {
        this.viewType = type;
    }

    /**
     * The mode argument is not consulted. Any call re-applies full-size, centered layout params to
     * the current view, and nothing happens before attach.
     */
    @Override
    public void setRenderMode(int mode) {
        synchronized (lock) {
            if (glView != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                glView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Builds the view only when no context is held, so repeated calls just log and return true.
     * arg must be a FrameLayout because it is cast to become rootView.
     */
    @Override
    public boolean attachView(View arg) {
        LogUtils.getInstance().info(logTag, "create view=%s, mContext=%s", arg, context);

        if (context == null) {
            context = arg.getContext();
            synchronized (lock) {
                if(viewType == 1) {
                    // viewType 1 picks the TextureView-based class; every other value picks the
                    // SurfaceView-based one.
                    glView = new GLRenderTextureView(context, 6, true);
                }else{
                    glView = new GLRenderSurfaceView(context, 6, true);
                }
                if(null != glView && (glView instanceof IGLRenderCallback)) {
                    ((IGLRenderCallback) glView).getProxy().setMainTextureListener(new ISurfaceTextureRenderListener() {
                        @Override
                        public void onSurfaceReady(Surface surface, SurfaceTexture surfaceTexture) {
                            VideoRender360OES.this.surface = surface;
                            VideoRender360OES.this.surfaceTexture = surfaceTexture;
                            LogUtils.getInstance().info(logTag, "video SurfaceTexutre create in");

                            if (renderLifeListeners != null) {
                                synchronized (renderLifeListeners) {
                                    for (int i = 0; i < renderLifeListeners.size(); i++) {
                                        renderLifeListeners.get(i).onCreate();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFrameAvailable(long renderTime) {
                            if (renderLifeListeners != null) {
                                synchronized (renderLifeListeners) {
                                    for (int i = 0; i < renderLifeListeners.size(); i++) {
                                        renderLifeListeners.get(i).onDraw();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onDestroy() {
                            LogUtils.getInstance().info(logTag, "video SurfaceTexutre onDestroy in");
                            surface = null;
                            surfaceTexture = null;
                            if (renderLifeListeners != null) {
                                synchronized (renderLifeListeners) {
                                    for (int i = 0; i < renderLifeListeners.size(); i++) {
                                        renderLifeListeners.get(i).onDestroy();
                                    }
                                }
                            }
                        }
                    });
                }

                // All three renderers give their view this same resource id.
                glView.setId(R.id.render_view);
                rootView = (FrameLayout)arg;
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                rootView.addView(glView, layout);
            }
            // imageData is made only inside this first-attach branch; its width and height feed
            // getRenderMode and getRenderState.
            imageData = new ImageData(6, null, 0, 0, false);

        }

        return true;
    }

    @Override
    public int getRenderState() {
        if (null != imageData) {
            return imageData.height;
        }
        return 0;
    }

    /**
     * Checks for a view and imageData, but every path returns false and the frame argument is
     * never read.
     */
    @Override
    public boolean renderFrame(IAVFrame avPacket) {
        if (glView == null) {
            LogUtils.getInstance().debug(logTag, "mGLView == null");
            return false;
        }

        if (null == imageData) {
            return false;
        }

        return false;
    }

    /**
     * Forwards the size to the proxy; a call before attachView is ignored.
     */
    @Override
    public void setRenderSize(int width, int height) {
        synchronized (lock) {
            if (glView != null && glView instanceof IGLRenderCallback) {
                ((IGLRenderCallback) glView).getProxy().setMainSize(width, height);
            }
        }
    }

    /**
     * Passes listener to the proxy through the same setter that attachView uses for its own
     * listener; ignored when no view exists.
     */
    @Override
    public void setSurfaceTextureListener(ISurfaceTextureRenderListener listener) {
        if (glView != null && glView instanceof IGLRenderCallback) {
            ((IGLRenderCallback) glView).getProxy().setMainTextureListener(listener);
        }
    }

    /**
     * An identical reference is removed before appending, so re-adding a listener moves it to the
     * end instead of duplicating it.
     */
    @Override
    public void addLifeListener(IRenderLifeListener listener) {
        synchronized (renderLifeListeners) {
            for(int i=0;i<renderLifeListeners.size();i++){
                if(listener == renderLifeListeners.get(i)){
                    renderLifeListeners.remove(listener);
                }
            }
            renderLifeListeners.add(listener);
        }

        LogUtils.getInstance().info(logTag, "RenderLifeListenSize = " + renderLifeListeners.size());

    }

    /**
     * No capture support here: the result is always null.
     */
    @Override
    public Bitmap captureBitmap() {
        return null;
    }
}
