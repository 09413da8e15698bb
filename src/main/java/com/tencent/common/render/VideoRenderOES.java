/*
 * Places an OpenGL view inside a caller's FrameLayout, publishes the Surface and SurfaceTexture
 * that the view's proxy creates, and relays their lifecycle to registered life listeners.
 * attachView creates the view once per context. Its texture listener stores the surface pair, logs
 * the first frame after each reset, and turns every frame into onDraw calls. destroy releases the
 * proxy, removes the view and forgets all references, returning whether anything was attached.
 * Creation, sizing, layout and teardown hold lock, while the listener list is guarded by its own
 * monitor.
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

public class VideoRenderOES implements IRenderOES {

    public IStreamPacket streamPacket;

    public static final String     logTag = "MediaPESdk|VideoRenderOES";
    public FrameLayout             rootView      = null;
    public Surface surface;
    public SurfaceTexture          surfaceTexture;
    public View                    glView        = null;
    public Context                 context       = null;
    public ImageData               imageData     = null;
    public Object                  lock          = new Object();
    /**
     * The first onFrameAvailable sets this, so only that frame is logged. attachView, start, stop
     * and destroy reset it to false, which re-arms the log.
     */
    public boolean                 frameUpdated  = false;
    public ArrayList<IRenderLifeListener> renderLifeListeners = new ArrayList<>();
    /**
     * Read only when attachView builds the view: 1 selects GLRenderTextureView, other values
     * GLRenderSurfaceView. getFrameCount returns it as is.
     */
    public int                     viewType      = 0;

    /**
     * Same as attachView: a no-op returning true while a context is held, and a fresh view after
     * destroy.
     */
    @Override
    public boolean detachView(View arg) {
        return attachView(arg);

    }

    @Override
    public Surface getSurface() {
        return this.surface;
    }

    @Override
    public synchronized void onSurfaceReady() {
    }

    /**
     * Returns true only when context was set, so a second destroy returns false. destroyAll on the
     * proxy runs first; then the view is taken out of rootView and all references are dropped. The
     * surface fields are cleared only inside the glView branch.
     */
    @Override
    public boolean destroy() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "destroy mContext=%s", context);
            if (null != glView) {
                    if(glView instanceof IGLRenderCallback) {
                    ((IGLRenderCallback) glView).getProxy().destroyAll();
                }
                surface = null;
                surfaceTexture = null;
                frameUpdated = false;
            }
            if (context != null) {
                context = null;

                rootView.removeView(glView);
                glView = null;
                rootView = null;
                frameUpdated = false;
                renderLifeListeners.clear();
                return true;
            }
        }
        return false;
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
     * Besides logging, this only resets frameUpdated so the next frame is logged again.
     */
    @Override
    public void start() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "video render start, GLRenderView need resume ");
            frameUpdated = false;
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            LogUtils.getInstance().info(logTag, "video render stop, GLRenderView need pause ");
            frameUpdated = false;
        }
    }

    /**
     * Returns imageData's width, or 0 until attachView has created imageData.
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
     * Ignores mode and re-applies full-size, centered layout to the existing view; does nothing
     * before attach.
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
     * Returns imageData's height, or 0 before the first attach.
     */
    @Override
    public int getRenderState() {
        if (null != imageData) {
            return imageData.height;
        }
        return 0;
    }

    /**
     * Checks for a view and imageData, yet every path returns false and the frame is not read.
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
     * The first-frame flag resets on every call, even when the view already exists. With no
     * context held, arg supplies the context and must be a FrameLayout, since it is cast to become
     * rootView.
     */
    @Override
    public boolean attachView(View arg) {
        LogUtils.getInstance().info(logTag, "create view=%s, mContext=%s", arg, context);
        frameUpdated = false;
        if (context == null) {
            context = arg.getContext();

            synchronized (lock) {
                // viewType 1 builds the TextureView-based class; any other value builds the
                // SurfaceView-based one.
                if (viewType == 1) {
                    glView = new GLRenderTextureView(context, 1, true);
                } else {
                    glView = new GLRenderSurfaceView(context, 1, true);
                }
                if (glView instanceof IGLRenderCallback) {
                    ((IGLRenderCallback) glView).getProxy().setMainTextureListener(new ISurfaceTextureRenderListener() {
                        @Override
                        public void onSurfaceReady(Surface surface, SurfaceTexture surfaceTexture) {
                            LogUtils.getInstance().info(logTag, "video SurfaceTexutre create surface in " + surface);
                            VideoRenderOES.this.surface = surface;
                            VideoRenderOES.this.surfaceTexture = surfaceTexture;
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
                            if (!frameUpdated) {
                                LogUtils.getInstance().info(logTag, "video SurfaceTexutre update in " + renderTime);
                                frameUpdated = true;
                            }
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
                // Shares the render_view id with the other renderers' views.
                glView.setId(R.id.render_view);
                rootView = (FrameLayout) arg;
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                rootView.addView(glView, layout);
            }
            // imageData only exists after a first attach; its width and height back getRenderMode
            // and getRenderState.
            imageData = new ImageData(4, null, 0, 0, false);
        }

        return true;
    }


    /**
     * No effect before attachView; afterwards the proxy receives the main size under lock.
     */
    @Override
    public void setRenderSize(int width, int height) {
        synchronized (lock) {
            if (glView != null && glView instanceof IGLRenderCallback) {
                ((IGLRenderCallback) glView).getProxy().setMainSize(width, height);
            }
        }
    }

    @Override
    public synchronized void setStreamPacket(IStreamPacket streamPacket) {
     this.streamPacket = streamPacket;
    }

    /**
     * Hands listener to the proxy through the setter that attachView also uses; ignored when no
     * view exists.
     */
    @Override
    public void setSurfaceTextureListener(ISurfaceTextureRenderListener listener) {
        if (glView != null && glView instanceof IGLRenderCallback) {
            ((IGLRenderCallback) glView).getProxy().setMainTextureListener(listener);
        }
    }

    /**
     * A listener already present is removed and appended again, so each reference appears once and
     * moves last in notification order.
     */
    @Override
    public void addLifeListener(IRenderLifeListener listener) {
        synchronized (renderLifeListeners) {
            for (int i = 0; i < renderLifeListeners.size(); i++) {
                if (listener == renderLifeListeners.get(i)) {
                    renderLifeListeners.remove(listener);
                }
            }
            renderLifeListeners.add(listener);
        }
        LogUtils.getInstance().info(logTag, "RenderLifeListenSize = " + renderLifeListeners.size());
    }

    /**
     * No capture support: returns null.
     */
    @Override
    public Bitmap captureBitmap() {
        return null;
    }
}
