/*
 * Plays a video file in a GL-backed texture view, decoding either in hardware into a
 * SurfaceTexture or in software into an RGBA byte buffer. playFile or playAssetsFile marks a play
 * as started, shows the view and resumes GL rendering on a new thread. onSurfaceCreated builds
 * both decoders and both renders, and the first onSurfaceChanged posts startDecodeThread to the
 * main handler, which runs the matching decode task on its own thread. Decoder callbacks set video
 * size and frame timing and request renders, and onDrawFrame lays out, draws and reports progress.
 * Decode end or errors release the renders on the GL thread, hide the view and reset hasPlayed and
 * isSurfaceReady so another play can start.
 */
package com.tencent.mediasdk.videoplayer.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import com.tencent.base.LogUtils;
import com.tencent.common.render.GLTextureView;
import com.tencent.mediasdk.videoplayer.decoder.HardwareFileDecoder;
import com.tencent.mediasdk.videoplayer.decoder.SoftwareFileDecoder;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoFileDecodeListener;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoFileDecoder;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoPLay;
import com.tencent.mediasdk.videoplayer.interfaces.IVideoPlayController;
import com.tencent.mediasdk.videoplayer.render.BaseRender;
import com.tencent.mediasdk.videoplayer.render.RGBABlendRender;
import com.tencent.mediasdk.videoplayer.render.SurfaceTextureBlendRender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 使用了GLTextureView实现。
 */
public class PlayTextureView extends GLTextureView implements GLSurfaceView.Renderer, IVideoPlayController {
    public static final String TAG = "MediaPESdk|PlayTextureView";

    /**
     * Path being played. Cleared on decode end and on most errors. Read by both decode tasks and
     * by the software retry after a hardware error.
     */
    public String filePath = null;
    /**
     * Chooses the decode task in startDecodeThread and the draw source in onDrawFrame. Forced to
     * false when the SurfaceTexture render fails to init, and by the retry after a -5 decoder
     * error.
     */
    public boolean isHardDecode = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper. Listener callbacks,
     * visibility changes and startDecodeThread are all posted through it, so they run in posting
     * order on that thread.
     */
    public Handler mainHandler = new Handler();

    public IVideoFileDecoder hardDecoder = null;
    public BaseRender surfaceTextureRender = null;

    public IVideoFileDecoder softDecoder = null;
    public BaseRender rgbaRender = null;

    /**
     * Set to null when a play starts and to the matching render by the decode task. onDrawFrame
     * draws nothing while it is null.
     */
    public BaseRender currentRender = null;
    public Thread decodeThread = null;
    public IVideoPLay playListener = null;
    public boolean isLoop = false;

    //视频frame的宽高
    public int videoWidth = 0;
    /**
     * Half of the decoded frame width. Crop and viewport math use this value, not videoWidth, as
     * the picture width.
     */
    public int halfVideoWidth = 0;
    public int videoHeight = 0;
    //view的宽高
    public int viewWidth = 0;
    public int viewHeight = 0;

    //视频绘制区域crop比率
    public float cropRatio = 0;

    //view是否为竖屏
    public boolean isPortraitView = true;

    //视频或view的宽高改变时设为true，渲染线程重新计算裁剪和视口
    public boolean needLayout = true;

    //view内容是否可见（不可见时每帧清屏）
    public boolean contentVisible = true;

    //每一帧的时长（微秒）
    public int frameTimeUs = 0;

    //帧数据同步锁
    public Object frameLock = new Object();
    //当前帧时间戳（微秒）
    public long frameTimestamp = 0;
    //已经渲染的帧数
    public int frameCount = 0;

    //软解码的帧数据，硬解码不使用
    public byte[] frameBuffer = null;
    //软解码是否已有可渲染的帧
    public boolean frameReady = false;

    //是否调用过stop，释放完成后复位为false
    public boolean isStopped = false;
    //stop过程中请求播放的文件，释放完成后重新播放
    public String pendingFile = null;

    //surface已就绪（onSurfaceChanged已调用过）
    public boolean isSurfaceReady = false;
    //当前是否已经播放过
    public boolean hasPlayed = false;

    /**
     * Used by copyAssetToFile to open assets and to find the app files directory.
     */
    public Context context;

    /**
     * All four constructors end in initView. They differ only in whether playListener and
     * isHardDecode are preset.
     */
    public PlayTextureView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PlayTextureView(Context context, boolean isHardCheck) {
        super(context);
        this.context = context;
        isHardDecode = isHardCheck;
        initView();
    }

    public PlayTextureView(Context context, IVideoPLay listener) {
        super(context);
        this.context = context;
        playListener = listener;
        initView();
    }

    public PlayTextureView(Context context, IVideoPLay listener, boolean isHardCheck) {
        super(context);
        this.context = context;
        playListener = listener;
        isHardDecode = isHardCheck;
        initView();
    }

    /**
     * When false, onDrawFrame still draws and reports progress, then clears the color buffer, so
     * decoding carries on with nothing shown.
     */
    @Override
    public void setContentVisible(boolean visible) {
        contentVisible = visible;
    }

    @Override
    public boolean getContentVisible() {
        return contentVisible;
    }

    /**
     * Pushes the flag to decoders that already exist. Decoders created later in initDecoders
     * receive isLoop through their constructors.
     */
    public void setLoopState(boolean state) {
        isLoop = state;
        if (hardDecoder != null) {
            hardDecoder.setLoop(isLoop);
        }

        if (softDecoder != null) {
            softDecoder.setLoop(isLoop);
        }
    }

    /**
     * Read only when startDecodeThread runs, so a decoder that is already running is not switched.
     */
    @Override
    public void setHardwareDecode(boolean isHardCheck) {
        isHardDecode = isHardCheck;
    }

    @Override
    public void setPlayListener(IVideoPLay listener) {
        playListener = listener;
    }

    /**
     * Requests a GLES 2 context with 8-bit RGBA and a 16-bit depth buffer, and makes this object
     * its own renderer. The view stays GONE until a play call shows it.
     */
    private void initView() {
        setEGLContextClientVersion(2);

        //设置支持透明区域渲染（RGBA各8位）
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(this);

        // In this mode a frame is drawn only when the SurfaceTexture frame listener or the
        // software frame callback calls requestRender.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        //初始隐藏view
        setVisibility(View.GONE);
    }

    //解码监听
    public IVideoFileDecodeListener decodeListener = new IVideoFileDecodeListener() {

        // Runs on the decoder's calling thread. Zeroing the count makes progress for each play, or
        // each loop start, begin at zero. onStart is posted so the listener runs on the main
        // thread.
        @Override
        public void onVideoDecodeStart() {
            LogUtils.getInstance().i(TAG, " onVideoDecodeStart");
            frameTimestamp = 0;
            //已经渲染帧复位从0开始
            frameCount = 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onStart();
                    }
                }
            });
        }

        // Frame duration comes from the format's frame rate, falling back to DEFAULT_FPS when the
        // key is missing or the rate is not positive. For example, 30 fps gives 1000000 / 30 =
        // 33333 µs, and the fallback of 25 gives 40000 µs.
        @Override
        public void onVideoFormat(MediaFormat mediaFormat) {
            int fps = 0;
            if (mediaFormat != null && mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                fps = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
            if (fps <= 0) {
                fps = DEFAULT_FPS;
            }
            //每一帧的微秒数
            frameTimeUs = 1000000 / fps;
            LogUtils.getInstance().i(TAG, "mFrame Time  = " + frameTimeUs);
        }

        @Override
        public void onVideoDecoderCreated(boolean hardware) {
            LogUtils.getInstance().i(TAG, " onVideoDecoderCreated");
        }

        // Zeroing the size first makes any draw still pending return early. The renders are then
        // released and the view is hidden by finishPlay on the GL thread.
        @Override
        public void onVideoDecodeEnd() {
            LogUtils.getInstance().i(TAG, " onVideoDecodeEnd");

            videoWidth = 0;
            videoHeight = 0;
            halfVideoWidth = 0;
            frameReady = false;
            filePath = null;

            PlayTextureView.this.onPause();
            PlayTextureView.this.finishPlay();
        }

        // Software frames are copied under frameLock, so onDrawFrame never draws a half-copied
        // frame. Hardware frames reach the render through the SurfaceTexture, so this callback
        // ignores them. Precondition: onVideoSize has already sized frameBuffer to at least
        // rgbBuff.length bytes.
        @Override
        public void onVideoFrameDecoded(long frameTs, byte[] rgbBuff) {//rgbBuff 已经是rgba格式了，不用再转换格式了
            if (isHardDecode) {
                return;
            }

            synchronized (frameLock) {
                frameReady = true;

                System.arraycopy(rgbBuff, 0, frameBuffer, 0, rgbBuff.length);

                PlayTextureView.this.requestRender();
            }
        }

        @Override
        public void onVideoSize(int width, int height) {
            LogUtils.getInstance().i(TAG, "onVideoSize() called with: width = [" + width + "], height = [" + height + "]");
            if (!isHardDecode) {
                // Allocates width × height × 4 RGBA bytes, only on the first frame size or when
                // the size changes. For example, 720×1280 gives 3,686,400 bytes. A non-positive
                // size keeps the old buffer.
                if (width > 0 && height > 0 && (frameBuffer == null || frameBuffer.length != width * height * 4)) {
                    frameBuffer = new byte[width * height * 4];
                }
            }
            videoWidth = width;
            halfVideoWidth = width / 2;
            videoHeight = height;

            // The posted runnable reads the fields when it runs, so the listener sees the size
            // that is current then.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onVideoSizeChanged(videoWidth, videoHeight);
                    }
                }
            });


            //所有与view相关的利用宽高计算裁剪矩阵的都需要渲染线程里面执行
            if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
                needLayout = true;
            }
        }

        // Maps decoder codes to listener codes: -5 becomes -2, -101 becomes -11, and -1, -2 and -3
        // become -1. Only the -5 branch keeps filePath, so handleDecodeError can replay the same
        // file. Any other code is only logged and leaves the play state as it is.
        @Override
        public void onVideoDecodeError(int errCode) {
            LogUtils.getInstance().i(TAG, "========= onVideoDecodeError errorCode = " + errCode);

            if (errCode == -5) {
                videoWidth = 0;
                videoHeight = 0;
                halfVideoWidth = 0;
                frameReady = false;

                PlayTextureView.this.onPause();
                handleDecodeError(-2);
            } else if (errCode == -101) {
                videoWidth = 0;
                videoHeight = 0;
                halfVideoWidth = 0;
                frameReady = false;
                filePath = null;

                PlayTextureView.this.onPause();
                handleDecodeError(-11);
            } else if (errCode == -3 || errCode == -2 || errCode == -1) {
                videoWidth = 0;
                videoHeight = 0;
                halfVideoWidth = 0;
                frameReady = false;
                filePath = null;

                PlayTextureView.this.onPause();
                handleDecodeError(-1);
            }
        }
    };

    /**
     * Runs on the GL thread through queueEvent. It releases both renders, then clears hasPlayed
     * and isSurfaceReady so playFile's checks pass again. The hide and onError go to the main
     * thread.
     */
    private void handleDecodeError(final int error) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseRenders();

                hasPlayed = false;

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);

                        if (playListener != null) {
                            playListener.onError(error);
                        }
                    }
                });

                isSurfaceReady = false;

                // For -2 during hardware decoding, the retry is posted after the error post, so it
                // runs after onError. playFile resets currentRender to null, and softDecodeTask
                // assigns the software render again.
                if (error == -2) {
                    //需要切换为软解码，并重新播放
                    if (isHardDecode) {
                        LogUtils.getInstance().i(TAG, "  need switch software decode ");

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isHardDecode = false;
                                currentRender = rgbaRender;
                                if (filePath != null) {
                                    playFile(filePath);
                                }
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * After the surface is ready, stops only the decoder that matches isHardDecode and marks the
     * view stopped. finishPlay later clears isStopped and replays pendingFile if a play was
     * requested in the meantime.
     */
    @Override
    public void stop() {
        LogUtils.getInstance().i(TAG, "==============PlayView Stop");

        // Before the surface is ready no decoder is running yet. The stop is remembered so that
        // startDecodeThread ends the playback instead of starting a decoder.
        if (!isSurfaceReady) {
            // The stop is remembered only when a play is actually in progress.
            if (hasPlayed) {
                isStopped = true;
            }
            return;
        }

        if (isHardDecode) {
            if (hardDecoder != null) {
                hardDecoder.stop();
            }
        } else {
            if (softDecoder != null) {
                softDecoder.stop();
            }
        }

        isStopped = true;
    }

    /**
     * The file is recorded as pending whenever a stop is still being processed, even if the
     * hasPlayed check then refuses it. This lets finishPlay replay it. On a missing file, -1 is
     * reported and hasPlayed is cleared so another play can be attempted.
     */
    @Override
    public void playFile(String filepath) {
        if (isStopped) {
            pendingFile = filepath;
        } else {
            pendingFile = null;
        }

        LogUtils.getInstance().i(TAG, " playFile , want to play filepath =" + filepath);
        if (hasPlayed) {
            LogUtils.getInstance().i(TAG, " playFile , one has played , return");
            return;
        }

        // Refuses while isSurfaceReady is still set from the previous play. finishPlay and
        // handleDecodeError clear it.
        if (isSurfaceReady) {
            LogUtils.getInstance().i(TAG, " playFile , view not ready , return ");
            return;
        }

        hasPlayed = true;

        if (fileExists(filepath)) {
            filePath = filepath;
            // Cleared so nothing is drawn until a decode task installs the render for the chosen
            // path.
            currentRender = null;

            //在新线程中恢复GL渲染，surface就绪后开始解码
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayTextureView.this.onResume();
                }
            }).start();

            setVisibility(View.VISIBLE);
        } else {
            LogUtils.getInstance().i(TAG, " file , get error");
            notifyError(-1);
            hasPlayed = false;
        }
    }

    /**
     * Works like playFile, but first copies the asset into the app files directory. It never
     * touches pendingFile, so an asset requested during a stop is not replayed.
     */
    @Override
    public void playAssetsFile(String filename) {
        LogUtils.getInstance().i(TAG, " playAssetsFile , want to play filename =" + filename);
        if (hasPlayed) {
            LogUtils.getInstance().i(TAG, " playAssetsFile , one has played , return");
            return;
        }

        if (isSurfaceReady) {
            LogUtils.getInstance().i(TAG, " playAssetsFile , view not ready , return ");
            return;
        }

        hasPlayed = true;

        String filepath = copyAssetToFile(filename);
        if (filepath != null) {
            filePath = filepath;
            currentRender = null;

            //在新线程中恢复GL渲染，surface就绪后开始解码
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PlayTextureView.this.onResume();
                }
            }).start();

            setVisibility(View.VISIBLE);
        } else {
            LogUtils.getInstance().i(TAG, "assets file , get error");
            notifyError(-1);
            hasPlayed = false;
        }
    }

    /**
     * Posts only if a listener exists when called. The listener is checked again when the post
     * runs, since it may be replaced before then.
     */
    private void notifyError(int error) {
        if (playListener != null && mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onError(error);
                    }
                }
            });
        }
    }

    /**
     * Fallback used by onVideoFormat, giving 40000 µs per frame.
     */
    public final int DEFAULT_FPS = 25;

    /**
     * Runs on the GL thread for each requestRender. Nothing is drawn until the surface is ready, a
     * render is chosen and the video size is known. Layout is recomputed once after each size
     * change. The hardware path draws the SurfaceTexture's latest image. The software path draws
     * frameBuffer, under the lock, once a first frame has arrived.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (!isSurfaceReady || currentRender == null) {
            return;
        }

        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }

        if (needLayout && videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            updateCropRatio();
            updateViewport();

            needLayout = false;
        }

        if (isHardDecode) {
            currentRender.drawFrame(null, 0, 0, false);
        } else {
            synchronized (frameLock) {
                if (frameBuffer != null && frameReady) {
                    currentRender.drawFrame(frameBuffer, videoWidth, videoHeight, false);
                }
            }

        }

        // Progress counts drawn frames, not decoder timestamps. For example, 40000 µs × 50 frames
        // reports 2,000,000 µs. The post reads frameTimestamp when it runs, so it may report a
        // later frame.
        if (frameTimeUs > 0) {
            ++frameCount;
            frameTimestamp = (long) frameTimeUs * frameCount;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onProgress(frameTimestamp);
                    }
                }
            });
        }

        // Each call counts one frame. Every 4 s the average rate is logged and the count restarts.
        if (fpsLogTimer.isIntervalElapsed()) {
            LogUtils.getInstance().i(TAG, "onDrawFrame fps= " + fpsLogTimer.takeFps());
        }

        // Clearing after the draw leaves an empty frame while content is hidden.
        if (!contentVisible) {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();
        }
    }

    /**
     * The clear color is fully transparent, so areas outside the viewport stay clear. A square
     * view counts as portrait. Only the first call of a play starts decoding; later calls only
     * mark the layout for recomputation.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        LogUtils.getInstance().i(TAG, "===================gl render onSurfaceChanged " + width + " h=" + height);
        gl.glClearColor(0, 0, 0, 0);

        viewWidth = width;
        viewHeight = height;
        isPortraitView = viewWidth <= viewHeight;

        if (videoWidth > 0 && videoHeight > 0 && viewWidth > 0 && viewHeight > 0) {
            needLayout = true;
        }

        if (!isSurfaceReady) {
            isSurfaceReady = true;

            //在主线程开启解码线程
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    startDecodeThread();
                }
            });
        }
    }

    /**
     * Runs on the GL thread with the new context current, so the renders built in initDecoders are
     * initialised in that context.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        LogUtils.getInstance().i(TAG, "===================gl render onSurfaceCreated");

        initDecoders();
    }

    /**
     * If the SurfaceTexture render fails to init, this play falls back to software decoding,
     * though the hardware decoder is still created. The software decoder and RGBA render are
     * created every time. frameReady is cleared so no frame from an earlier play is drawn.
     */
    private void initDecoders() {
        hardDecoder = new HardwareFileDecoder(isLoop);
        hardDecoder.setDecodeListener(decodeListener);

        try {
            surfaceTextureRender = new SurfaceTextureBlendRender();
            surfaceTextureRender.init();
            setupFrameListener();
        } catch (Exception e) {
            isHardDecode = false;
            LogUtils.getInstance().i(TAG, "mSurfaceTextureRender Exception switch  soft decode Exception=" + e);
            e.printStackTrace();
        }

        softDecoder = new SoftwareFileDecoder(isLoop);
        softDecoder.setDecodeListener(decodeListener);

        rgbaRender = new RGBABlendRender();
        rgbaRender.init();

        frameReady = false;
    }

    /**
     * Returns null when there is no hardware render or it is another type. In that case
     * hardDecodeTask does not start.
     */
    private Surface getSurface() {
        if (surfaceTextureRender != null && surfaceTextureRender instanceof SurfaceTextureBlendRender) {
            return ((SurfaceTextureBlendRender) surfaceTextureRender).getSurface();
        }

        return null;
    }

    /**
     * Both callers run this on the GL thread through queueEvent. Nulling the fields makes
     * getSurface and setupFrameListener see no render.
     */
    private void releaseRenders() {
        if (surfaceTextureRender != null) {
            surfaceTextureRender.release();
            surfaceTextureRender = null;
        }

        if (rgbaRender != null) {
            rgbaRender.release();
            rgbaRender = null;
        }
    }

    /**
     * The cast to SurfaceTextureBlendRender happens only when getRenderType() returns 1. Each new
     * image then calls requestRender, which is what drives onDrawFrame in when-dirty mode.
     */
    private void setupFrameListener() {
        if (surfaceTextureRender != null && surfaceTextureRender.getRenderType() == 1) {
            SurfaceTexture surfaceTexture = ((SurfaceTextureBlendRender) surfaceTextureRender).getSurfaceTexture();
            if (surfaceTexture != null) {
                surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                    @Override
                    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                        requestRender();
                    }
                });
            }
        }
    }

    /**
     * Runs on the main thread. Zeroing frameTimeUs suppresses progress until onVideoFormat sets
     * the new rate. A stop that arrived before the surface was ready ends the play through the
     * same path as a normal decode end.
     */
    private void startDecodeThread() {
        frameTimeUs = 0;

        if (isStopped) {
            decodeListener.onVideoDecodeEnd();
            return;
        }

        if (isHardDecode) {
            decodeThread = new Thread(hardDecodeTask);
            decodeThread.start();
        } else {
            decodeThread = new Thread(softDecodeTask);
            decodeThread.start();
        }
    }

    /**
     * Runs on the decode thread and returns quietly when the surface, decoder, file or decoder
     * Surface is missing. The render is installed before createDecoder so the first frame can be
     * drawn as soon as it arrives.
     */
    public Runnable hardDecodeTask = new Runnable() {
        @Override
        public void run() {
            if (!isSurfaceReady || hardDecoder == null) {
                return;
            }

            if (filePath == null || getSurface() == null) {
                return;
            }

            currentRender = surfaceTextureRender;

            LogUtils.getInstance().i(TAG, " mHardDecoder.createDecoder mFilepath =" + filePath);
            int ret = hardDecoder.createDecoder(filePath, getSurface());
            LogUtils.getInstance().i(TAG, " ret =" + ret);

            LogUtils.getInstance().i(TAG, "===============hardware decode create return = " + ret);
            // A return of 1 means the decoder was created. Any other value has already been
            // reported by the decoder through onVideoDecodeError.
            if (ret == 1) {
                hardDecoder.startDecode();
            } else {
                LogUtils.getInstance().i(TAG, " 不开始解码。。。。 ");
            }
        }
    };

    /**
     * Runs on the decode thread with the same guards as the hardware task, except that no Surface
     * is needed. The RGBA render is installed before decoding starts.
     */
    public Runnable softDecodeTask = new Runnable() {
        @Override
        public void run() {
            if (!isSurfaceReady || softDecoder == null) {
                return;
            }

            if (filePath == null) {
                return;
            }

            currentRender = rgbaRender;

            //返回1表示创建解码器成功（软解码不需要Surface）
            int ret = softDecoder.createDecoder(filePath, null);
            if (ret == 1) {
                LogUtils.getInstance().i(TAG, "===============soft decode create ok");
                softDecoder.startDecode();
            } else {
                LogUtils.getInstance().i(TAG, "===============soft decode create failed");
            }
        }
    };

    /**
     * Portrait view: no crop when the half-width is at least the height; otherwise the crop is
     * computed. Landscape view: the crop is computed only when the picture is at least 16:9. For
     * example, a half-width of 1920 and height of 1080 give 1920×9 = 17280 ≥ 1080×16 = 17280, so
     * it is computed.
     */
    private void updateCropRatio() {
        if (isPortraitView) {
            if (halfVideoWidth >= videoHeight) {
                cropRatio = 0;
            } else {
                cropRatio = computeCropRatio(halfVideoWidth, videoHeight, viewWidth, viewHeight);
            }
        } else {
            if (halfVideoWidth * 9 >= videoHeight * 16) {
                cropRatio = computeCropRatio(halfVideoWidth, videoHeight, viewWidth, viewHeight);
            } else {
                cropRatio = 0;
            }
        }
    }

    /**
     * Portrait view with a tall picture fills the view. With a wide picture, the height follows
     * the picture aspect, and the viewport sits two thirds of the free space up from GL's
     * bottom-left origin: view 1080×1920, picture 1920×1080 gives 1080×1080/1920 = 607 and offset
     * (1920−607)×2/3 = 875. Landscape view narrower than 16:9 is centered: view 1920×1080, picture
     * 720×1280 gives width 607 and offset 656.
     */
    private void updateViewport() {
        if (isPortraitView) {
            if (halfVideoWidth < videoHeight && currentRender != null) {
                currentRender.setCrop(cropRatio);
                GLES20.glViewport(0, 0, viewWidth, viewHeight);
            } else {
                int renderWidth = viewWidth;
                // The 16:9 fallback is used only when halfVideoWidth is 0, for example with a
                // 1-pixel-wide video.
                int renderHeight = renderWidth * 9 / 16;
                if (halfVideoWidth != 0) {
                    renderHeight = renderWidth * videoHeight / halfVideoWidth;
                }
                int viewOffset = (viewHeight - renderHeight) * 2 / 3;

                if (currentRender != null) {
                    currentRender.setCrop(cropRatio);
                    GLES20.glViewport(0, viewOffset, viewWidth, renderHeight);
                }
            }
        } else {
            if (halfVideoWidth * 9 < videoHeight * 16) {
                int renderWidth = halfVideoWidth * viewHeight / videoHeight;
                int viewOffset = (viewWidth - renderWidth) / 2;

                if (currentRender != null) {
                    currentRender.setCrop(cropRatio);
                    GLES20.glViewport(viewOffset, 0, renderWidth, viewHeight);
                }
            } else {
                if (currentRender != null) {
                    currentRender.setCrop(cropRatio);
                    GLES20.glViewport(0, 0, viewWidth, viewHeight);
                }
            }
        }
    }

    /**
     * On the GL thread it releases the renders, posts the hide, and polls visibility every 50 ms
     * for up to 3 s, blocking the GL thread meanwhile. It then clears hasPlayed and isSurfaceReady
     * and posts onComplete. If a stop was in progress, it posts a clear of isStopped and a replay
     * of pendingFile, after onComplete.
     */
    private void finishPlay() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                releaseRenders();

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.getInstance().i(TAG, "==============PlayView set gone");
                        setVisibility(View.GONE);
                    }
                });

                long startTime = System.currentTimeMillis();
                while (getVisibility() != View.GONE) {
                    LogUtils.getInstance().i(TAG, "==============PlayView wait set GONE");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    long currentTime = System.currentTimeMillis();
                    if (currentTime - startTime > 3000) {
                        LogUtils.getInstance().i(TAG, "==============PlayView set GONE time out");
                        break;
                    }
                }

                LogUtils.getInstance().i(TAG, "==============PlayView set GONE over");

                hasPlayed = false;
                // Clearing isSurfaceReady lets the next playFile pass its check, and lets the next
                // onSurfaceChanged start decoding again.
                isSurfaceReady = false;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playListener != null) {
                            playListener.onComplete();
                        }
                    }
                });

                if (isStopped) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isStopped = false;

                            if (pendingFile != null) {
                                LogUtils.getInstance().i(TAG, "==============stopping need play file again");
                                playFile(pendingFile);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Compares aspect ratios by cross-multiplying and returns 0 if any size is 0 or the ratios
     * match. The two branches give results of opposite sign. Landscape: (1920, 1080, 2340, 1080)
     * gives dst 2527200 > src 2073600, so 0.5 − 960/2340 ≈ 0.0897. Portrait: (720, 1280, 1080,
     * 2340) gives src 1684800 > dst 1382400, so 691200/1684800 − 0.5 ≈ −0.0897.
     */
    private float computeCropRatio(int bigVideoSize, int littleVideoSize, int bigViewSize, int littleViewSize) {
        float ratio = 0;

        if (bigVideoSize == 0 || littleVideoSize == 0 || bigViewSize == 0 || littleViewSize == 0) {
            return ratio;
        }

        int srcScale = bigVideoSize * littleViewSize;
        int dstScale = littleVideoSize * bigViewSize;
        if (srcScale == dstScale) {
            LogUtils.getInstance().i(TAG, " crop 0");
        } else if (dstScale > srcScale) {
            ratio = 0.5F - (float) littleViewSize * bigVideoSize * 0.5F / bigViewSize / littleVideoSize;
            LogUtils.getInstance().i(TAG, " crop height = " + ratio);
        } else {
            ratio = (float) bigViewSize * littleVideoSize * 0.5F / littleViewSize / bigVideoSize - 0.5F;
            LogUtils.getInstance().i(TAG, " crop width = " + ratio);
        }

        return ratio;
    }

    /**
     * Also returns false when the File check throws, for example for a null path, which new File
     * rejects.
     */
    private boolean fileExists(String filename) {
        boolean exists = false;
        try {

            File file = new File(filename);
            if (file.exists()) {
                exists = true;
                LogUtils.getInstance().i(TAG, filename + "--------->file have exist");
            } else {
                exists = false;
                LogUtils.getInstance().i(TAG, filename + "---------->file not exists");
            }
        } catch (Exception e) {
            LogUtils.getInstance().e(TAG, "--------->fileIsExists exception");
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * An existing destPath is returned without copying, so an asset is copied at most once per
     * name. The whole asset is read into memory. The name may contain subdirectories, hence
     * mkdirs. Returns null when opening, reading, writing or the rename fails.
     */
    private String copyAssetToFile(String filename) {

        String destPath = context.getFilesDir() + "/" + filename;
        if (!fileExists(destPath)) {
            int length = 0;
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
                inputStream = assetManager.open(filename);
                length = inputStream.available();
                LogUtils.getInstance().i(TAG, "*********length = ********" + length);
                byte[] buffer = new byte[length];
                int off = 0;
                while (off < length) {
                    int n = inputStream.read(buffer, off, length - off);
                    if (n < 0) {
                        break;
                    }
                    off += n;
                }

                // The copy is written next to destPath under getFilesDir() and renamed to destPath
                // once complete. available() is taken as the whole asset length.
                File destFile = new File(destPath);
                File tempFile = new File(destPath + ".tmp");
                destFile.getParentFile().mkdirs();
                fileOutputStream = new FileOutputStream(tempFile);
                fileOutputStream.write(buffer, 0, off);
                fileOutputStream.flush();
                if (tempFile.renameTo(destFile)) {
                    return destPath;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {

                    }
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        } else {
            return destPath;
        }

        return null;
    }

    /**
     * Logs the drawing rate at most once every 4000 ms.
     */
    public IntervalFpsLogTimer fpsLogTimer = new IntervalFpsLogTimer(4 * 1000);

    /**
     * Counts each isIntervalElapsed call as one frame. takeFps divides the count by the interval
     * in seconds and resets it: 100 frames over 4000 ms gives 100×1000/4000 = 25. The first check
     * is true at once, so the first log reports 1×1000/4000 = 0.
     */
    public static class IntervalFpsLogTimer extends IntervalLogTimer {
        public int frameCount = 0;

        public IntervalFpsLogTimer(int intervalMs) {
            super(intervalMs);
        }

        @Override
        public boolean isIntervalElapsed() {
            ++frameCount;
            return super.isIntervalElapsed();
        }

        public int takeFps() {
            int fps = intervalMs != 0 ? (int) ((frameCount * 1000) / intervalMs) : frameCount;
            frameCount = 0;
            return fps;
        }
    }

    /**
     * Returns true at most once per interval of wall-clock time, restarting the interval from the
     * moment it fires.
     */
    public static class IntervalLogTimer {
        public long lastLogTime = 0;
        public long intervalMs;

        public IntervalLogTimer(int intervalMs) {
            this.intervalMs = intervalMs;
            // Starting one interval plus 1 ms in the past makes the strict comparison pass on the
            // very first call.
            this.lastLogTime = System.currentTimeMillis() - this.intervalMs - 1;
        }

        public boolean isIntervalElapsed() {
            boolean result = false;
            if (this.lastLogTime + this.intervalMs < System.currentTimeMillis()) {
                this.lastLogTime = System.currentTimeMillis();
                result = true;
            }
            return result;
        }
    }


}
