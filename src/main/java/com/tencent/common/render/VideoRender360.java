/*
 * Renders whole frames into the main image area of a GL render view that it creates inside a host
 * FrameLayout. Call setRenderState before attachView: a value of 1 gives a texture-backed view,
 * anything else a surface-backed one. attachView also routes surface callbacks to lifeListeners
 * and adds the view at full size. renderFrame fills the single reusable imageData from each VFrame
 * or VideoFrame and sets it as the proxy's main image, while start and stop resume and pause the
 * proxy. destroy detaches the view and clears context, and detachView chains stop, destroy and
 * attachView to rebuild on a new host.
 */
package com.tencent.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.base.LogUtils;
import com.tencent.data.ImageData;
import com.tencent.falco.base.opensdk.R;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IGLRenderFunc;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IRenderViewListener;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRender360 implements IRender {

    public static final String TAG = "MediaPESdk|VideoRender360";

    public FrameLayout rootView = null;
    public View renderView = null;
    public Context context = null;
    public IStreamPacket streamPacket;
    public ArrayList<IRender.IRenderLifeListener> lifeListeners = new ArrayList<>();
    public ImageData imageData = null;
    public Object lock = new Object();

    /**
     * Read only inside attachView, so a change made after attaching takes effect on the next
     * attachView or detachView.
     */
    public int renderType = 0;

    @Override
    public boolean attachView(View view) {
        LogUtils.getInstance().info(TAG, "create view=%s, mContext=%s", view, context);
        // Already attached: it returns true without touching the given view, so a different host
        // is ignored until destroy clears context.
        if (context != null) {
            return true;
        }
        context = view.getContext();
        synchronized (lock) {
            if (renderType == 1) {
                renderView = new GLRenderTextureView(context, 5, false);
            } else {
                renderView = new GLRenderSurfaceView(context, 5, false);
            }
            //forward surface callbacks to the life listeners
            if (renderView instanceof IGLRenderCallback) {
                ((IGLRenderCallback) renderView).getProxy().setRenderViewListener(new IRenderViewListener() {
                    @Override
                    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                        if (lifeListeners != null) {
                            for (int i = 0; i < lifeListeners.size(); i++) {
                                lifeListeners.get(i).onCreate();
                            }
                        }
                    }

                    @Override
                    public void onSurfaceChanged(GL10 gl, int width, int height) {

                    }

                    @Override
                    public void onDrawFrame(GL10 gl) {

                    }

                    @Override
                    public void onViewCreated() {
                        if (lifeListeners != null) {
                            for (int i = 0; i < lifeListeners.size(); i++) {
                                lifeListeners.get(i).onDestroy();
                            }
                            lifeListeners.clear();
                        }
                    }
                });
            }
            renderView.setId(R.id.render_view);
            // The host must be a FrameLayout, or the cast throws.
            rootView = (FrameLayout) view;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
            rootView.addView(renderView, lp);
        }
        // Created after the view and outside lock; until it exists, renderFrame returns false. Its
        // format matches the value renderFrame sets on every frame.
        imageData = new ImageData(5, null, 0, 0, false);
        return true;
    }

    @Override
    public boolean detachView(View view) {
        // The argument is the new host. destroy must run before attachView, because it clears
        // context; otherwise attachView would return early and keep the old view.
        stop();
        destroy();
        return attachView(view);
    }

    @Override
    public int getRenderMode() {
        if (imageData != null) {
            return imageData.width;
        }
        return 0;
    }

    @Override
    public void setRenderMode(int mode) {
        // Resets the view to match-parent layout params centred in the host.
        synchronized (lock) {
            if (renderView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                lp.gravity = Gravity.CENTER;
                renderView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public int getRenderState() {
        if (imageData != null) {
            return imageData.height;
        }
        return 0;
    }

    @Override
    public void setRenderState(int state) {
        this.renderType = state;
    }

    @Override
    public boolean renderFrame(IAVFrame frame) {
        if (renderView == null) {
            LogUtils.getInstance().debug(TAG, "mGLView == null");
            return false;
        }
        if (imageData == null) {
            return false;
        }
        // Both frame types force format 5 and no flip, then size the array as width*height*3/2 in
        // integer math, e.g. 1280x720 gives 1382400 bytes.
        if (frame != null && frame instanceof VFrame) {
            VFrame videoFrame = (VFrame) frame;
            imageData.format = 5;
            imageData.flip = false;
            imageData.width = videoFrame.width;
            imageData.height = videoFrame.height;
            int len = imageData.width * imageData.height * 3 / 2;
            if (videoFrame.data != null) {
                if (imageData.data == null || imageData.data.length != len) {
                    imageData.data = new byte[len];
                }
                // Keeps a reference to the frame's own array rather than copying it.
                imageData.data = videoFrame.data;
            }
            synchronized (lock) {
                if (renderView != null && renderView instanceof IGLRenderCallback) {
                    IGLRenderFunc renderFunc = ((IGLRenderCallback) renderView).getProxy();
                    if (videoFrame.width > 0 && videoFrame.height > 0) {
                        // The main size is pushed only when it changes, so a steady stream does
                        // not resize on each frame.
                        if (renderFunc.getMainWidth() != videoFrame.width
                                || renderFunc.getMainHeight() != videoFrame.height) {
                            renderFunc.setMainSize(videoFrame.width, videoFrame.height);
                        }
                    }
                    renderFunc.setMainImage(imageData);
                }
            }
            return true;
        } else if (frame != null && frame instanceof VideoFrame) {
            VideoFrame videoFrame = (VideoFrame) frame;
            imageData.format = 5;
            imageData.flip = false;
            imageData.width = videoFrame.width;
            imageData.height = videoFrame.height;
            int len = imageData.width * imageData.height * 3 / 2;
            if (videoFrame.data != null) {
                if (imageData.data == null || imageData.data.length != len) {
                    imageData.data = new byte[len];
                }
                imageData.data = videoFrame.data;
            } else if (videoFrame.buffer != null) {
                if (imageData.data == null || imageData.data.length != len) {
                    imageData.data = new byte[len];
                }
                // Copies len bytes from position 0; the buffer must hold that many bytes, or
                // BufferUnderflowException is thrown.
                videoFrame.buffer.position(0);
                videoFrame.buffer.get(imageData.data, 0, len);
            }
            synchronized (lock) {
                if (renderView != null && renderView instanceof IGLRenderCallback) {
                    IGLRenderFunc renderFunc = ((IGLRenderCallback) renderView).getProxy();
                    if (videoFrame.width > 0 && videoFrame.height > 0) {
                        if (renderFunc.getMainWidth() != videoFrame.width
                                || renderFunc.getMainHeight() != videoFrame.height) {
                            renderFunc.setMainSize(videoFrame.width, videoFrame.height);
                        }
                    }
                    renderFunc.setMainImage(imageData);
                }
            }
            return true;
        }

        return false;
    }

    @Override
    public int getFrameCount() {
        return renderType;
    }

    /**
     * Synchronized on this object, a monitor separate from lock, so it does not block frame
     * delivery or teardown.
     */
    @Override
    public synchronized void setStreamPacket(IStreamPacket packet) {
        this.streamPacket = packet;
    }

    @Override
    public void setRenderSize(int width, int height) {
        synchronized (lock) {
            if (renderView != null && renderView instanceof IGLRenderCallback) {
                IGLRenderFunc renderFunc = ((IGLRenderCallback) renderView).getProxy();
                if (renderFunc != null) {
                    renderFunc.setMainSize(width, height);
                }
            }
        }
    }

    @Override
    public void start() {
        synchronized (lock) {
            if (renderView instanceof IGLRenderCallback) {
                IGLRenderFunc renderFunc = ((IGLRenderCallback) renderView).getProxy();
                LogUtils.getInstance().info(TAG, "video render start, GLRenderView need resume ");
                if (renderFunc != null) {
                    renderFunc.resume();
                }
            }
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            if (renderView instanceof IGLRenderCallback) {
                IGLRenderFunc renderFunc = ((IGLRenderCallback) renderView).getProxy();
                LogUtils.getInstance().info(TAG, "video render stop, GLRenderView need pause ");
                if (renderFunc != null) {
                    renderFunc.pause();
                }
            }
        }
    }

    /**
     * Returns true only when a view was attached and has now been removed. It does not pause the
     * proxy; detachView calls stop first for that.
     */
    @Override
    public boolean destroy() {
        synchronized (lock) {
            LogUtils.getInstance().info(TAG, "destroy mContext=%s", context);
            if (context != null) {
                context = null;
                rootView.removeView(renderView);
                renderView = null;
                rootView = null;
                return true;
            }
            return false;
        }
    }

    @Override
    public synchronized void onSurfaceReady() {
    }

    @Override
    public synchronized void onSurfaceLost() {
    }

    @Override
    public void addLifeListener(IRender.IRenderLifeListener listener) {
        // An instance already present is removed before being appended, so adding it again moves
        // it to the end instead of duplicating it.
        for (int i = 0; i < lifeListeners.size(); i++) {
            if (listener == lifeListeners.get(i)) {
                lifeListeners.remove(listener);
            }
        }
        lifeListeners.add(listener);
    }

    @Override
    public Bitmap captureBitmap() {
        return null;
    }
}
