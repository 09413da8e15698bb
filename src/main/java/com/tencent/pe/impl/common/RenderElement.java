/*
 * Pipeline element that draws video into one SubVideoView and keeps a second SubVideoView as a
 * background layer. doProcess builds a VideoFrame from the buffer's description entries and
 * renders it to the main view. setDescription turns string keys into calls on the main view, or on
 * the background view through the render_background_* keys and setBackground. getDescription puts
 * the main view and its rect into the shared dictionary when they are requested, then delegates to
 * the parent class. The lifecycle overrides start, stop, pause, resume and destroy act only on the
 * main view, so the background layer changes only through its own keys.
 */
package com.tencent.pe.impl.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.common.render.RelaRect;
import com.tencent.common.render.SubVideoView;
import com.tencent.interfaces.IMultiSubViewRender;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.interfaces.ISurfaceTextureRenderListener;
import com.tencent.mediasdk.opensdkrtmp.VideoFrame;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;

public class RenderElement extends MediaElement {
    public static final String TAG = "MediaPESdk|RenderElement";
    /**
     * The main view: it takes every rendered frame, most commands and every lifecycle call.
     */
    public SubVideoView videoView = new SubVideoView();
    /**
     * Reached only through the render_background_* keys, render_background_src and setBackground;
     * the element's own lifecycle methods never touch it.
     */
    public SubVideoView backgroundView = new SubVideoView();

    @Override
    public boolean destroy() {
        videoView.destroy();
        return true;
    }

    @Override
    public int doProcess(MediaBuffer in, MediaBuffer out) {
        // A fresh VideoFrame is built for each buffer.
        VideoFrame videoFrame = new VideoFrame();
        Object mediaData = in.getDescriptionMap().get("mediaData");
        // A ByteBuffer goes to buffer and a byte[] goes to data; any other type or a missing entry
        // leaves both fields as VideoFrame sets them.
        if (mediaData instanceof ByteBuffer) {
            videoFrame.buffer = (ByteBuffer) mediaData;
        } else if (mediaData instanceof byte[]) {
            videoFrame.data = (byte[]) mediaData;
        }
        // The buffer must carry videoWidth and videoHeight as Integer values: a missing entry
        // unboxes null and throws NullPointerException, and another type throws
        // ClassCastException.
        videoFrame.width = (Integer) in.getDescriptionMap().get("videoWidth");
        videoFrame.height = (Integer) in.getDescriptionMap().get("videoHeight");
        videoView.renderFrame(videoFrame);
        // Always returns 0 and never writes to out.
        return 0;
    }

    @Override
    public MediaDictionary getDescription(MediaArray mediaArray) {
        //获取画布的跟视图
        if (mediaArray.contains("render_get_root_parent")) {
            if (videoView.getView() != null) {
                // Written into the inherited shared dictionary, so a value stored by an earlier
                // call stays there when the view is later null.
                mMediaBaseDictionary.put("render_get_root_parent", videoView.getView());
            }
        }

        //获取画布的位置大小
        if (mediaArray.contains("render_get_view_rect")) {
            if (videoView.getView() != null) {
                mMediaBaseDictionary.put("render_get_view_rect", videoView.getRect());
            }
        }
        return super.getDescription(mediaArray);
    }

    @Override
    public boolean pause() {
        videoView.pause();
        LogUtils.getInstance().info(TAG, "pause.");
        return true;
    }

    @Override
    public boolean resume() {
        videoView.resume();
        LogUtils.getInstance().info(TAG, "resume.");
        return true;
    }

    @Override
    public boolean setDescription(MediaDictionary param) {
        // The parent's handling runs first and its result is ignored; this method always returns
        // true.
        super.setDescription(param);
        Set<Map.Entry<String, Object>> entrySet = param.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // The key is cast to String, so a null key throws. render_zorder_view and unknown keys
            // do nothing.
            switch ((String) key) {
                case "render_zorder_view":
                    break;
                // Two keys lead to pause (pipeline_pause, render_pasue) and two lead to resume,
                // each through this element's own override.
                case "pipeline_pause":
                    this.pause();
                    break;
                case "pipeline_resume":
                    this.resume();
                    break;
                case "render_resume":
                    resume();
                    break;
                case "render_pasue":
                    pause();
                    break;
                case "render_create": {
                    // Any other value type is ignored, so the view keeps its previous parameters.
                    if (value instanceof IMultiSubViewRender.SubViewParam) {
                        IMultiSubViewRender.SubViewParam nViewParams = (IMultiSubViewRender.SubViewParam) value;
                        videoView.applyParam(nViewParams);
                        LogUtils.getInstance().info(TAG, " mVideoView.create(nViewParams)={}" + videoView.getAlpha(), nViewParams);
                    }
                }
                break;
                case "render_start":
                    videoView.start();
                    break;
                case "render_stop":
                    videoView.stop();
                    break;
                // The three destroy keys act differently on the main view: destroy, clearFrame and
                // releaseRender respectively.
                case "render_destroy":
                    videoView.destroy();
                    break;
                case "render_destroy_all":
                    videoView.clearFrame();
                    break;
                case "render_destroy_root_view":
                    videoView.releaseRender();
                    break;
                case "render_setRect":
                    if (value instanceof Rect)
                        videoView.setClipRect((Rect) value);
                    break;
                case "render_setVisible":
                    if (value instanceof Boolean) {
                        LogUtils.getInstance().info(TAG, "setRenderViewVisiable:setVisible:{}   mVideoView=" + videoView.getAlpha(), value);
                        videoView.setVisible((boolean) value);
                    }
                    break;
                case "render_setPosition":
                    // Only left and top become the offset. For example, Rect(10, 20, 300, 400)
                    // gives setOffset(10, 20), and right and bottom are ignored.
                    if (value instanceof Rect) {
                        Rect offset = (Rect) value;
                        int sx = offset.left;
                        int sy = offset.top;
                        videoView.setOffset(sx, sy);
                    }
                    break;
                case "render_setContentSize":
                    // Width and height are taken from the RenderElementFormat; mode is not read
                    // here.
                    if (value instanceof RenderElementFormat) {
                        RenderElementFormat format = (RenderElementFormat) value;
                        videoView.setSize(format.width, format.height);

                    }
                    break;
                case "render_setScreenOrientationPortrait":
                    if (value instanceof Boolean)
                        videoView.setMirror((boolean) value);
                    break;
                case "render_setOnOutputListener":
                    if (value instanceof IStreamPacket)
                        videoView.setStreamPacket((IStreamPacket) value);
                    break;
                case "render_setRotation":
                    if (value instanceof Integer)
                        videoView.setRotation((int) value);
                    break;
                case "render_setViewPortType":
                    if (value instanceof Integer)
                        videoView.setRotation((int) value);
                    break;
                case "render_setSpeedMode":
                    if (value instanceof Integer)
                        videoView.setRenderMode((int) value);
                    break;
                case "render_setZOrder":
                    if (value instanceof Integer)
                        videoView.setZOrder((int) value);
                    break;
                case "render_swap_sub_view":
                    if (value instanceof Integer)
                        videoView.setScaleMode((int) (value));
                    break;
                case "render_setBG":
                    // Null is passed on as a Bitmap-typed null; values of any other type are
                    // ignored.
                    if (value == null)
                        videoView.setBitmap((Bitmap) null);
                    else if (value instanceof Bitmap)
                        videoView.setBitmap((Bitmap) value);
                    break;
                case "render_background_src":
                    // Unlike render_setBG, this key targets the background view, and a null or
                    // non-Bitmap value does nothing.
                    Bitmap bitmap = null;
                    if (value instanceof Bitmap) {
                        bitmap = (Bitmap) value;
                    }
                    if (bitmap != null)
                        setBackground(bitmap, null);
                    break;
                case "render_setRenderOESListener":
                    if (value instanceof ISurfaceTextureRenderListener)
                        videoView.setSurfaceTextureListener((ISurfaceTextureRenderListener) value);
                    break;
                case "render_setBGColor":
                    if (value instanceof Integer)
                        videoView.setBackgroundColor((int) value);
                    break;
                case "render_setRenderLifeListener":
                    if (value instanceof IRender.IRenderLifeListener) {
                        videoView.addLifeListener((IRender.IRenderLifeListener) value);
                    }
                    break;
                case "render_get_video_size":
                    // Fills the caller's Bundle in place under video_width and video_height, for
                    // the caller to read after this call returns.
                    if (value instanceof Bundle) {
                        Bundle bundle = (Bundle) value;
                        bundle.putInt("video_width", videoView.getZOrder());
                        bundle.putInt("video_height", videoView.getRenderMode());
                    }
                    break;
                case "render_background_create":
                    // Only the view field of the incoming param is used; createBackground supplies
                    // every other setting itself.
                    if (value instanceof IMultiSubViewRender.SubViewParam) {
                        IMultiSubViewRender.SubViewParam nViewParams = (IMultiSubViewRender.SubViewParam) value;
                        createBackground(nViewParams.view);
                    }
                    break;
                case "render_background_start":
                    startBackground();
                    break;
                case "render_background_stop":
                    stopBackground();
                    break;
                case "render_background_destroy":
                    destroyBackground();
                    break;
                case "render_background_resume":
                    resumeBackground();
                    break;
                case "render_background_pause":
                    pauseBackground();
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean start() {
        videoView.start();
        return true;
    }

    @Override
    public boolean stop() {
        videoView.stop();
        return true;
    }

    /**
     * Value object expected by render_setContentSize; it is static, so it can be built without an
     * element instance.
     */
    public static class RenderElementFormat {
        public RenderElementFormat(int width, int height, int mode) {
            this.width = width;
            this.height = height;
            this.mode = mode;
        }

        public int width;
        public int height;
        public int mode;
    }

    /**
     * Only the parent view comes from the caller; every other setting is fixed here, so repeated
     * calls differ only in the parent.
     */
    private void createBackground(View parent) {
        IMultiSubViewRender.SubViewParam nViewParams = new IMultiSubViewRender.SubViewParam();
        nViewParams.visible = false;
        nViewParams.view = parent;
        nViewParams.mirrored = false;
        nViewParams.backgroundColor = 2;
        nViewParams.renderMode = -65535;
        nViewParams.flags = 0xff000000;
        nViewParams.relaRect = new RelaRect(0f, 0f, 1f, 1f);
        // This is the same applyParam path that render_create uses for the main view.
        backgroundView.applyParam(nViewParams);
        LogUtils.getInstance().info(TAG, "->createCanvansbackground(View parent:{}).ok", parent);
    }

    /**
     * Logs at info level after destroying the view; the verbose error line runs only when
     * backgroundView is null.
     */
    private void destroyBackground() {
        if (backgroundView != null) {
            backgroundView.destroy();
            LogUtils.getInstance().info(TAG, "->destroycanvansbackground().ok");
        } else {
            LogUtils.getInstance().verbose(TAG, "->destroycanvansbackground().error");
        }
    }

    private void startBackground() {
        if (backgroundView != null) {
            backgroundView.start();
        }
    }

    private void stopBackground() {
        if (backgroundView != null) {
            backgroundView.stop();
        }
    }

    private void pauseBackground() {
        if (backgroundView != null) {
            backgroundView.pause();
        }
    }

    private void resumeBackground() {
        if (backgroundView != null) {
            backgroundView.resume();
        }
    }

    /**
     * Public, so callers can set the background image directly as well as through
     * render_background_src. The bitmap goes to the background view, not the main one.
     */
    public void setBackground(Bitmap bitmap, Rect backgoundRect) {
        if (backgroundView != null) {
            backgroundView.setBitmap(bitmap);
            LogUtils.getInstance().info(TAG, "->setBackground(Bitmap bitmap,Rect backgoundRect).ok");
        } else {
            LogUtils.getInstance().verbose(TAG, "->setBackground(Bitmap bitmap,Rect backgoundRect).error");
        }
    }
}
