/*
 * Binds a YUVTexture to a renderer manager under a key built from a user id and a video type, and
 * tracks whether frames are arriving. The texture's render listener marks rendering, fires
 * onRenderStart once per session, counts frames before declaring a video signal and stamps
 * lastRenderTime. checkRender re-posts itself on the main looper and fires onRenderStop once
 * frames stop for longer than RENDER_STOP_TIMEOUT, then resets the session. renderBackground
 * paints the padding and content areas, or the background drawable when there is no video.
 */
package com.tencent.opensdkwrapper.videoview;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.glrenderer.GLCanvas;
import com.tencent.av.opengl.texture.YUVTexture;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.opengl.utils.Utils;
import com.tencent.av.utils.QLog;
import com.tencent.base.LogUtils;

public class GLVideoView extends GLView {

    public static final String TAG = "MediaPESdk|" + "GLVideoView";

    /**
     * Created in the constructor, registered with rendererMgr by setVideoSource, and set to null
     * in finalize.
     */
    public YUVTexture yuvTexture;

    /**
     * BaseVideoView.render writes these four fields and passes them to the texture's draw.
     */
    public int drawLeft = 0;
    public int drawTop = 0;
    public int drawWidth = 0;
    public int drawHeight = 0;
    /**
     * Together with videoSrcType this forms the manager key identifier + "_" + videoSrcType, so
     * "abc" with type 2 gives "abc_2".
     */
    public String identifier = null;
    public boolean swapAspect = false;
    public int videoSrcType = 0;
    public GraphicRendererMgr rendererMgr = null;

    public boolean continuousRedraw;
    /**
     * When true, the end of every rendered frame calls invalidate.
     */
    public final boolean invalidateOnRender;

    public int renderFrameCount = 0;
    /**
     * While awaitingFirstFrame is set, the count must exceed this value, so from a count of 0 the
     * third frame sets hasVideoSignal.
     */
    public static final int RENDER_FRAME_THRESHOLD = 2;
    public boolean awaitingFirstFrame = false;
    public boolean hasVideoSignal = false;

    public boolean rendering = false;
    public boolean forceRender = false;
    public long lastRenderTime = 0l;
    /**
     * True while a check is scheduled; it stops onRenderFrame from starting a second check loop.
     */
    public boolean checkingRender = false;
    // 是否要通知开始渲染
    public boolean needNotifyRender = true;
    /**
     * Both values are milliseconds; they are compared with SystemClock.elapsedRealtime and passed
     * to postDelayed.
     */
    public static final int CHECK_RENDER_INTERVAL = 2000;
    public static final int RENDER_STOP_TIMEOUT = 300;

    /**
     * The same instance is posted and removed, so removeCallbacks in stopCheckRender cancels the
     * pending check.
     */
    public Runnable checkRenderTask = new Runnable() {
        @Override
        public void run() {
            checkRender();
        }
    };

    /**
     * Runs each repeated checkRender on the main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public interface OnVideoChangeListener {
        void onRenderStart(GLVideoView videoView); //表示开始渲染

        void onRenderStop(GLVideoView videoView); //表示停止渲染
    }

    public OnVideoChangeListener videoChangeListener;
    public Context context;
    public int glVersion = -1;
    public int sourceWidth = 0;
    public int sourceHeight = 0;

    public GLVideoView(Context ctx, GraphicRendererMgr rendererMgr, boolean invalidateOnRender) {
        this.invalidateOnRender = invalidateOnRender;
        context = ctx;
        yuvTexture = new YUVTexture(context);
        yuvTexture.setGLRenderListener(new YUVTexture.GLRenderListener() {
            @Override
            public void onRenderFlush() {
                // Flushes both the texture and the manager's entry, then redraws.
                flush();
                invalidate();
            }

            /**
             * 至少3次渲染
             */
            @Override
            public void onRenderFrame() {
                if (!rendering) {
                    Log.d(TAG, "onRenderFrame, set mRendering");
                    rendering = true;
                }

                if (continuousRedraw) {
                    invalidate();
                }

                // After stopCheckRender, lastRenderTime is 0 here, so this call only schedules the
                // next check; the stamp comes later in this method.
                if (!checkingRender) {
                    Log.d(TAG, "onRenderFrame, start checkRender");
                    checkRender();
                }

                // True at start and after each stopCheckRender, so onRenderStart fires once per
                // session. The flag is cleared even when no listener is set.
                if (needNotifyRender) {
                    if (videoChangeListener != null) {
                        Log.d(TAG, "mNeedNotifyRender onRenderStart");
                        videoChangeListener.onRenderStart(GLVideoView.this);
                    }
                    needNotifyRender = false;
                }

                if (awaitingFirstFrame) {
                    renderFrameCount++;

                    // 渲染超过 RENDER_FRAME_THRESHOLD 帧后才认为有视频
                    if (renderFrameCount > RENDER_FRAME_THRESHOLD) {
                        Log.d(TAG, "mBeginRenderCount onHasVideo(true)");
                        awaitingFirstFrame = false;
                        hasVideoSignal = true;
                    }
                }

                // checkRender compares this stamp against RENDER_STOP_TIMEOUT.
                lastRenderTime = SystemClock.elapsedRealtime();
                if (invalidateOnRender) {
                    invalidate();
                }
            }

            @Override
            public void onRenderInfoNotify(int width, int height, int angle) {
                notifyRenderInfo(width, height, angle);
            }

            @Override
            public void onRenderReset() {
            }
        });

        this.rendererMgr = rendererMgr;
    }

    /**
     * 取消渲染
     */
    public void clearRender() {
        // Unbinds by registering a null texture under the same key.
        if (identifier != null) {
            String key = identifier + "_" + videoSrcType;
            rendererMgr.setGlRender(key, null);
        }
        identifier = null;
        swapAspect = false;
        videoSrcType = 0;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (yuvTexture != null) {
            yuvTexture.recycle();
            yuvTexture = null;
        }
    }

    public void flush() {
        if (yuvTexture != null) {
            yuvTexture.flush(false);
        }
        if (identifier != null) {
            String key = identifier + "_" + videoSrcType;
            rendererMgr.flushGlRender(key);
        }

    }

    public String getIdentifier() {
        return identifier;
    }

    public int getVideoSrcType() {
        return videoSrcType;
    }

    public boolean hasVideo() {
        return (null != yuvTexture) && yuvTexture.canRender();
    }

    @Override
    public void onDetachFromRoot() {
        // Cancels any queued check so nothing is left on the main handler after detach.
        stopCheckRender();
        super.onDetachFromRoot();
    }

    /**
     * 处理padding显示黑边，设置背景色
     */
    @Override
    public void renderBackground(GLCanvas canvas) {
        int width = getWidth();
        int height = getHeight();

        Rect padding = getPaddings();
        int left = padding.left;
        int top = padding.top;
        int contentWidth = width - left - padding.right; // 内容的宽度
        int contentHeight = height - top - padding.bottom; // 内容的高度

        // The GL version is looked up once and cached for later frames.
        if (glVersion == -1) {
            glVersion = Utils.getGLVersion(context);
        }
        // On GL version 1 no rectangle is filled; only the background drawable is drawn, and only
        // when there is no video.
        if (glVersion == 1) { // 不支持OpenGL 2.0，渲染背景
            if (yuvTexture == null || !hasVideo()) {
                if (mBackground != null) {
                    mBackground.draw(canvas, left, top, contentWidth, contentHeight);
                }
            }

            return;
        }

        // Fills the whole view, including the padding bars, with mBackgroundColor. It then fills
        // the content area with -16777216, skipping that second fill when the background colour
        // already equals it.
        canvas.fillRect(0, 0, width, height, mBackgroundColor);
        if (mBackgroundColor != -16777216) {
            canvas.fillRect(left, top, contentWidth, contentHeight, -16777216);
        }
        if (yuvTexture == null || !hasVideo()) {
            if (mBackground != null) {
                mBackground.draw(canvas, left, top, contentWidth, contentHeight);
            }
        }
    }

    /**
     * Fires onRenderStop only when a frame was stamped and more than 300 ms have passed, for
     * example a last frame at 1000 and a check at 1400. Otherwise it re-posts itself 2000 ms
     * later, so a stop can be reported up to about 2.3 s late.
     */
    private void checkRender() {
        checkingRender = true;
        if (lastRenderTime != 0 && SystemClock.elapsedRealtime() - lastRenderTime > RENDER_STOP_TIMEOUT) {
            if (videoChangeListener != null) {
                Log.d(TAG, identifier + " checkRender, callback onRenderStop");
                videoChangeListener.onRenderStop(GLVideoView.this);
            }
            rendering = false;
            stopCheckRender();
        } else {
            mainHandler.postDelayed(checkRenderTask, CHECK_RENDER_INTERVAL);
        }
    }

    /**
     * Resets the session so the next frame starts a new check loop and sends onRenderStart again.
     */
    private void stopCheckRender() {
        Log.d(TAG, this.hashCode() + " stopCheckRender");
        mainHandler.removeCallbacks(checkRenderTask);
        lastRenderTime = 0;
        checkingRender = false;
        needNotifyRender = true;
    }

    public boolean isRendering() {
        return rendering;
    }

    public void setForceRender(boolean isForceRender) {
        forceRender = isForceRender;
    }

    public void notifyRenderInfo(int width, int height, int angle) {
        if (QLog.isColorLevel()) {
            QLog.d(
                TAG,
                0,
                "onRenderInfoNotify uin: " + identifier + ", mVideoSrcType: " + videoSrcType + ", width: " + width
                    + ", height: " + height + ", angle: " + angle);
        }
        // Only width and height reach the texture; angle is used in the log alone.
        yuvTexture.setTextureSize(width, height);
    }

    /**
     * BaseVideoView.render reads these values for its swapAspect crop, and a zero in either value
     * skips that crop.
     */
    public void setSourceSize(int sourceWidth, int sourceHeight) {
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    /**
     * 设置uin渲染到本View上
     *
     * @param uin 唯一标识
     * @param isScreenShare 是否是分享视频源
     * @param vfType 视频的类型
     */
    public void setVideoSource(String uin, boolean isScreenShare, int vfType) {
        // Binding needs a non-null uin and a nonzero vfType. Any previous key is unbound first, and
        // otherwise the fields are left cleared.
        clearRender();
        if (uin != null && vfType != 0) {
            identifier = uin;
            swapAspect = isScreenShare;
            videoSrcType = vfType;
            String key = identifier + "_" + videoSrcType;
            rendererMgr.setGlRender(key, yuvTexture);
            return;
        }
        identifier = null;
        swapAspect = false;
        videoSrcType = 0;
    }

    public boolean getHasVideoSignal() {
        return hasVideoSignal;
    }

    /**
     * true sets both flags, so the signal is on at once and frame counting resumes from the
     * current count. false clears both flags and resets the count, so frames no longer count until
     * the next true.
     */
    public void setHasVideo(boolean has) {
        LogUtils.getInstance().info(TAG, "render  onHasVideo has={}, mCheckingRender={}", has, checkingRender);
        awaitingFirstFrame = has;
        hasVideoSignal = has;
        if (!has) {
            renderFrameCount = 0;
        }
        invalidate();
    }

    public void setVideoChangeListener(OnVideoChangeListener onVideoChangeListener) {
        videoChangeListener = onVideoChangeListener;
    }
}
