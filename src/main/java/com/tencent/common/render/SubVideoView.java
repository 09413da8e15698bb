/*
 * Manages one sub-view region inside a GL render view that it finds or creates in a host
 * FrameLayout. applyParam must run first. It takes the host from param.view and either reuses or
 * replaces a child tagged viewTag, or builds a texture-backed or surface-backed GL view. It then
 * gets the renderFunc proxy, registers the sub-view under renderId and picks renderFormat. Almost
 * every later call is forwarded to renderFunc, keyed by renderId. renderFrame loads each frame's
 * size and pixels into the one reusable imageData and hands it to the proxy. lock guards view
 * setup, teardown and frame hand-off, and the teardown methods clear context so applyParam can run
 * again.
 */
package com.tencent.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.base.LogUtils;
import com.tencent.data.ImageData;
import com.tencent.falco.base.opensdk.R;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IGLRenderFunc;
import com.tencent.interfaces.IMultiSubViewRender;
import com.tencent.interfaces.IRecordCallback;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.ISurfaceTextureRenderListener;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;

import java.util.ArrayList;

public class SubVideoView implements IMultiSubViewRender {
    public static final String TAG = "MediaPESdk|SubVideoView";
    /**
     * Static, so it is shared by every instance in the process. loadNativeLib sets it after the
     * first attempt even when loading throws, so later instances do not retry.
     */
    public static boolean libraryLoaded = false;
    public static final String viewTag = "av_videorender";
    public FrameLayout rootView = null;  //main view
    public View renderView = null;  //sub view
    public IGLRenderFunc renderFunc = null;
    public Context context = null;
    public IStreamPacket streamPacket;
    public ArrayList<IRender.IRenderLifeListener> lifeListeners = new ArrayList<>();
    public boolean ready = false;
    public boolean started = false;
    public ImageData imageData = null;
    /**
     * Monitor held while renderView and renderFunc are created, torn down or used to deliver a
     * frame, so a frame is never handed to a proxy that is being released.
     */
    public Object lock = new Object();
    public int viewType = 0;
    /**
     * Key for every sub-view call on renderFunc. It stays 65535 when the applied param is visible;
     * otherwise applyParam sets it to param.backgroundColor.
     */
    public int renderId = 65535;
    /**
     * Selects the branch taken in renderFrame and the format that setImageFormat picks; applyParam
     * sets it from param.zOrder, 0 or param.scaleMode.
     */
    public int renderFormat = 0;
    /**
     * Copied from param.enabled. It decides whether stop hides or pauses, and whether clearFrame
     * keeps the view attached to the host.
     */
    public boolean retainView = true;

    private boolean checkFrame(IAVFrame frame) {
        if (renderFunc == null) {
            LogUtils.getInstance().debug(TAG, "mRootViewFunc == null");
            return false;
        }
        if (imageData == null) {
        }
        return false;
    }

    private boolean validateFrame(IAVFrame frame) {
        if (renderFunc == null) {
            LogUtils.getInstance()
                    .debug(TAG, "mRootViewFunc == null");
            return false;
        }
        if (imageData == null) {
        }
        return  false;
    }

    /**
     * Maps renderFormat to the first ImageData constructor argument, e.g. 1 maps to 4 and 4 maps
     * to 3. Only case 4 passes true as the last argument. Any other value, including the default
     * 0, is built the same as case 3. Each call replaces imageData with a fresh instance that has
     * no pixel data.
     */
    private void setImageFormat(int format) {
        switch (format) {
            case 1:
                imageData = new ImageData(4, null, 0, 0, false);
                break;
            case 2:
                imageData = new ImageData(2, null, 0, 0, false);
                break;
            case 3:
                imageData = new ImageData(1, null, 0, 0, false);
                break;
            case 4:
                imageData = new ImageData(3, null, 0, 0, true);
                break;
            case 5:
                imageData = new ImageData(5, null, 0, 0, false);
                break;
            case 6:
                imageData = new ImageData(6, null, 0, 0, false);
                break;
            default:
                imageData = new ImageData(1, null, 0, 0, false);
                break;
        }
    }

    private void loadNativeLib() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("readpixels");
            } catch (Exception e) {
                ready = false;
            }
            libraryLoaded = true;
        }
    }

    @Override
    public boolean applyParam(SubViewParam param) {
        // backgroundColor must be positive because it is also the sub-view id for non-visible
        // params; with backgroundColor 0 the call only logs and returns false.
        if (param != null && param.view != null && param.backgroundColor > 0) {
            // A second applyParam is refused while context is set; destroy, releaseRender and
            // clearFrame clear it.
            if (context != null) {
                LogUtils.getInstance().verbose(TAG, "create mContext is inited, need destroy");
                return false;
            }
            context = param.view.getContext();
            ready = false;
            // the native pixel reader is switched off
            if (false) {
                loadNativeLib();
            }
            // param.view must be a FrameLayout, or the cast throws ClassCastException.
            rootView = (FrameLayout) param.view;

            boolean newView = true;
            // The tag lets several instances share one GL view in the same host: a later
            // applyParam finds the child added by an earlier one.
            View view = rootView.findViewWithTag(viewTag);
            retainView = param.enabled;
            // A negative rotation keeps the previous viewType (initially 0). Only viewType 1
            // builds a texture view; any other value builds a surface view.
            if (param.rotation >= 0) {
                viewType = param.rotation;
            }
            //if view created
            if (null != view) {
                //drop the existing view so that a new one is created
                if (param.mirrored) {
                    // Removing the tagged child leaves newView true, so a fresh GL view is built
                    // below.
                    rootView.removeView(view);
                    LogUtils.getInstance().verbose(TAG, "mRootViewParent.removeView(nView);");
                } else {
                    // Reuse path: the proxy is taken from the existing view, and the view is
                    // neither re-tagged nor re-added later.
                    newView = false;
                    renderView = view;
                    if (renderView instanceof GLRenderSurfaceView) {
                        GLRenderSurfaceView surfaceView = (GLRenderSurfaceView) renderView;
                        renderFunc = surfaceView.getProxy();
                    } else if (renderView instanceof GLRenderTextureView) {
                        GLRenderTextureView textureView = (GLRenderTextureView) renderView;
                        renderFunc = textureView.getProxy();
                    } else {
                        LogUtils.getInstance().verbose(TAG, "av_videorender type is error");
                        return false;
                    }
                }
            }
            synchronized (lock) {
                if (newView) {
                    // A visible param passes zOrder to the view constructor and records it as
                    // renderFormat; a non-visible param passes 0. When an existing view is reused,
                    // renderFormat keeps its current value here.
                    if (param.visible) {
                        if (viewType == 1) {
                            renderView = new GLRenderTextureView(context, param.zOrder, false);

                            GLRenderTextureView textureView = (GLRenderTextureView) renderView;
                            renderFunc = textureView.getProxy();
                            renderFormat = param.zOrder;
                        } else {
                            renderView = new GLRenderSurfaceView(context, param.zOrder, false);

                            GLRenderSurfaceView surfaceView = (GLRenderSurfaceView) renderView;
                            renderFunc = surfaceView.getProxy();
                            renderFormat = param.zOrder;
                        }
                    } else {
                        if (viewType == 1) {
                            renderView = new GLRenderTextureView(context, 0, false);

                            GLRenderTextureView surfaceView = (GLRenderTextureView) renderView;
                            renderFunc = surfaceView.getProxy();
                            renderFormat = 0;
                        } else {
                            renderView = new GLRenderSurfaceView(context, 0, false);

                            GLRenderSurfaceView surfaceView = (GLRenderSurfaceView) renderView;
                            renderFunc = surfaceView.getProxy();
                            renderFormat = 0;
                        }
                    }
                }

                // A non-visible param registers a sub-view with id backgroundColor, preferring
                // relaRect over clipRect. A null clipRect becomes an empty Rect. renderFormat is
                // then replaced by scaleMode, so backgroundColor 7 with scaleMode 2 gives renderId
                // 7 and renderFormat 2.
                if (!param.visible) {
                    renderId = param.backgroundColor;
                    if (param.relaRect != null) {
                        renderFunc.createRelativeSubView(param.backgroundColor, param.relaRect, param.scaleMode, param.renderMode);
                    } else {
                        Rect rect = param.clipRect;
                        if (rect == null) {
                            rect = new Rect();
                        }
                        renderFunc.createSubView(param.backgroundColor, rect, param.scaleMode, param.renderMode);
                    }
                    renderFormat = param.scaleMode;
                } else {
                    renderId = 65535;
                }
                // param.flags goes through the same proxy call that setBackgroundColor uses.
                renderFunc.setSubViewScale(renderId, param.flags);
                setImageFormat(renderFormat);
                // Only a newly built view is tagged and added with -1 width and height (match
                // parent). The tag is what the lookup above relies on.
                if (newView) {
                    renderView.setId(R.id.render_view);
                    renderView.setTag(viewTag);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                    rootView.addView(renderView, lp);
                }
            }
        } else {
            LogUtils.getInstance().verbose(TAG, "create  param is invalid!");
            return false;
        }
        return true;
    }

    @Override
    public void onSurfaceReady() {
        if (renderFunc != null) {
            renderFunc.enableFrameBuffer(false);
        }
    }

    @Override
    public void onSurfaceLost() {
        if (renderFunc != null) {
            renderFunc.enableFrameBuffer(true);
        }
    }

    /**
     * The sub-view count is read before anything is removed. If this is the last sub-view (count ≤
     * 1), the proxy is paused first and fully destroyed after this sub-view is gone. Otherwise
     * only this sub-view is removed, and other users of the shared view keep rendering. The GL
     * view stays in the host.
     */
    @Override
    public void destroy() {
        synchronized (lock) {
            if (renderFunc != null) {
                boolean needPause = (renderFunc.getSubViewCount() <= 1);
                if (needPause) {
                    renderFunc.pause();
                }
                renderFunc.destroySubView(renderId);
                if (needPause) {
                    renderFunc.destroyAll();
                }
            }

            LogUtils.getInstance().info(TAG, "destroy mContext=%s,mID=%d.", context, renderId);
            if (context != null) {
                context = null;
                renderView = null;
                renderFunc = null;
                rootView = null;
            }
        }
    }

    /**
     * Unlike destroy, this pauses and destroys the whole proxy regardless of other sub-views, and
     * also removes renderView from the host.
     */
    @Override
    public void releaseRender() {
        synchronized (lock) {
            if (renderFunc != null) {
                renderFunc.pause();
                renderFunc.destroyAll();
            }

            LogUtils.getInstance().info(TAG, "destroyRootView mContext=%s,mID=%d", context, renderId);
            if (context != null) {
                context = null;
                rootView.removeView(renderView);
                renderView = null;
                renderFunc = null;
                rootView = null;
            }
        }
    }

    /**
     * Returns the host layout, not the GL child view.
     */
    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Writes back the rect it has just read, so the proxy's rect setter runs again with an
     * unchanged value.
     */
    @Override
    public void updateLayout() {
        if (renderFunc != null) {
            renderFunc.setSubViewRect(renderId, renderFunc.getSubViewRect(renderId));
        }
    }

    @Override
    public Rect getRect() {
        if (renderFunc != null) {
            return renderFunc.getSubViewRect(renderId);
        }
        return null;
    }

    @Override
    public int getWidth() {
        return viewType;
    }

    @Override
    public int getHeight() {
        if (renderFunc != null) {
            return renderFunc.getSubViewHeight(renderId);
        }
        return 0;
    }

    @Override
    public int getAlpha() {
        return renderId;
    }

    @Override
    public void pause() {
        synchronized (lock) {
            LogUtils.getInstance().verbose(TAG, "SubVideoView pause ");
            if (renderFunc != null) {
                renderFunc.setSubViewActive(renderId, false);
            }
        }
    }

    @Override
    public void resume() {
        synchronized (lock) {
            LogUtils.getInstance().info(TAG, "SubVideoView resume ");
            if (renderFunc != null) {
                renderFunc.setSubViewActive(renderId, true);
            }
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (renderFunc != null) {
            renderFunc.setSubViewScale(renderId, color);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        LogUtils.getInstance().info(TAG, "setVisible " + "mID=" + renderId + " visible=" + visible);
        if (renderFunc != null) {
            renderFunc.setSubViewVisible(renderId, visible);
        }
    }

    /**
     * The sub-view is made visible before the shared renderer resumes; setVisible runs inside lock
     * here, which is fine because Java monitors are reentrant.
     */
    @Override
    public void start() {
        synchronized (lock) {
            LogUtils.getInstance().info(TAG, "SubVideoView start ");
            if (renderFunc != null) {
                setVisible(true);
                renderFunc.resume();
            }
        }
    }

    /**
     * When retainView is false, this sub-view is hidden, and the proxy is paused only when no
     * active sub-view remains. When retainView is true, see the trace below.
     */
    @Override
    public void stop() {
        synchronized (lock) {
            LogUtils.getInstance().info(TAG, "SubVideoView stop ");
            if (renderFunc != null) {
                if (!retainView) {
                    setVisible(false);
                    if (!renderFunc.hasActiveSubView()) {
                        renderFunc.pause();
                    }
                } else {
                    // First guess: pause when this sub-view is active and no more than one
                    // sub-view is active in total.
                    boolean needPause = renderFunc.isSubViewActive(renderId)
                            && renderFunc.countActiveSubViews() <= 1;
                    // If nothing is active at all, pause anyway. Traces (this active, active
                    // count): inactive, 0 gives pause; active, 1 gives pause; active, 2 gives hide
                    // only; inactive, 1 gives hide only.
                    needPause = renderFunc.isSubViewActive(renderId) || (renderFunc.countActiveSubViews() > 0)
                            ? needPause : true;
                    if (needPause) {
                        renderFunc.pause();
                    } else {
                        setVisible(false);
                    }
                }
            }
        }
    }

    @Override
    public void setFlipMode(int mode) {
        if (renderFunc != null) {
            renderFunc.setSubViewRotation(renderId, mode);
        }
    }

    @Override
    public void setScaleMode(int mode) {
        if (renderFunc != null) {
            renderFunc.setRenderType(renderId, mode);
        }
    }

    @Override
    public void setZOrder(int priority) {
        // Resets renderView to match-parent layout params centred in the host.
        synchronized (lock) {
            if (renderView != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
                lp.gravity = Gravity.CENTER;
                renderView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Like releaseRender, but when retainView is true the GL view stays in the host and only the
     * references are dropped.
     */
    @Override
    public void clearFrame() {
        synchronized (lock) {
            if (renderFunc != null) {
                renderFunc.pause();
                renderFunc.destroyAll();
            }

            LogUtils.getInstance().info(TAG, "destroyAll destroy mContext=%s,mID=%d.", context, renderId);

            if (context != null) {
                context = null;
                if (!retainView) {
                    rootView.removeView(renderView);
                }
                renderView = null;
                renderFunc = null;
                rootView = null;
            }
        }
    }

    /**
     * Marks the sub-view active without resuming the shared renderer, unlike start.
     */
    @Override
    public void prepareRender() {
        if (renderFunc != null) {
            renderFunc.setSubViewActive(renderId, true);
        }
    }

    @Override
    public int getZOrder() {
        if (renderFunc != null) {
            return renderFunc.getSubViewWidth(renderId);
        }
        return 0;
    }

    @Override
    public void setPosition(int x, int y) {
        if (renderFunc != null) {
            renderFunc.setSubViewPosition(renderId, x, y);
        }
    }

    @Override
    public void setOffset(int x, int y) {
        if (renderFunc != null) {
            renderFunc.setSubViewOffset(renderId, x, y);
        }
    }

    @Override
    public void setRotation(int degree) {
        if (renderFunc != null) {
            renderFunc.setSubViewRotation(renderId, degree);
        }
    }

    @Override
    public boolean renderFrame(IAVFrame frame) {

        boolean result;
        // Formats 2 to 5 pass their own value to renderFrameWithType; 1 and 6 go to the validation
        // helpers; any other value, including 0, is rendered as format 3.
        switch (renderFormat) {
            case 1:
                result = validateFrame(frame);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                result = renderFrameWithType(frame, renderFormat);
                break;
            case 6:
                result = checkFrame(frame);
                break;
            default:
                result = renderFrameWithType(frame, 3);
                break;
        }
        return result;
    }

    /**
     * The parameter shadows the field of the same name. The switch sets imageData.format (3 gives
     * 1, 2 gives 2, 4 gives 3, 5 gives 5, anything else gives 1) and the bytes per pixel used to
     * size the pixel array.
     */
    private boolean renderFrameWithType(IAVFrame frame, int renderFormat) {
        if (renderFunc == null) {
            LogUtils.getInstance().verbose(TAG, "mRootViewFunc == null");
            return false;
        }
        if (imageData == null) {
            return false;
        }

        // 1.5 holds for every format except 2, which uses 4.0.
        float bytesPerPixel = 1.5f;

        switch (renderFormat) {
            case 3:
                imageData.format = 1;
                imageData.flip = false;
                break;
            case 2:
                imageData.format = 2;
                imageData.flip = false;
                bytesPerPixel = 4.0f;
                break;
            case 4:
                imageData.format = 3;
                imageData.flip = false;
                break;
            case 5:
                imageData.format = 5;
                imageData.flip = false;
                break;
            default:
                imageData.format = 1;
                imageData.flip = false;
                break;
        }

        if (frame != null && frame instanceof VideoFrame) {
            VideoFrame videoFrame = (VideoFrame) frame;
            imageData.width = videoFrame.width;
            imageData.height = videoFrame.height;
            // The flip comes from the frame's format value modulo 360, replacing the flip set in
            // the switch: 180 or 540 flip, 0 or 90 do not.
            if (videoFrame.format % 360 == 180) {
                imageData.flip = true;
            } else {
                imageData.flip = false;
            }
            // The float product is truncated to int. For example, 640x360 at 1.5 gives 345600
            // bytes, and at 4.0 gives 921600.
            int len = (int) (imageData.width * imageData.height * bytesPerPixel);
            if (videoFrame.data != null) {
                if (imageData.data == null || imageData.data.length != len) {
                    imageData.data = new byte[len];
                }
                // imageData.data ends up referencing the frame's own array rather than a copy, so
                // the proxy reads whatever that array holds.
                imageData.data = videoFrame.data;
            } else if (videoFrame.buffer != null) {
                if (imageData.data == null || imageData.data.length != len) {
                    imageData.data = new byte[len];
                }
                // This path copies len bytes from position 0 into the array kept by imageData; the
                // buffer must hold at least len bytes, or ByteBuffer.get throws
                // BufferUnderflowException.
                videoFrame.buffer.position(0);
                videoFrame.buffer.get(imageData.data, 0, len);
            }
            synchronized (lock) {
                // renderFunc is checked again under lock because a teardown on another thread can
                // clear it after the unlocked check above.
                if (renderFunc != null) {
                    if (videoFrame.width > 0 && videoFrame.height > 0) {
                            // In this branch the size is pushed on every frame with positive
                            // dimensions; the VFrame branch pushes it only when it differs from
                            // the sub-view's current size.
                            renderFunc.setSubViewSize(renderId, videoFrame.width, videoFrame.height);
                    }
                    renderFunc.setSubViewImage(renderId, imageData);
                }
            }
            // Returns true once the frame was processed, even if renderFunc was cleared before
            // hand-off.
            return true;
        } else if (frame != null && frame instanceof VFrame) {
            VFrame videoFrame = (VFrame) frame;
            imageData.width = videoFrame.width;
            imageData.height = videoFrame.height;
            // A VFrame carries its own flip flag, so no format-based rule is applied.
            imageData.flip = videoFrame.flip;
            int len = (int) (imageData.width * imageData.height * bytesPerPixel);
            if (videoFrame.data != null) {
                if (imageData.data == null || imageData.data.length != len) {
                    imageData.data = new byte[len];
                }
                imageData.data = videoFrame.data;
            }
            synchronized (lock) {
                if (renderFunc != null) {
                    if (videoFrame.width > 0 && videoFrame.height > 0) {
                        if (renderFunc.getSubViewWidth(renderId) != videoFrame.width
                                || renderFunc.getSubViewHeight(renderId) != videoFrame.height) {
                            renderFunc.setSubViewSize(renderId, videoFrame.width, videoFrame.height);
                        }
                    }
                    renderFunc.setSubViewImage(renderId, imageData);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void setStreamPacket(IStreamPacket packet) {
        this.streamPacket = packet;
    }

    @Override
    public void addLifeListener(IRender.IRenderLifeListener listener) {
        // An instance already in the list is removed before being appended, so adding it again
        // moves it to the end rather than duplicating it.
        for (int i = 0; i < lifeListeners.size(); i++) {
            if (listener == lifeListeners.get(i)) {
                lifeListeners.remove(listener);
            }
        }
        lifeListeners.add(listener);
    }

    @Override
    public void setRecordCallback(IRecordCallback callback) {
        // Like setRenderMode and setMirror, this call is not keyed by renderId, so it affects the
        // whole proxy shared by all sub-views.
        if (renderFunc != null) {
            renderFunc.setRecordCallback(callback);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (renderFunc != null) {
            renderFunc.setSubViewBitmap(renderId, bitmap);
        }
    }

    @Override
    public void setClipRect(Rect frame) {
        if (renderFunc != null) {
            renderFunc.setSubViewRect(renderId, frame);
        }
    }

    @Override
    public void setRelaRect(RelaRect frame) {
        if (renderFunc != null) {
            renderFunc.setSubViewRelaRect(renderId, frame);
        }
    }

    @Override
    public void setRenderMode(int mode) {
        if (renderFunc != null) {
            renderFunc.setRenderMode(mode);
        }
    }

    @Override
    public void setMirror(boolean isMirror) {
        if (renderFunc != null) {
            renderFunc.setMirror(isMirror);
        }
    }

    @Override
    public int getRenderMode() {
        if (renderFunc != null) {
            return renderFunc.getSubViewHeight(renderId);
        }
        return 0;
    }

    @Override
    public void setSurfaceTextureListener(ISurfaceTextureRenderListener listener) {
        if (renderFunc != null) {
            renderFunc.setTextureListener(renderId, listener);
        }
    }

    @Override
    public void setSize(int w, int h) {
        if (renderFunc != null) {
            renderFunc.setSubViewSize(renderId, w, h);
        }
    }
}
