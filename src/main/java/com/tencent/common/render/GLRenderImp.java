/*
 * Renders decoded video into a GLSurfaceView. The frame format, or the surface-texture and 360
 * flags, selects one of six GLRender subclasses. Callers on other threads only record pending work
 * under the object lock: a type switch (needSetType/tempType), a reconfiguration (needReconfig) or
 * a viewport update (needConfigViewport). They then ask the host for a frame through
 * IGLRenderCallback, and onDrawFrame applies that work on the GL thread before drawing. Byte
 * formats are copied into frameBuffer by updateImage, while OES formats arrive through a
 * SurfaceTexture whose listener sets mIsFrameChanged. With readback on, each draw also renders
 * off-screen at outWidth×outHeight into pixelBuffer, which fetchFrameBytes hands out.
 */
package com.tencent.common.render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.data.ImageData;
import com.tencent.interfaces.IGLRenderCallback;
import com.tencent.interfaces.IRenderViewListener;
import com.tencent.interfaces.ISurfaceTextureRenderListener;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderImp implements GLSurfaceView.Renderer {
    private static final String TAG = "MediaSdk|GLRenderImp";
    protected Context context;
    private View view;
    /**
     * Latest frame copied by updateImage for types 2–5: width*height*4 bytes for RGBA,
     * width*height*3/2 for YUV. It is reset to null whenever the frame size changes.
     */
    private byte[] frameBuffer = null;
    /**
     * Both video dimensions stay -1 until a size is set, and every layout step checks that they
     * are above 0 first.
     */
    private int videoHeight = -1;
    private int videoWidth = -1;
    /**
     * Size of the off-screen readback target, set by updateOutSize. The longer side is 1280 and
     * both sides are cut to a multiple of 8.
     */
    private int outWidth = 0;
    private int outHeight = 0;
    /**
     * 0 means no crop. A negative value comes from the crop-width branch of computeCropRatio and a
     * positive one from the crop-height branch.
     */
    private float cropRatio;
    private int viewWidth;
    private int viewHeight;
    private boolean isPortrait = true;
    private long lastFrameTime = 0;
    private boolean horizonalReverse = false;
    private Buffer pixelBuffer = null;
    private byte[] readBuffer = null;
    /**
     * Both stay -1 until configViewport has placed a viewport with a render present.
     */
    private int viewportY = -1;
    private int viewportX = -1;
    private GLRender render = null;
    /**
     * Active render type 1–6, as listed above createRender. 0 means none has been chosen yet.
     */
    private int renderType = 0;
    private boolean is360 = false;
    /**
     * Set together with tempType by updateImage; onDrawFrame applies the switch on the GL thread
     * only when tempType is above 0.
     */
    private boolean needSetType = false;
    private boolean isEnableSurfaceTexture = false;
    /**
     * Set by setSurfaceTextureEnabled; onDrawFrame then calls configHardwareDecoder.
     */
    private boolean needReconfig = false;
    private boolean isYuvFlip = false;
    private boolean surfaceCreated = false;
    private boolean needConfigViewport = false;
    private AbsMVDirector director = new MV360Director();
    /**
     * Set by the SurfaceTexture frame listener. uploadFrameBuffer draws OES types only while it is
     * true, and its on-screen drawFrame call clears it.
     */
    private boolean mIsFrameChanged = false;
    private MV360SensorController sensorController = null;
    private IGLRenderCallback callback = null;
    private ISurfaceTextureRenderListener surfaceTextureListener = null;
    private IRenderViewListener renderViewListener = null;
    private int tempType = 0;
    /**
     * Keeps onSurfaceCreated from building a second OES render. release resets it.
     */
    private boolean textureRenderCreated = false;


    public GLRenderImp(View aView) {
        context = aView.getContext();
        view = aView;
    }

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public int getOutWidth() {
        return this.outWidth;
    }

    public int getOutHeight() {
        return this.outHeight;
    }

    /**
     * Returns a Surface only when the current render is one of the two OES classes. Any other
     * type, or no render yet, gives null, and getSurfaceTexture below follows the same rule.
     */
    public Surface getSurface() {
        if (render != null && render instanceof GLES20RenderOES) {
            GLES20RenderOES renderOES = (GLES20RenderOES) render;
            return renderOES.getSurface();
        } else if (render != null && render instanceof GLES20Render360OES) {
            GLES20Render360OES render360OES = (GLES20Render360OES) render;
            return render360OES.getSurface();
        }
        return null;
    }

    public SurfaceTexture getSurfaceTexture() {
        if (render != null && render instanceof GLES20RenderOES) {
            GLES20RenderOES renderOES = (GLES20RenderOES) render;
            return renderOES.getSurfaceTexture();
        } else if (render != null && render instanceof GLES20Render360OES) {
            GLES20Render360OES renderOES = (GLES20Render360OES) render;
            return renderOES.getSurfaceTexture();
        }
        return null;
    }

    /**
     * Crops only portrait-shaped video. In portrait mode this is any video not wider than tall; in
     * landscape mode it is a taller-than-wide video shown in a wider-than-tall view. Every other
     * case leaves the crop at 0, and configViewport letterboxes instead.
     */
    private void updateScale() {
        if (isPortrait) {
            if (videoWidth > videoHeight) {
                cropRatio = 0;
            } else {
                cropRatio = computeCropRatio(videoWidth, videoHeight, viewWidth, viewHeight);
            }
        } else {
            if (videoWidth < videoHeight && viewWidth > viewHeight) {
                cropRatio = computeCropRatio(videoWidth, videoHeight, viewWidth, viewHeight);
            } else {
                cropRatio = 0;
            }
        }
    }

    /**
     * Compares the two aspect ratios by cross-multiplying, so no division happens until a branch
     * is chosen. Any zero dimension gives 0. Example: video 640×1280 in a 1080×1920 view gives
     * 1,382,400 > 1,228,800, so the height branch returns 0.5 − 0.444 = 0.056. Video 720×1280 in a
     * 1080×2340 view takes the width branch and returns 0.410 − 0.5 = −0.090.
     */
    private float computeCropRatio(int aVideoWidth, int aVideoHeight, int aViewWidth, int aViewHeight) {
        float temp = 0;
        if (aVideoHeight != 0 && aViewWidth != 0 && aVideoWidth != 0 && aViewHeight != 0) {
            if (aVideoHeight * aViewWidth == aVideoWidth * aViewHeight) {
                LogUtils.getInstance().i(TAG, " crop 0");
            } else if (aVideoHeight * aViewWidth > aVideoWidth * aViewHeight) {
                //crop height
                temp = (float)(0.5f - ((1.0f * aViewHeight * aVideoWidth * 0.5f) / aViewWidth) / (float)(aVideoHeight));
                LogUtils.getInstance().i(TAG, " crop height = " + temp);
            } else {
                //crop width
                temp = (float)((1.0f * aViewWidth * aVideoHeight * 0.5f / aViewHeight) / aVideoWidth - 0.5f);
                LogUtils.getInstance().i(TAG, " crop width = " + temp);
            }
        }
        return temp;
    }

    /**
     * Stores the orientation at once, but layout is only redone once both the video and view sizes
     * are known.
     */
    public void setPortrait(boolean aIsPortrait) {
        LogUtils.getInstance().i(TAG, " setScreenOrientation = " + aIsPortrait);
        isPortrait = aIsPortrait;
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateScale();
            requestViewport();
        }
    }

    /**
     * Ignored until onSurfaceChanged has run. That method sets needConfigViewport directly for
     * sizes already known by then.
     */
    private void requestViewport() {
        if (!surfaceCreated) {
            return;
        }
        needConfigViewport = true;
        invokeCallback();
    }

    /**
     * Must run on the GL thread because it calls glViewport. GL measures y from the bottom edge.
     * Types 5 and 6 always fill the view and pass its size to the director. The other types either
     * fill the view with cropRatio or fit the video's aspect inside it.
     */
    private void configViewport() {
        if (renderType == 6 || renderType == 5) {
            director.onSurfaceChanged(this.viewWidth, this.viewHeight);
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        } else {
            if (this.isPortrait) {
                if (videoWidth < videoHeight) {
                    if (render != null) {
                        render.setCrop(cropRatio);
                        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
                        viewportY = viewportX = 0;
                    }
                } else {
                    // Falls back to a 16:9 band when the video width is unknown.
                    int temp = (viewWidth * 9) / 16;
                    if (videoWidth != 0) {
                        temp = (viewWidth * videoHeight) / videoWidth;
                    }

                    // Example: view 1080×1920 with video 1280×720 gives a band height of 607 and y
                    // = (1920 − 607) * 2 / 3 = 875, so the band sits above centre.
                    int y = ((this.viewHeight - temp) * 2) / 3;
                    int x = 0;
                    viewportX = 0;
                    viewportY = y;
                    if (render != null) {
                        render.setCrop(cropRatio);
                        GLES20.glViewport(x, y, this.viewWidth, temp);
                    }
                }
            } else {
                int x = 0, y = 0;
                // Video wider than the view: letterbox, centred vertically. Example: view
                // 1920×1080 with video 1920×800 gives a height of 800 and y = 140.
                if (videoWidth * viewHeight > videoHeight * viewWidth) {
                    int temp = (viewWidth * videoHeight) / videoWidth;
                    y = (viewHeight - temp) / 2;
                    if (render != null) {
                        render.setCrop(cropRatio);
                        GLES20.glViewport(x, y, this.viewWidth, temp);
                        viewportX = x;
                        viewportY = y;
                    }
                } else {
                    if (videoWidth < videoHeight && viewWidth > viewHeight) {
                        if (render != null) {
                            render.setCrop(cropRatio);
                            GLES20.glViewport(x, y, this.viewWidth, this.viewHeight);
                            viewportX = x;
                            viewportY = y;
                        }
                    } else {
                        // Pillarbox, centred horizontally. Example: view 1920×1080 with video
                        // 1440×1080 gives a width of 1440 and x = 240.
                        int temp = (viewHeight * videoWidth) / videoHeight;
                        x = (viewWidth - temp) / 2;
                        if (render != null) {
                            render.setCrop(cropRatio);
                            GLES20.glViewport(x, y, temp, this.viewHeight);
                            viewportX = x;
                            viewportY = y;
                        }
                    }
                }
            }
        }
    }

    public int getViewportX() {
        return this.viewportX;
    }

    public int getViewportY() {
        return this.viewportY;
    }

    /**
     * Frames per second from the gap since the previous call. Example: a 40 ms gap logs 25. A gap
     * of 0 logs 0, and a gap over a second also logs 0 through integer division.
     */
    public void logFrameRate() {
        long cruTime = System.currentTimeMillis();
        long seqTime = cruTime - lastFrameTime;
        long seq = seqTime > 0 ? 1000 / seqTime : 0;
        LogUtils.getInstance().i(TAG, " last frames seqs = " + seq);
        lastFrameTime = cruTime;
    }

    /**
     * Synchronized so it never reads frameBuffer while updateImage is copying into it. For OES
     * types it draws only after a new SurfaceTexture frame. The drawData pass keeps
     * mIsFrameChanged set so that the on-screen drawFrame pass after it still draws. Byte types
     * redraw whatever frameBuffer holds on every call.
     */
    synchronized private void uploadFrameBuffer(boolean flipHorizonal) {
        if (render.getRenderType() == 1 || renderType == 6) {
            if (mIsFrameChanged) {
                if (!flipHorizonal) {
                    mIsFrameChanged = false;
                    render.drawFrame(frameBuffer, videoWidth, videoHeight, horizonalReverse);
                } else {
                    render.drawData(frameBuffer, videoWidth, videoHeight, horizonalReverse);
                }
            }
        } else {
            if (frameBuffer != null) {
                if (!flipHorizonal) {
                    render.drawFrame(frameBuffer, videoWidth, videoHeight, horizonalReverse);
                } else {
                    render.drawData(frameBuffer, videoWidth, videoHeight, horizonalReverse);
                }
            }
        }
    }

    /**
     * Pending work runs in a fixed order: reconfiguration, then type switch, then viewport, each
     * asking for another frame. A viewport change returns without drawing, and the draw happens on
     * the frame that invokeCallback requested.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (!surfaceCreated) {
            return;
        }
        boolean flipHorizonal = false;//该处在开启readback后用到，若不开启则只执行一次render
        synchronized (this) {
            if (needReconfig) {
                needReconfig = false;
                configHardwareDecoder();
                invokeCallback();
                LogUtils.getInstance().i(TAG, "===configHardwareDecoderOnDraw==== ondraw  mGLRenderType =" + renderType);
            }

            // tempType is checked as well, so a stale flag with no target type does nothing.
            if (needSetType && tempType > 0) {
                setRenderTypeChecked(tempType);
                needSetType = false;
                tempType = 0;
                invokeCallback();
                LogUtils.getInstance().i(TAG, "=================setGLRenderType==== ondraw mGLRenderType =" + renderType);
            }
            if (needConfigViewport) {
                needConfigViewport = false;
                configViewport();
                // The readback size is recomputed only here, so it follows the video size on the
                // next viewport pass.
                updateOutSize();
                invokeCallback();
                LogUtils.getInstance().i(TAG, "===================configViewportOnDraw == ondraw");
                return;
            }
        }
        if (render != null) {
            // Readback path: draw once into the off-screen buffer at the out size, read it into
            // pixelBuffer, then draw again to the screen.
            if (render.isFrameBufferEnabled()) {
                //先渲染到离屏buffer并读回数据，再渲染到屏幕
                if (!render.isFrameBufferReady((int) outWidth, (int) outHeight)) {
                    render.createFrameBuffer((int) outWidth, (int) outHeight);
                }
                render.bindFrameBuffer();
                uploadFrameBuffer(true);
                pixelBuffer = (ByteBuffer) render.readFrameBuffer();
                render.unbindFrameBuffer();
                // Reapplies the on-screen viewport and crop before the second draw.
                configViewport();
                uploadFrameBuffer(flipHorizonal);
            } else {//如果不需要回调数据，则只渲染一次
                uploadFrameBuffer(flipHorizonal);
            }
            synchronized (this) {
                if (renderViewListener != null) {
                    renderViewListener.onDrawFrame(gl);
                }
            }
        }
    }

    /**
     * Orientation is taken from the surface's shape and overrides any value given to setPortrait.
     * needConfigViewport is set here directly because surfaceCreated is still false, so
     * requestViewport would ignore the request.
     */
    @Override
    public void onSurfaceChanged(GL10 arg0, int width, int height) {
        LogUtils.getInstance().i(TAG, " onSurfaceChanged video width = " + videoWidth + ", video height = " + videoHeight);
        viewWidth = width;
        viewHeight = height;
        LogUtils.getInstance().i(TAG, " onSurfaceChanged mGLViewWidth = " + viewWidth + ", mGLViewHeight = " + viewHeight);
        isPortrait = viewWidth <= viewHeight;
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateScale();
            needConfigViewport = true;
            invokeCallback();
        }
        // From here on, requestViewport, updateImage, setSurfaceTextureEnabled and onDrawFrame
        // stop returning early.
        surfaceCreated = true;
        synchronized (this) {
            if (renderViewListener != null) {
                renderViewListener.onSurfaceChanged(arg0, width, height);
            }
        }
        LogUtils.getInstance().i(TAG, " onSurfaceChanged");
    }

    /**
     * Byte-format renders are built again each time a GL surface is created. OES renders are built
     * only once until release, and the surface-texture listener gets the new Surface at that
     * point.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.getInstance().i(TAG, " onSurfaceCreated");
        if (renderType != 1 && renderType != 6) {
            createRender(renderType);
        } else if (!textureRenderCreated) {
            // the OES render is created only once until release
            createRender(renderType);
            if (renderType == 1 || renderType == 6) {
                if (surfaceTextureListener != null) {
                    surfaceTextureListener.onSurfaceReady(getSurface(), getSurfaceTexture());
                }
            }
            textureRenderCreated = true;
        }

        synchronized (this) {
            if (renderViewListener != null) {
                renderViewListener.onSurfaceCreated(gl, config);
            }
        }
    }

    /**
     * Runs on the caller's thread and drops frames until the surface exists. Format codes map to
     * render types as 4→1, 2→2, 3→4, 1→3, 5→5 and 6→6. The switch only happens later on the GL
     * thread, so this call still sizes and copies the buffer for the current renderType.
     */
    public void updateImage(ImageData imagedata) {
        if (!surfaceCreated || imagedata == null) {
            return;
        }
        byte[] data = imagedata.data;
        int width = imagedata.width;
        int height = imagedata.height;
        if (videoWidth != width || videoHeight != height) {
            synchronized (this) {
                videoWidth = width;
                videoHeight = height;
                // Dropping the old buffer keeps uploadFrameBuffer from drawing bytes of the old
                // size with the new dimensions.
                frameBuffer = null;
            }
            updateScale();
            requestViewport();
            LogUtils.getInstance().i(TAG, "imagedata.width = " + width + ", imagedata.height =" + height);
        }
        if (imagedata.flip != horizonalReverse) {
            horizonalReverse = imagedata.flip;
            LogUtils.getInstance().i(TAG, "imagedata.mHorizonalReverseRender = " + imagedata.flip);
        }
        boolean needCopyData = false;
        synchronized (this) {
            if (imagedata.format == 4) {
                if (renderType != 1) {
                    needSetType = true;
                    tempType = 1;
                    invokeCallback();
                }
            } else if (imagedata.format == 2) {
                if (renderType != 2) {
                    needSetType = true;
                    tempType = 2;
                    invokeCallback();
                }
            } else if (imagedata.format == 3) {
                if (renderType != 4) {
                    needSetType = true;
                    tempType = 4;
                    invokeCallback();
                }
            } else if (imagedata.format == 1) {
                if (renderType != 3) {
                    needSetType = true;
                    tempType = 3;
                    invokeCallback();
                }
            } else if (imagedata.format == 5) {
                if (renderType != 5) {
                    needSetType = true;
                    tempType = 5;
                    invokeCallback();
                }
            } else if (imagedata.format == 6) {
                if (renderType != 6) {
                    needSetType = true;
                    tempType = 6;
                    invokeCallback();
                }
            } else {
                LogUtils.getInstance().i(TAG, "  unknow GLRenderType ");
            }
        }
        // OES frames reach the GPU through the SurfaceTexture, so nothing is copied.
        if (renderType == 1 || renderType == 6) {
            return;
        } else if (renderType == 2) {
            // Example: 1280×720 RGBA needs 3,686,400 bytes, while the YUV branch below needs
            // 1,382,400.
            if (frameBuffer == null || frameBuffer.length != width * height * 4) {
                try {
                    frameBuffer = new byte[width * height * 4];
                } catch (OutOfMemoryError err) {
                    // When allocation fails, this frame is skipped and frameBuffer stays null
                    // until a later frame allocates it.
                    System.gc();
                    return;
                }
            }
            if (data != null) {
                needCopyData = true;
            }
        } else if (renderType == 4 || renderType == 3
                || renderType == 5) {
            if (frameBuffer == null || frameBuffer.length != width * height * 3 / 2) {
                try {
                    frameBuffer = new byte[width * height * 3 / 2];
                } catch (OutOfMemoryError err) {
                    System.gc();
                    return;
                }
            }
            if (data != null) {
                needCopyData = true;
            }
        }
        try {
            if (needCopyData) {
                synchronized (this) {
                    // Copies only the shorter of the two lengths. Shorter input leaves the end of
                    // the previous frame in place.
                    int len = frameBuffer.length > data.length ? data.length : frameBuffer.length;
                    System.arraycopy(data, 0, frameBuffer, 0, len);
                }
                invokeCallback();
            }
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, e.getMessage());
        }
    }

    /**
     * Unlike updateImage, this works before the surface exists and keeps frameBuffer.
     */
    public void setVideoSize(int aw, int ah) {
        LogUtils.getInstance().i(TAG, "setVideoSize aw = " + aw + ", ah = " + ah + ", mGLViewWidth =" + viewWidth + ", mGLViewHeigh =" + viewHeight);
        videoWidth = aw;
        videoHeight = ah;
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateScale();
            requestViewport();
        }
    }

    /**
     * Does nothing without a render. readBuffer is sized from the current out size, which stays 0
     * until onDrawFrame has run updateOutSize.
     */
    public void setReadBackEnabled(boolean aIsEnableReadBack) {
        synchronized (this) {
            if (render != null) {
                if (aIsEnableReadBack) {
                    //创建写入数据的buffer
                    readBuffer = new byte[outWidth * outHeight * 4];
                    pixelBuffer = null;
                } else {
                    readBuffer = null;
                    pixelBuffer = null;
                }
                render.setFrameBufferEnabled(aIsEnableReadBack);
            }
        }
    }

    /**
     * 将pixelBuffer里的数据拷贝到readBuffer中返回
     */
    public byte[] fetchFrameBytes() {
        // Returns null until readback is on and a draw has filled pixelBuffer. The same array is
        // reused on each call, so the next call overwrites its contents. ByteBuffer.get throws
        // BufferUnderflowException when fewer bytes remain than readBuffer holds.
        synchronized (this) {
            if (pixelBuffer == null || readBuffer == null) {
                return null;
            }
            ByteBuffer byteBuffer = (ByteBuffer) pixelBuffer;
            byteBuffer.position(0);
            byteBuffer.get(readBuffer);
            return readBuffer;
        }
    }

    /**
     * Ignored before the surface exists. It only records the change, and onDrawFrame rebuilds the
     * render through configHardwareDecoder.
     */
    public void setSurfaceTextureEnabled(boolean aIsEnableSurfaceTexture) {
        if (!surfaceCreated) {
            return;
        }
        synchronized (this) {
            LogUtils.getInstance().i(TAG, "setIsEnableSurfaceTexture aIsEnableSurfaceTexture=" + aIsEnableSurfaceTexture);
            if (isSurfaceTextureEnabled() != aIsEnableSurfaceTexture) {
                isEnableSurfaceTexture = aIsEnableSurfaceTexture;
                needReconfig = true;
                invokeCallback();
            }
        }
    }

    /**
     * 是否启用surface texture
     */
    public boolean isSurfaceTextureEnabled() {
        return isEnableSurfaceTexture;
    }

    /**
     * Surface texture plus 360 gives 6 and surface texture alone gives 1. Without a surface
     * texture, 360 gives 5, YUV flip gives 4, and anything else gives 2.
     */
    private void configHardwareDecoder() {
        int filterType;
        if (isEnableSurfaceTexture) {
            if (is360) {
                filterType = 6;
            } else {
                filterType = 1;
            }
        } else {
            if (is360) {
                filterType = 5;
            } else if (isYuvFlip) {
                filterType = 4;
            } else {
                filterType = 2;
            }
        }
        switchRenderType(filterType);
        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateScale();
            requestViewport();
        }
    }

    /**
     * Only renders of type 1 or 6 get a listener. It runs on whatever thread the SurfaceTexture
     * uses for delivery: it marks a new frame, asks for a draw and passes the frame timestamp on,
     * or -1 when no texture is given.
     */
    private void setFrameListener() {
        if (render != null) {
            SurfaceTexture texture = null;
            if (render.getRenderType() == 1) {
                texture = ((GLES20RenderOES) render).getSurfaceTexture();
            } else if (render.getRenderType() == 6) {
                texture = ((GLES20Render360OES) render).getSurfaceTexture();
            }
            if (texture != null) {
                texture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture texture) {
                        mIsFrameChanged = true;
                        invokeCallback();
                        if (surfaceTextureListener != null) {
                            if (texture != null) {
                                surfaceTextureListener.onFrameAvailable(texture.getTimestamp());
                            } else {
                                surfaceTextureListener.onFrameAvailable(-1);
                            }
                        }
                    }
                });
            }
        }
    }

    public boolean is360() {
        return is360;
    }

    /**
     * Returns true only when a new render was built. It returns false both when the type is
     * outside 1–6 and when both renderType and the current render already match. The old render is
     * released only if its own type differs. For OES types, the listener gets onDestroy for the
     * old render before onSurfaceReady for the new one.
     */
    public boolean switchRenderType(int aType) {
        if (renderType != aType || render == null || render.getRenderType() != aType) {
            if (aType > 0 && aType < 7) {
                if (render != null && render.getRenderType() != aType) {
                    render.release();
                    if (render.type == 1 || render.type == 6) {
                        if (surfaceTextureListener != null) {
                            surfaceTextureListener.onDestroy();
                        }
                    }
                }
                createRender(aType);
                if (aType == 1 || aType == 6) {
                    if (surfaceTextureListener != null) {
                        surfaceTextureListener.onSurfaceReady(getSurface(), getSurfaceTexture());
                    }
                }
            } else {
                LogUtils.getInstance().i(TAG, "render type is not valid");
                return false;
            }
        } else {
            LogUtils.getInstance().i(TAG, "render type = " + aType + " exist, no need create");
            return false;
        }
        return true;
    }

    public void setDirectorEnabled(boolean aIsEnable) {
        director.onVisibilityChanged(aIsEnable);
    }

    /**
     * In landscape the sensor axes are swapped before the drag. Example: x = 2, y = 3 becomes
     * onDrag(3, -2).
     */
    private boolean rotateDirector(float x, float y) {
        if (!isPortrait) {
            return director.onDrag(y, -x);
        } else {
            return director.onDrag(x, y);
        }

    }

    public void setRenderCallback(IGLRenderCallback cb) {
        callback = cb;
    }

    /**
     * The host is asked for a frame after every state change, because pending work is only applied
     * inside onDrawFrame.
     */
    private void invokeCallback() {
        if (callback != null) {
            callback.requestFrame();
        }
    }

    public void setSurfaceTextureListener(ISurfaceTextureRenderListener listener) {
        surfaceTextureListener = listener;
    }

    public void setRenderViewListener(IRenderViewListener listener) {
        synchronized (this) {
            renderViewListener = listener;
        }
    }

    /**
     * Layout is redone only when a new render was actually built.
     */
    public void setRenderTypeChecked(int aType) {
        boolean isSwitched = switchRenderType(aType);
        if (isSwitched) {
            if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                updateScale();
                requestViewport();
            }
        } else {
            LogUtils.getInstance().i(TAG, "setGLRenderType failed, type = " + aType);
        }
    }

    /**
     * 释放render资源
     */
    public void release() {
        // The sensor stops on the calling thread, but the render is released on the GL thread.
        // Without a render callback nothing is posted, and the render is kept.
        releaseSensor();
        postOnGlThread(new Runnable() {
            @Override
            public void run() {
                if (render != null) {
                    render.release();
                    if (render.type == 1 || render.type == 6) {
                        if (surfaceTextureListener != null) {
                            surfaceTextureListener.onDestroy();
                        }
                        // Lets the next onSurfaceCreated build the OES render again.
                        textureRenderCreated = false;
                    }
                    render = null;
                }

                synchronized (GLRenderImp.this) {
                    if (renderViewListener != null) {
                        renderViewListener.onViewCreated();
                    }
                }
            }
        });
    }

    private void postOnGlThread(Runnable runnable) {
        if (callback != null) {
            callback.runOnGLThread(runnable);
        }
    }

    private void releaseSensor() {
        // Only the 360 types (5 and 6) own a sensor controller.
        if (renderType == 5 || renderType == 6) {
            if (sensorController != null && sensorController.isRegistered()) {
                sensorController.stop();
            }
            sensorController = null;
        }
    }

    // 1: OES, 2: RGBA, 3: YUV420P, 4: YUV420P flipped, 5: 360 YUV, 6: 360 OES
    private void createRender(int filterType) {
        // renderType is set first because setupMV360 checks it to decide whether to set up for
        // 360. When renderType is 0, the default case leaves render unchanged.
        renderType = filterType;
        switch (renderType) {
            case 1:
                render = new GLES20RenderOES();
                render.init();
                setFrameListener();
                break;
            case 2:
                render = new GLES20RenderRGBA();
                render.init();
                break;
            case 3:
                render = new GLES20RenderYUV420P(false);
                render.init();
                break;
            case 4:
                render = new GLES20RenderYUV420P(true);
                render.init();
                break;
            case 5:
                setupMV360();
                render = new GLES20Render360YUV(context, false, director);
                render.init();
                break;
            case 6:
                setupMV360();
                render = new GLES20Render360OES(context, director);
                render.init();
                setFrameListener();
                break;
            default:
                break;
        }
    }

    /**
     * The type derived from the flags is overridden by any explicit type in 1–6. Types 5 and 6
     * also set is360, and nothing here clears it. Example: (false, 0) with is360 and isYuvFlip
     * both false gives type 2.
     */
    public void configRenderType(boolean surfaceTextureEnable, int type) {
        isEnableSurfaceTexture = surfaceTextureEnable;
        if (isEnableSurfaceTexture) {
            if (is360) {
                renderType = 6;
            } else {
                renderType = 1;
            }
        } else {
            if (is360) {
                renderType = 5;
            } else {
                if (isYuvFlip) {
                    renderType = 4;
                } else {
                    renderType = 2;
                }
            }
        }

        if (type > 0 && type < 7) {
            renderType = type;
            if (type == 6 || type == 5) {
                is360 = true;
            }
        }
    }

    /**
     * Scales the longer side to 1280, or the width when the frame is square, then rounds both
     * sides down to a multiple of 8. Example: 1366×768 gives a width of 1280 and 768*1280/1366 =
     * 719, which becomes 712. A 720×1280 frame gives 720×1280.
     */
    private void updateOutSize() {
        if (videoWidth > 0 && videoHeight > 0) {
            int frameWidth = videoWidth;
            int frameHeight = videoHeight;
            int MAX_WIDTH = 1280;
            int MAX_HEIGHT = 1280;
            if (frameWidth < frameHeight) {
                outHeight = MAX_HEIGHT;
                outWidth = frameWidth * MAX_HEIGHT / frameHeight;
                outHeight = (outHeight / 8) * 8;
                outWidth = (outWidth / 8) * 8;
            } else {
                outWidth = MAX_WIDTH;
                outHeight = frameHeight * MAX_WIDTH / frameWidth;
                outHeight = (outHeight / 8) * 8;
                outWidth = (outWidth / 8) * 8;
            }
        }
    }

    /**
     * Touches on the view go only to the director and are always consumed. Any running sensor
     * controller is stopped before a new one is created, registered and started.
     */
    private void setupMV360() {
        if (renderType == 5 || renderType == 6) {
            if (director == null) {
                director = new MV360Director();
            }
            ((MV360Director) director).setMode(102);
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    if (director != null) {
                        director.onTouchEvent(arg1);
                    }
                    return true;
                }
            });
            if (sensorController != null && sensorController.isRegistered()) {
                sensorController.stop();
            }
            sensorController = new MV360SensorController(context);
            registerSensorListener();
            sensorController.start();
        }
    }

    /**
     * Initial pitch mapping: above 90 becomes -180, and above 0 up to 90 becomes 0. Zero and
     * negative values are kept, and 90 is then added. Example: 120 → -90, 45 → 90 and -30 → 60.
     */
    private void registerSensorListener() {
        if (sensorController != null && !sensorController.isRegistered()) {
            sensorController.setListener(new MV360SensorController.SensorChangeListener() {
                @Override
                public void onRotationChanged(float x, float y, float z) {
                    rotateDirector(x, y);
                }

                @Override
                public void onInitialPitch(float pitch) {
                    if (pitch > 90) {
                        pitch = -180f;
                    } else if (pitch > 0 && pitch <= 90) {
                        pitch = -0f;
                    }
                    pitch = pitch + 90;//90偏移，使初始为正视所有物体
                    director.onDragEnd(0, pitch);
                }
            });

        }
    }
}
