/*
 * Composes several rectangular sub views into one GLSurfaceView frame, each sub view with its own
 * GL render for OES, RGBA, YUV or 360-degree content, and can also copy every frame offscreen so
 * it can be read or recorded. Other threads create, move, reorder and feed sub views by integer
 * id. subViews and orderList hold the same views, and both are guarded by this object's lock,
 * which onDrawFrame also takes. The GL thread calls onSurfaceCreated and then onSurfaceChanged,
 * which sets surfaceReady; images and frames are ignored until then. GL objects are released in
 * tasks posted to the render thread.
 */
package com.tencent.common.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.common.render.model.GLOrderProxy;
import com.tencent.data.ImageData;
import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IGLRenderFunc;
import com.tencent.interfaces.IRecordCallback;
import com.tencent.interfaces.IRenderViewListener;
import com.tencent.interfaces.ISurfaceTextureRenderListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer that draws all sub views.
 */
public class GLRenderRoot implements IGLRenderFunc, GLSurfaceView.Renderer {

    /**
     * Id of the main sub view; every getMain and setMain method forwards to the sub view method
     * for this id.
     */
    public static final int MAIN_VIEW_ID = 0xffff;
    public static final String TAG = "MediaSdk|GLRenderRoot";

    // put sub render 's rect and order
    public HashMap<Integer, GLSubView> subViews;
    /**
     * Holds the same GLSubView objects as subViews, which is keyed by id for lookup. This list is
     * the draw order: onDrawFrame draws it front to back of the list, and updateOrder sorts it.
     * createSubView, destroySubView and destroyAll keep both collections in step.
     */
    public ArrayList<GLSubView> orderList;

    public Context context;
    /**
     * Time in milliseconds of the previous logFrameRate call, starting at 0.
     */
    public long lastFrameTime;

    public float scale;
    public View hostView;

    /**
     * Set by the first onSurfaceChanged and never cleared here; until then onDrawFrame draws
     * nothing and setSubViewImage drops its images.
     */
    public boolean surfaceReady;

    /**
     * The speed controller exists only when the host view implements IGLRenderCallback.
     * renderCallback is not set here, so requestRender and postToRenderThread do nothing until
     * setRenderCallback is called.
     */
    public GLRenderRoot(View host) {
        lastFrameTime = 0;
        subViews = new HashMap<Integer, GLSubView>();
        orderList = new ArrayList<GLSubView>();
        // The dirty flag gates requestRenderIfDirty; onDrawFrame overwrites it through
        // setPlaybackMode on every frame.
        dirty = false;
        renderMode = 0;
        textureListeners = new HashMap<Integer, ISurfaceTextureRenderListener>();
        isPortrait = true;
        context = host.getContext();
        hostView = host;
        if (host instanceof IGLRenderCallback) {
            speedController = new GLRenderSpeedController((IGLRenderCallback) host);
        }
    }

    public void setRenderCallback(IGLRenderCallback callback) {
        renderCallback = callback;
    }
    public boolean initialized = false;
    public boolean isPortrait;

    // draw size
    public int glViewWidth;
    public int glViewHeight;
    private static final int MAX_RENDER_SIZE = 1280;
    private static final int ALIGN = 8;
    // must be divide by 8
    public int renderWidth = 0;
    public int renderHeight = 0;

    // read buffer
    public Buffer frameBuffer = null;
    /**
     * byteBuffer is the array handed out by readFrameBytes. frameBuffer is the last frame read
     * back by onDrawFrame. Both are read and written under this object's lock.
     */
    public byte[] byteBuffer = null;

    // fit the longer side of the view into MAX_RENDER_SIZE, keeping the aspect ratio
    private void computeRenderSize() {
        if (glViewWidth > 0 && glViewHeight > 0) {
            if (glViewWidth < glViewHeight) {
                renderHeight = MAX_RENDER_SIZE / ALIGN * ALIGN;
                renderWidth = glViewWidth * MAX_RENDER_SIZE / glViewHeight / ALIGN * ALIGN;
            } else {
                renderWidth = MAX_RENDER_SIZE / ALIGN * ALIGN;
                renderHeight = glViewHeight * MAX_RENDER_SIZE / glViewWidth / ALIGN * ALIGN;
            }
        }
    }

    @Override
    public Surface getMainSurface() {
        return getSubViewSurface(MAIN_VIEW_ID);
    }

    @Override
    public boolean isMainTextureReady() {
        GLSubView v = getSubView(MAIN_VIEW_ID);
        if (v != null && v.getRender() instanceof GLRenderOES) {
            if (((GLRenderOES)v.getRender()).getSurfaceTexture() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getMainWidth() {
        return getSubViewWidth(MAIN_VIEW_ID);
    }

    @Override
    public int getMainHeight() {
        return getSubViewHeight(MAIN_VIEW_ID);
    }

    @Override
    public SurfaceTexture getMainTexture() {
        return getSubViewTexture(MAIN_VIEW_ID);
    }

    @Override
    public void setMainImage(ImageData img) {
        setSubViewImage(MAIN_VIEW_ID, img);
    }

    @Override
    public void setMainSize(int w, int h) {
        setSubViewSize(MAIN_VIEW_ID, w, h);
    }

    public void setDirty(boolean value) {
        dirty = value;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * Asks the render callback for one frame; without a callback set, the request is dropped.
     */
    public void requestRender() {
        if (renderCallback != null) {
            renderCallback.requestFrame();
        }
    }

    public void requestRenderIfDirty() {
        if (dirty) {
            requestRender();
        }
    }

    /**
     * The task runs on the GL thread through the callback; without a callback it is never run.
     */
    public void postToRenderThread(Runnable task) {
        if (renderCallback != null) {
            renderCallback.runOnGLThread(task);
        }
    }

    public boolean dirty;
    public HashMap<Integer, ISurfaceTextureRenderListener> textureListeners;

    public IGLRenderCallback renderCallback = null;

    public int renderMode;

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    @Override
    public void setRenderViewListener(IRenderViewListener listener) {
        synchronized (this) {
            viewListener = listener;
        }
    }

    @Override
    public void setMirror(boolean mirror) {

    }

    // read bytes of the last offscreen frame
    @Override
    public byte[] readFrameBytes() {
        synchronized (this) {
            if (frameBuffer == null || byteBuffer == null) {
                return null;
            }
            // The cast relies on the frame buffer being a ByteBuffer. Rewinding to 0 makes
            // remaining() the full frame size, so the whole frame is copied even if it was read
            // before.
            ByteBuffer buffer = (ByteBuffer) frameBuffer;
            buffer.position(0);
            // A render size change since enableFrameBuffer gives a frame of another size, so the
            // array is resized to it. The same array is otherwise returned each time and is
            // overwritten by the next call.
            if (byteBuffer.length != buffer.remaining()) {
                byteBuffer = new byte[buffer.remaining()];
            }
            buffer.get(byteBuffer);
            return byteBuffer;
        }
    }
    // record callback
    public IRecordCallback recordCallback = null;

    @Override
    public void enableFrameBuffer(boolean enable) {
        synchronized (this) {
            // The array is sized here, but frameBuffer is cleared, so readFrameBytes returns null
            // until the next onDrawFrame has drawn and read back an offscreen frame.
            if (defaultRender != null) {
                if (enable) {
                    // The buffer holds 4 bytes per pixel at the current render size, e.g. 720x1280
                    // needs 3,686,400 bytes. readFrameBytes resizes it after a size change.
                    byteBuffer = new byte[renderHeight * renderWidth * 4];
                    frameBuffer = null;
                } else {
                    byteBuffer = null;
                    frameBuffer = null;
                }
                defaultRender.setFrameBufferEnabled(enable);
            }
        }
    }

    @Override
    public void setRecordCallback(IRecordCallback recordCallback) {
        this.recordCallback = recordCallback;
    }

    public GLRenderSpeedController speedController = null;

    /**
     * Mode 0 sets dirty so that state changes request frames. Any other mode clears dirty, and the
     * change-driven requests stop. The mode is also passed on to the speed controller when there
     * is one.
     */
    @Override
    public void setPlaybackMode(int mode) {
        if (speedController != null) {
            speedController.setMode(mode);
        }
        if (mode == 0) {
            setDirty(true);
        } else {
            setDirty(false);
        }
    }

    @Override
    public void pause() {
        LogUtils.getInstance().info(TAG, "GLRenderRoot pause");
        if (renderCallback != null) {
            renderCallback.pause();
        }
        if (speedController != null) {
            speedController.pause();
        }
    }

    @Override
    public void resume() {
        LogUtils.getInstance().info(TAG, "GLRenderRoot resume");
            if (renderCallback != null) {
                renderCallback.resume();
        }
        if (speedController != null) {
            speedController.resume();
        }
    }

    @Override
    public boolean createSubView(int id, Rect rect, int type, int order) {
        LogUtils.getInstance().info(TAG, "createSubView(int id=%d, Rect rect, int render_type, int order)",
                id);
        ;
        if (!subViews.containsKey(id)) {
            GLRender render = createRender(type);
            GLSubView glSubView = new GLSubView(hostView, id, rect, render, order);
            glSubView.setParentSize(glViewWidth, glViewHeight, false);
            synchronized (this) {
                subViews.put(id, glSubView);
                orderList.add(glSubView);
                LogUtils.getInstance().info(TAG, "createSubView(int id, Rect rect, int render_type, int order)" +
                        "->addList.id=%d ;this=" + this.toString(), id);
                // A texture listener registered through setTextureListener before this view
                // existed is attached here, once the view has an OES render.
                if (render != null && render instanceof GLRenderOES) {
                    ISurfaceTextureRenderListener l = textureListeners.get(id);
                    if (l != null) {
                        ((GLRenderOES) render).setSurfaceTextureListener(l);
                    }
                }
            }
            // updateOrder takes the lock itself, so it is called after the synchronized block. It
            // sorts the new view into place and requests a frame when dirty.
            updateOrder();
            return true;
        } else {
            LogUtils.getInstance().verbose(TAG, "create sub view error, with RenderRect,  id exsits");

            return false;
        }
    }

    @Override
    public boolean createRelativeSubView(int id, RelaRect relaRect, int type, int order) {
        LogUtils.getInstance().info(TAG, "createSubView(int id=%d, RelaRect ratio_rect, int render_type, int order)",
                id);
        if (!subViews.containsKey(id)) {
            GLRender render = createRender(type);
            GLSubView view = new GLSubView(hostView, id, relaRect, render, order);
            view.setParentSize(glViewWidth, glViewHeight, true);
            synchronized (this) {
                subViews.put(id, view);
                orderList.add(view);
                LogUtils.getInstance().info(TAG, "createSubView(int id, Rect rect, int render_type, int order)" +
                        "->addList.id=%d;this=" + this.toString(), id);
                if (render != null && render instanceof GLRenderOES) {
                    ISurfaceTextureRenderListener l = textureListeners.get(id);
                    if (l != null) {
                        ((GLRenderOES) render).setSurfaceTextureListener(l);
                    }
                }
            }
            updateOrder();
            return true;
        } else {
            LogUtils.getInstance().verbose(TAG, "create sub view error, with RelaRect,  id exsits");
            return false;
        }
    }

    public GLRender defaultRender = new GLRender() {
        @Override
        public void init() {

        }

        @Override
        public void drawData(byte[] data, int width, int height, boolean flag) {

        }

        @Override
        public void drawFrame(byte[] data, int width, int height, boolean flag) {

        }

        @Override
        public void release() {

        }
    };

    /**
     * Releases the speed controller; the sub views and their renders are left untouched.
     */
    public void resetFrameTiming() {
        if (speedController != null) {
            speedController.release();
        }
    }

    public IRenderViewListener viewListener = null;

    @Override
    public int getRenderHeight() {
        return renderHeight;
    }

    @Override
    public int getRenderWidth() {
        return renderWidth;
    }

    @Override
    public void setRenderSize(int width, int height) {
        // Rounds each side down to a multiple of 8; for example, 721x1281 becomes 720x1280.
        renderWidth = width / ALIGN * ALIGN;
        renderHeight = height / ALIGN * ALIGN;
    }


    @Override
    public void setMainTextureListener(ISurfaceTextureRenderListener textureListener) {
        setTextureListener(MAIN_VIEW_ID, textureListener);
    }

    @Override
    public void setTextureListener(int id, ISurfaceTextureRenderListener textureListener) {
        if (textureListener != null) {
            textureListeners.put(id, textureListener);
            GLSubView v = getSubView(id);
            if (v != null && v.getRender() != null && v.getRender() instanceof GLRenderOES) {
                ((GLRenderOES) v.getRender()).setSurfaceTextureListener(textureListener);
            }

        }
    }

    @Override
    public void setSubViewRect(int id, Rect rect) {
        GLSubView v = getSubView(id);
        if (v != null && rect != null) {
            synchronized (v) {
                v.setRect(rect);
            }
            // orderList is re-sorted after a rect change only when GLOrderProxy has an order
            // processor; without one, the draw order stays as it was.
            if(GLOrderProxy.getInstance().getOrderProcessor() != null){
                updateOrder();
            }
            requestRenderIfDirty();
        }
    }

    @Override
    public void setSubViewRelaRect(int id, RelaRect relaRect) {
        GLSubView v = getSubView(id);
        if (v != null && relaRect != null) {
            synchronized (v) {
                v.setRelativeRect(relaRect);
            }
            if(GLOrderProxy.getInstance().getOrderProcessor() != null){
                updateOrder();
            }
            requestRenderIfDirty();
        }
    }

    @Override
    public void setSubViewScale(int id, int center) {
        GLSubView v = getSubView(id);
        if (v != null) {
            if (v.getOverlayTextureId() != center) {
                v.setOverlayTextureId(center);
                requestRenderIfDirty();
            }
        }
    }

    @Override
    public void setSubViewOffset(int id, int x, int y) {
        GLSubView v = getSubView(id);
        if (v != null) {
            v.setOffset(x, y);
        }
    }

    @Override
    public void setSubViewRotation(int id, int rotation) {
        GLSubView v = getSubView(id);
        if (v != null) {
            v.setPlaceholder(rotation);
            requestRenderIfDirty();
        }
    }

    @Override
    public void setSubViewOrder(int id, int order) {
        GLSubView v = getSubView(id);
        if (v != null) {
            // The new z-order takes effect in drawing only after updateOrder sorts orderList
            // again.
            v.setZOrderDirty(order);
            updateOrder();
        }
    }

    @Override
    public void setSubViewSize(int id, int w, int h) {
        GLSubView v = getSubView(id);
        if (v != null) {
            // The size is compared before setContentSize, because afterwards the new and old
            // values would always be equal. A frame is requested only when the width or height
            // actually changes.
            if (w != v.getContentWidth() || h != v.getContentHeight()) {
                requestRenderIfDirty();
            }
            v.setContentSize(w, h);
        }
    }

    @Override
    public void setSubViewPosition(int id, int deltaX, int deltaY) {
        GLSubView v = getSubView(id);
        if (v != null) {
            v.translate(deltaX, deltaY);
        }
    }

    @Override
    public void setRenderType(int id, int type) {
        GLSubView view = getSubView(id);
        if (view != null && view.getRender() == null && isValidRenderType(type)) {
            GLRender render = createRender(type);
            view.setRender(render);
            if (render != null && render instanceof GLRenderOES) {
                ISurfaceTextureRenderListener textureListener = textureListeners.get(id);
                if (textureListener != null) {
                    ((GLRenderOES) render).setSurfaceTextureListener(textureListener);
                }
            }
        } else {
            LogUtils.getInstance().verbose(TAG, "set render type : error");
        }
    }

    @Override
    public void setSubViewVisible(int id, boolean visible) {
        GLSubView v = getSubView(id);
        if (v != null) {
            v.setVisible(visible);
            requestRenderIfDirty();
        }
    }

    @Override
    public void setScreenOrientation(boolean orientation) {
        LogUtils.getInstance().info(TAG, " setScreenOrientation = " + orientation);
        synchronized (this) {
            isPortrait = orientation;
            for (GLSubView view : orderList) {
                view.setPortrait(isPortrait);
            }
        }
    }

    @Override
    public int getSubViewCount() {
        if (orderList != null) {
            return orderList.size();
        }
        return 0;
    }

    @Override
    public void setSubViewActive(int id, boolean active) {
        GLSubView view = getSubView(id);
        if (view != null) {
            view.setEnabled(active);
        }
    }

    @Override
    public boolean isSubViewActive(int id) {
        GLSubView view = getSubView(id);
        return view != null && view.isVisible();
    }

    @Override
    public int countActiveSubViews() {
        int cnt = 0;
        synchronized (this) {
            for (GLSubView view : orderList) {
                if (view.isVisible()) {
                    cnt++;
                }
            }
        }
        return cnt;
    }

    /**
     * Gives the same count as countActiveSubViews but does not take this object's lock while
     * iterating.
     */
    public int getVisibleSubViewCount() {
        int cnt = 0;
        for (GLSubView view : orderList) {
            if (view.isVisible()) {
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public void destroyAll() {
        if (speedController != null) {
            speedController.release();
        }
        postToRenderThread(new Runnable() {
            @Override
            public void run() {
                synchronized (GLRenderRoot.this) {
                    if (orderList != null) {
                        for (GLSubView view : orderList) {
                            if (view.getRender() != null) {
                                view.getRender().release();
                            }
                            releaseImageRenders(view);
                            view.releaseMV360();
                        }
                        defaultRender.releaseFrameBuffer();
                    }
                    subViews.clear();
                    orderList.clear();
                    LogUtils.getInstance().info(TAG, "->destroyAll().mOrderList.clear");
                    textureListeners.clear();
                    if (viewListener != null) {
                        viewListener.onViewCreated();
                    }
                    viewListener = null;
                }
            }
        });
    }

    /** Releases the bitmap and overlay renders of a view that set them up; on the render thread. */
    private static void releaseImageRenders(GLSubView v) {
        if (v.getBitmapRender() != null && v.getBitmapRender().isInitialized()) {
            v.getBitmapRender().release();
        }
        if (v.getOverlayRender() != null && v.getOverlayRender().isInitialized()) {
            v.getOverlayRender().release();
        }
    }

    @Override
    public void destroySubView(int id) {
        if (subViews.containsKey(id)) {
            final GLSubView v = subViews.get(id);
            if (v != null) {
                synchronized (this) {
                    v.releaseMV360();
                    postToRenderThread(new Runnable() {
                        @Override
                        public void run() {
                            if (v.getRender() != null && v.getRender().isInitialized()) {
                                v.getRender().release();
                            }
                            releaseImageRenders(v);
                        }
                    });
                    subViews.remove(id);

                    orderList.remove(v);
                    LogUtils.getInstance().info(TAG, "->destroySubView.remove.id=%d", id);
                    textureListeners.remove(id);
                }
                updateOrder();
            }
        } else {
            LogUtils.getInstance().verbose(TAG, "destroySubView error, not exist sub view , id = " + id);
        }
    }

    @Override
    public int getSubViewWidth(int id) {
        GLSubView subView = getSubView(id);
        int width = -1;
        if (subView != null) {
            width = subView.getContentWidth();
        }
        return width;
    }

    @Override
    public int getSubViewHeight(int id) {
        GLSubView subView = getSubView(id);
        int height = -1;
        if (subView != null) {
            height = subView.getContentHeight();
        }
        return height;
    }

    @Override
    public Rect getSubViewRect(int id) {
        GLSubView subView = getSubView(id);
        if (subView != null) {
            return subView.getRect();
        }
        return null;
    }

    @Override
    public Surface getSubViewSurface(int id) {
        GLSubView t = getSubView(id);
        if (t != null) {
            if (t.getRender() instanceof GLRenderOES) {
                return ((GLRenderOES) t.getRender()).getSurface();
            }
        }
        return null;
    }

    @Override
    public SurfaceTexture getSubViewTexture(int id) {
        GLSubView t = getSubView(id);
        if (t != null) {
            if (t.getRender() instanceof GLRenderOES) {
                return ((GLRenderOES) t.getRender()).getSurfaceTexture();
            }
        }
        return null;
    }

    @Override
    public boolean isSubViewOesReady(int id) {
        GLSubView v = getSubView(id);
        if (v != null && v.getRender() instanceof GLRenderOES) {
            if (((GLRenderOES) v.getRender()).getSurfaceTexture() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSubViewImage(int id, ImageData image) {
        if (!surfaceReady) {
            return;
        }
        if (image == null) {
            return;
        }
        GLSubView t = getSubView(id);
        boolean updated = false;
        if (t != null) {
            updated = t.updateImage(image);
        }
        if (updated) {
            if (dirty) {
                requestRender();
            }
        }
    }

    @Override
    public void setSubViewBitmap(int id, Bitmap bitmap) {
        GLSubView t = getSubView(id);
        // Compares by reference, so setting the same Bitmap object again does nothing, while a
        // different object with the same pixels causes an update.
        if (t != null && t.getBitmap() != bitmap) {
            t.setBitmap(bitmap);
            requestRenderIfDirty();
        }
    }

    @Override
    public int getSubViewOrder(int id) {
        GLSubView t = getSubView(id);
        if (t != null) {
            return t.getZOrder();
        }
        return 0;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // use speed controller to manage speed
        if (getSubViewCount() <= 1) {
            setPlaybackMode(0);
        } else {
            setPlaybackMode(3);
        }
        if (!surfaceReady) {
            return;
        }

        // Offscreen pass: the frame buffer is recreated when the render size changes, all views
        // are drawn into it and the pixels are read back, and then the buffer is unbound. After
        // that the views are drawn a second time to the screen.
        if (defaultRender.isFrameBufferEnabled()) {
            if (!defaultRender.isFrameBufferReady(renderWidth, renderHeight)) {
                defaultRender.createFrameBuffer(renderWidth, renderHeight);
            }
            defaultRender.bindFrameBuffer();
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            synchronized (this) {
                if (orderList.size() > 0) {
                    for (GLSubView view : orderList) {
                        view.drawWithOverlay();
                    }
                }
            }
            ByteBuffer frame = (ByteBuffer) defaultRender.readFrameBuffer();
            synchronized (this) {
                // The enabled state is checked again under the lock, so a frame read while
                // enableFrameBuffer(false) ran on another thread is not published after it cleared
                // frameBuffer.
                frameBuffer = defaultRender.isFrameBufferEnabled() ? frame : null;
            }
            // The record callback gets every offscreen frame whether or not it was published to
            // frameBuffer.
            if (recordCallback != null) {
                recordCallback.onRecordData(frame, renderWidth, renderHeight);
            }
            defaultRender.unbindFrameBuffer();
        }

        // On-screen pass: the surface is cleared to transparent black before the views draw. The
        // view listener is called only when at least one view exists.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (this) {
            if (orderList.size() > 0) {
                for (GLSubView view : orderList) {
                    view.drawWithOverlay();
                }
                if (viewListener != null) {
                    viewListener.onDrawFrame(gl);
                }
            }
        }
    }


    // draw order
    public void updateOrder() {
        // Sorting needs more than one view. An order processor from GLOrderProxy, when present,
        // runs on the list first, and Collections.sort then uses GLSubView's own ordering. A frame
        // is requested when dirty even if nothing was sorted.
        if (orderList != null && orderList.size() > 1) {
            synchronized (this) {
                if (GLOrderProxy.getInstance().getOrderProcessor() != null) {
                     GLOrderProxy.getInstance().getOrderProcessor().process(orderList);
                }
                Collections.sort(orderList);
            }
        }
        requestRenderIfDirty();
    }

    private GLRender createRender(int render_type) {
        // An unknown type, including NONE, gives a null render. Both OES types request a frame
        // when dirty each time their SurfaceTexture has a new frame, and both 360 types need the
        // context.
        GLRender render = null;
        switch (render_type) {
            case GLRenderType.RENDER_TYPE_RGBA:
                render = new GLES20RenderRGBA();
                break;
            case GLRenderType.RENDER_TYPE_OES:
                render = new GLES20RenderOES();
                ((GLES20RenderOES) render).setFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        requestRenderIfDirty();
                    }
                });
                break;
            case GLRenderType.RENDER_TYPE_YUV:
                render = new GLES20RenderYUV420P(false);
                break;
            case GLRenderType.RENDER_TYPE_YUV_FLIPPED:
                render = new GLES20RenderYUV420P(true);
                break;
            case GLRenderType.RENDER_TYPE_360_YUV:
                render = new GLES20Render360YUV(context, false, null);
                break;
            case GLRenderType.RENDER_TYPE_360_OES:
                render = new com.tencent.common.render.GLES20Render360OES(context, null);
                ((GLES20Render360OES) render).setFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        requestRenderIfDirty();
                    }
                });
                break;
            default:
                break;

        }
        return render;
    }

    @Override
    public GLSubView getSubView(int id) {
        // Logs a missing id and returns null; every caller checks for null before using the view.
        GLSubView view = subViews.get(id);
        if (view == null) {
            LogUtils.getInstance().verbose(TAG, "view == null," +
                    " get Sub View error, id = " + id);
        }
        return view;
    }

    public boolean isValidRenderType(int type) {
        return type > GLRenderType.RENDER_TYPE_NONE && type < GLRenderType.RENDER_TYPE_COUNT;
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int w, int h) {
        glViewWidth = w;
        glViewHeight = h;
        LogUtils.getInstance().info(TAG, " onSurfaceChanged mGLViewWidth = " + glViewWidth
                + ", mGLViewHeight = " + glViewHeight);

        // A square surface counts as portrait; for example, 1080x1920 gives true and 1920x1080
        // gives false.
        isPortrait = glViewWidth <= glViewHeight ? true : false;
        synchronized (this) {
            for (GLSubView view : orderList) {
                view.setPortrait(isPortrait);
                LogUtils.getInstance().info(TAG, "changeParentSize , subview id =  " + view.getSubviewId());
                view.setParentSize(w, h, true);
            }
        }
        // Only on the first surface change, a main view that has no size yet is given a rect
        // covering the whole surface, for example 0,0 to 1080,1920.
        if (!surfaceReady) {
            GLSubView view = getSubView(MAIN_VIEW_ID);
            if (view != null && !view.hasSize()) {
                Rect r = new Rect();
                r.left = 0;
                r.top = 0;
                r.right = w;
                r.bottom = h;
                view.setRect(r);
            }
        }
        surfaceReady = true;
        synchronized (this) {
            if (viewListener != null) {
                viewListener.onSurfaceChanged(gl10, w, h);
            }
        }
        LogUtils.getInstance().info(TAG, " onSurfaceChanged");
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        LogUtils.getInstance().info(TAG, " onSurfaceCreated");
        synchronized (GLRenderRoot.this) {
            if (viewListener != null) {
                viewListener.onSurfaceCreated(gl10, eglConfig);
            }
        }
    }

    public void logFrameRate() {
        long t = System.currentTimeMillis();
        // Prints the rate as 1000 divided by the milliseconds since the last call; for example,
        // calls 40 ms apart print 25. When the clock has not advanced it prints 0, which avoids
        // dividing by zero.
        LogUtils.getInstance().info(TAG, " last frames seqs = " + (t > lastFrameTime ? 1000 / (t - lastFrameTime) : 0));
        lastFrameTime = t;
    }

    @Override
    public int bringToFront(int id) {
        GLSubView v = getSubView(id);
        if (v != null && orderList != null) {
            GLSubView u = orderList.get(orderList.size() - 1);
            if (u != null && u != v) {
                int z = u.getZOrder() + 1;
                v.setZOrderDirty(z);
                updateOrder();
                return z;
            }
        }
        return -1;
    }

    @Override
    public int sendToBack(int id) {
        GLSubView v = getSubView(id);
        if (v != null && orderList != null) {
            GLSubView u = orderList.get(0);
            if (u != null && u != v) {
                int z = u.getZOrder() - 1;
                v.setZOrderDirty(z);
                updateOrder();
                return z;
            }
        }
        return -1;
    }

    @Override
    public boolean hasActiveSubView() {
        synchronized (this) {
            for (GLSubView view : orderList) {
                if (view.isVisible()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void swapSubViews(int id1, int id2) {
        GLSubView view1 = getSubView(id1);
        GLSubView view2 = getSubView(id2);
        if (view1 != null && view2 != null) {
            int z1 = view1.getZOrder();
            int z2 = view2.getZOrder();
            Rect r1 = view1.getRect();
            Rect r2 = view2.getRect();
            if (r1 != null && r2 != null) {
                synchronized (view2) {
                    view2.setRect(r1);
                    view2.setZOrderDirty(z1);
                }
                synchronized(view1) {
                    view1.setRect(r2);
                    view1.setZOrderDirty(z2);
                }
            }
            updateOrder();
        }
    }

    /**
     * Render type codes accepted by createRender. NONE and COUNT are only the exclusive bounds
     * that isValidRenderType checks.
     */
    private static final class GLRenderType {
        static final int RENDER_TYPE_NONE = 0;
        static final int RENDER_TYPE_OES = 1;
        static final int RENDER_TYPE_RGBA = 2;
        static final int RENDER_TYPE_YUV = 3;
        static final int RENDER_TYPE_YUV_FLIPPED = 4;
        static final int RENDER_TYPE_360_YUV = 5;
        static final int RENDER_TYPE_360_OES = 6;
        static final int RENDER_TYPE_COUNT = 7;
    }

}
