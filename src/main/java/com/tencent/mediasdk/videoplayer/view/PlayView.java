/*
 * Plays a video file on a transparent, always-on-top GL surface: decoding runs on a background
 * thread, either in hardware into a SurfaceTexture or in software into an RGBA byte array, and the
 * GL thread draws only when a frame is requested. A play call records the path, marks the view
 * playing, resumes the GL thread and makes the view visible. The GL thread then builds renders and
 * decoders in onSurfaceCreated and records the view size in onSurfaceChanged, which posts
 * startDecode to the handler to launch the matching decode task. Decoder callbacks in
 * decodeListener update the video size, copy software frames under mFrameLock and request redraws.
 * End of stream, errors and stop all release the renders on the GL thread, hide the view on the
 * handler thread and reset isPlaying, isSurfaceCreate and mStopping so that the next play call is
 * accepted.
 */
package com.tencent.mediasdk.videoplayer.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.Surface;

import com.tencent.base.LogUtils;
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
 * 用于播放的view
 */
public class PlayView extends GLSurfaceView implements GLSurfaceView.Renderer, IVideoPlayController {

    public static final String LOG_TAG = "MediaPESdk|PlayView";

    /** 解码宽 */
    public int video_width = 0;
    /**
     * Half of the decoded width; the crop and viewport math uses this, not video_width, as the
     * width of the picture on screen.
     */
    public int half_width = 0;
    /** 解码高 */
    public int video_height = 0;
    /** 窗口宽 */
    public int view_width = 0;
    /** 窗口高 */
    public int view_height = 0;
    /**
     * Set by computeCrop and passed to activeRender.setCrop. 0 means no crop, a positive value
     * comes from the height-based branch and a negative one from the width-based branch.
     */
    public float mCropWidthFactor = 0;
    /** view的方向 */
    public boolean isPortrait = true;
    /**
     * Set only once both video and view sizes are known; onDrawFrame then recomputes crop and
     * viewport a single time and clears it.
     */
    public boolean isSizeChanged = true;
    /**
     * When false, onDrawFrame still draws and advances progress but clears the color buffer
     * afterwards, so nothing stays on screen.
     */
    public boolean mContentVisible = true;
    public final int defaultFps = 25;     //默认的帧率
    /**
     * 0 until onVideoFormat runs; for example 25 fps gives 1000000/25 = 40000 us. While it is 0,
     * no progress is reported.
     */
    public int mFrameTime = 0;     //单帧的时间，单位微秒：1000000/帧率

    /**
     * Guards temppixels and mFrameReady between the decoder's frame callback and the GL thread's
     * draw.
     */
    public Object mFrameLock = new Object();
    /**
     * Status bar height cached across all instances; -1 means it has not been looked up yet.
     */
    public  static int                  statusBarHeight = -1;
    public  Context                     context         = null;
    public  String                      mFilepath       = null;
    public  boolean                     useHardDecode   = false;
    /**
     * Bound to the looper of the thread that constructs the view; every listener callback,
     * visibility change and startDecode is posted through it.
     */
    public  Handler                     handler         = new Handler();   // 使用handler做队列
    public  IVideoFileDecoder           hardDecoder     = null;
    public  BaseRender                  surfaceRender   = null;     //surfaceTexture的render
    public  IVideoFileDecoder           softDecoder     = null;
    public  BaseRender                  rgbaRender      = null;          //普通rgba格式的显示
    /**
     * Picked by the decode task that starts; while it is null, onDrawFrame draws nothing.
     */
    public  BaseRender                  activeRender    = null;      //调用draw的 render 指针
    public  Thread                      decodeThread    = null;     //解码线程
    public  IVideoPLay                  playListener    = null;     //播放状态监听
    public  boolean                     loop            = false;    //是否循环播放
    /**
     * Derived in onDrawFrame as frame count times mFrameTime, not taken from the decoder's
     * timestamps.
     */
    public  long                        presentTimeUs   = 0;        //回调帧的时间戳
    public  int                         decodeFrameIndex= 0;        //帧序号

    /**
     * 软解使用，，保存buffer
     */
    public byte[]  temppixels = null;
    /**
     * 软解使用， 是否有帧可以画
     */
    public boolean mFrameReady = false;

    /**
     * Set by stop(). While it is true, startDecode ends playback at once, and playFile keeps its
     * path in tempFileBeforeStop so queueHideView can replay it.
     */
    public boolean mStopping=false;//正在停止

    /**
     * 解码回调
     */
    public IVideoFileDecodeListener decodeListener = new IVideoFileDecodeListener() {
        @Override
        public void onVideoSize(int width, int height) {
            LogUtils.getInstance().info(LOG_TAG, "onVideoSize() called with: width = [" + width + "], height = [" + height + "]");

            if (!useHardDecode) {
                //视频尺寸变化时更新数组大小  RGBA的格式  数据量是 width*height*4
                if (width > 0 && height > 0 && (temppixels == null || temppixels.length != width * height * 4)) {

                    temppixels = new byte[width * height * 4];
                }
            }
            //当视频宽高变化后，所有的东西都需要重新走一遍
            video_width = width;
            half_width = width / 2;
            video_height = height;
            //在主线程回调
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onVideoSizeChanged(video_width, video_height);
                    }
                }
            });

            // If the view has not been measured yet, onSurfaceChanged sets the flag later instead.
            if (video_width > 0 && video_height > 0 && view_width > 0 && view_height > 0) {
                isSizeChanged = true;
            }
        }

        @Override
        public void onVideoDecodeStart() {
            LogUtils.getInstance().verbose(LOG_TAG, " onVideoDecodeStart");
            // Restarts the progress counter, so onDrawFrame reports progress from the first frame
            // of this run.
            presentTimeUs = 0;
            decodeFrameIndex = 0;
            //在主线程回调
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (playListener != null) {
                        playListener.onStart();
                    }
                }
            });
        }

        @Override
        public void onVideoFormat(MediaFormat format) {

            // A missing or non-positive frame rate falls back to defaultFps. For example 30 fps
            // gives 33333 us, and a missing key gives 40000 us.
            int frameRate = 0;
            if(format != null && format.containsKey(MediaFormat.KEY_FRAME_RATE)){
                frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
            if(frameRate <= 0){
                frameRate = defaultFps;
            }
            mFrameTime = 1000000/frameRate;
            LogUtils.getInstance().info(LOG_TAG, "mFrame Time  = " + mFrameTime);
        }

        @Override
        public void onVideoDecoderCreated(boolean result) {
            LogUtils.getInstance().verbose(LOG_TAG, " onVideoDecoderCreated");
        }

        @Override
        public void onVideoDecodeEnd() {
            LogUtils.getInstance().verbose(LOG_TAG, " onVideoDecodeEnd");
            //播放完成，重置视频大小
            video_width = 0;
            video_height = 0;
            half_width = 0;
            mFrameReady = false;
            mFilepath = null;
            onPause();
            queueHideView();
        }

        /**
         * 软解一帧完成
         * @param ptsUs
         * @param result
         */
        @Override
        public void onVideoFrameDecoded(long ptsUs, byte[] result) {
            // Only software frames arrive here; hardware frames reach the texture and trigger
            // redraws through bindFrameListener. The copy relies on onVideoSize having sized
            // temppixels to at least result.length.
            if (!useHardDecode) {
                // The copy and the ready flag change under the same lock that onDrawFrame holds,
                // so a draw never reads a half-copied buffer.
                synchronized (mFrameLock) {
                    mFrameReady = true;
                    System.arraycopy(result, 0, temppixels, 0, result.length);
                    //去贴图
                    requestRender();
                }
            }
        }

        @Override
        public void onVideoDecodeError(int code) {

            LogUtils.getInstance().verbose(LOG_TAG, "========= onVideoDecodeError errorCode = " + code);

            // Codes -1, -2 and -3 are reported as -1 and forget the path. Code -5 is reported as
            // -2 and keeps mFilepath so handleDecodeError can replay it in software. Code -101 is
            // reported as -11. Any other code is ignored.
            if (code == -3 ||
                    code == -2 ||
                    code == -1) {  //其他未知错误

                //播放完成，重置视频大小
                video_width = 0;
                video_height = 0;
                half_width = 0;
                mFrameReady = false;
                mFilepath = null;
                onPause();
                handleDecodeError(-1);//通知 播放失败

            } else if (code == -5) {
                //解码失败，切换软解码，再次解码
                video_width = 0;
                video_height = 0;
                half_width = 0;
                mFrameReady = false;
                onPause();
                handleDecodeError(-2);

            } else if (code == -101) {
                //视频不存在
                video_width = 0;
                video_height = 0;
                half_width = 0;
                mFrameReady = false;
                mFilepath = null;
                onPause();
                handleDecodeError(-11);
            }
        }
    };

    /**
     * Only posts onError; nothing is released or hidden, because it is used when a play request
     * fails before any decoding starts.
     */
    private void notifyPlayError(final int error) {

        if(playListener != null) {
            Handler tempHandler = handler;
            if (null == tempHandler) {
                return;
            }
            tempHandler.post(new Runnable() {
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
     * Runs first on the GL thread, so renders are freed while their context is current. isPlaying
     * and isSurfaceCreate are cleared there before the replay runnable is queued, so the later
     * playFile call on the handler passes both of its gates. The hide and the onError are posted
     * first, so the listener sees the error before the software retry starts.
     */
    private void handleDecodeError(final int error) {

        queueEvent(new Runnable() {
            @Override
            public void run() {
                //in gl thread
                releaseRenders();
                isPlaying = false;
                //切换到主线程中，调用
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayView.this.setVisibility(GONE);
                        if(playListener != null) {
                            playListener.onError(error);
                        }
                    }
                });
                isSurfaceCreate = false;
                // Only error -2 (decoder code -5) while hardware decoding is on triggers the
                // switch; the replay uses the path that the -5 branch kept.
                if (error == -2 && useHardDecode) {
                        LogUtils.getInstance().info(LOG_TAG, "  need switch software decode ");
                    //硬解失败切换到软解
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //硬编不支持， 启用软解
                            useHardDecode = false;
                            activeRender = rgbaRender;
                            if (mFilepath != null) {

                                playFile(mFilepath);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 硬解码任务
     */
    public Runnable hardDecodeTask = new Runnable() {
        @Override
        public void run() {
             if (isSurfaceCreate && hardDecoder != null && mFilepath != null && getSurface() != null) {

                 activeRender = surfaceRender;

                    //创建硬解，设置codec对应的surface
                    int res = hardDecoder.createDecoder(mFilepath, getSurface());
                    LogUtils.getInstance().verbose(LOG_TAG, " ret =" + res);
                    LogUtils.getInstance().info(LOG_TAG, "===============hardware decode create return = " + res);

                    // Decoding starts only on success; a failed create logs and leaves the view
                    // visible without frames.
                    if (res == 1) {

                        //启动线程
                        hardDecoder.startDecode();
                    } else {
                        //res fail
                        LogUtils.getInstance().verbose(LOG_TAG, " 不开始解码。。。。 ");
                    }
                }
        }
    };

    /**
     * 软解码任务
     */
    public Runnable softDecodeTask = new Runnable() {
        @Override
        public void run() {

            if (isSurfaceCreate && softDecoder != null && mFilepath != null) {
                activeRender = rgbaRender;
                LogUtils.getInstance().verbose(LOG_TAG, " mSoftDecoder.createDecoder mFilepath =" + mFilepath);
                int res = softDecoder.createDecoder(mFilepath, null);
                if (res == 1) {

                    LogUtils.getInstance().info(LOG_TAG, "===============soft decode create ok");
                    //启动线程
                    softDecoder.startDecode();
                } else {
                    //res fail
                    LogUtils.getInstance().info(LOG_TAG, "===============soft decode create failed");
                }
            }
        }
    };

    /**
     * Called on the GL thread, since the renders' init needs the current GL context; it builds
     * fresh decoders and renders each time the surface is created. If the SurfaceTexture render
     * throws, hardware decoding is turned off and only the RGBA path stays usable.
     */
    private void initDecoders() {

        hardDecoder = new HardwareFileDecoder(loop);
        hardDecoder.setDecodeListener(decodeListener);

        try{
            surfaceRender = new SurfaceTextureBlendRender();
            surfaceRender.init();
            //配置绑定监听方法
            bindFrameListener();
        }catch (Exception e){
            useHardDecode = false;
            LogUtils.getInstance().info(LOG_TAG,"mSurfaceTextureRender Exception switch  soft decode Exception=" + e);
            e.printStackTrace();
        }
        softDecoder = new SoftwareFileDecoder(loop);
        softDecoder.setDecodeListener(decodeListener);

        //如果是rgba类型的， 需要申请空间
        rgbaRender = new RGBABlendRender();
        rgbaRender.init();
        mFrameReady = false;
    }

    /**
     * Must run on the GL thread; callers reach it through queueEvent. Nulling surfaceRender also
     * makes getSurface return null.
     */
    private void releaseRenders() {
        if (surfaceRender != null) {
            surfaceRender.release();
            surfaceRender = null;
        }
        if (rgbaRender != null) {
            rgbaRender.release();
            rgbaRender = null;
        }
    }

    /**
     * Render type 1 is the SurfaceTexture render. Each frame the hardware decoder pushes into its
     * texture calls requestRender, which is what drives drawing in RENDERMODE_WHEN_DIRTY.
     */
    private void bindFrameListener() {
        // 类型1为surfaceTexture的render
        if(null != surfaceRender && surfaceRender.getRenderType() == 1){
            if(((SurfaceTextureBlendRender)surfaceRender).getSurfaceTexture()!= null) {
                ((SurfaceTextureBlendRender)surfaceRender).getSurfaceTexture()
                        .setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                            @Override
                            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                                //请求绘制一帧
                                requestRender();
                            }
                        });
            }
        }
    }

    /**
     * Set once the GL surface has a size; it gates startDecode and makes play calls return early
     * until the end or error path clears it.
     */
    public boolean isSurfaceCreate = false;            //surface创建完成
    /**
     * True from an accepted play call until the hide or error path finishes; it blocks overlapping
     * play requests.
     */
    public boolean isPlaying = false;                  //是否正在播放
    /**
     * Path asked for while a stop was in progress; queueHideView plays it once stopping is done.
     */
    public String tempFileBeforeStop = null;           //停止后需要播放的文件


    /**
     * Every constructor ends in configureGlView, which has to run before the view is attached,
     * since it installs the renderer.
     */
    public PlayView(Context context) {
        super(context);
        this.context = context;

        configureGlView();
    }

    public PlayView(Context context, IVideoPLay listener) {
        super(context);
        this.context = context;
        this.playListener = listener;

        configureGlView();
    }

    public PlayView(Context context, IVideoPLay listener, boolean useHardDecode) {
        super(context);
        this.context = context;
        this.playListener = listener;
        this.useHardDecode = useHardDecode;

        configureGlView();
    }

    public PlayView(Context context, boolean useHardDecode) {
        super(context);
        this.context = context;
        this.useHardDecode = useHardDecode;

        configureGlView();
    }


    /**
     * 配置surfaceview
     */
    private void configureGlView() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.setVisibility(GONE);
        setZOrderOnTop(true);
    }

    @Override
    public void setPlayListener(IVideoPLay listener) {

        playListener = listener;
    }

    /**
     * When true, onMeasure uses the normal measure spec instead of forcing the screen size.
     */
    public boolean measureDisable = false;

    public void setNotOnMeasure(boolean disable) {
        measureDisable = disable;
    }

    /**
     * Updates decoders that already exist; decoders created later take loop through their
     * constructor in initDecoders.
     */
    public void setLoopState(boolean loop) {
        this.loop = loop;
        if (hardDecoder != null) {
            hardDecoder.setLoop(loop);
        }
        if (softDecoder != null) {
            softDecoder.setLoop(this.loop);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureDisable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int defaultWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        int screenHeight = getUsableHeight(getContext());
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (screenHeight < heightSpecSize) {

            screenHeight = heightSpecSize;
        }

        setMeasuredDimension(defaultWidth, screenHeight);
    }

    /**
     * glthread
     *
     * @param gl
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        // Without a surface, a render or a known video size there is nothing to draw; that also
        // covers the time after the end callback zeroes the size.
        if (!isSurfaceCreate || activeRender == null || video_width <= 0 || video_height <= 0) {
            //view未创建， 视频不存在；

            return;
        }

        // computeCrop has to run before applyDimension, because applyDimension hands
        // mCropWidthFactor to the render.
        if (isSizeChanged && video_width > 0 && video_height > 0 && view_width > 0 && view_height > 0) {
            computeCrop();
            //view的重设置， 视频有裁剪
            applyDimension();
            isSizeChanged = false;
        }

        //decode pic to gl
        if (useHardDecode) {
            //直接去画即可，
            activeRender.drawFrame(null, 0, 0, false);
        } else {
            //软解使用解码后的像素数据，绘制前锁定
            synchronized (mFrameLock) {

                // Before the first decoded frame, mFrameReady is false and the software path draws
                // nothing.
                if(null != temppixels && mFrameReady){
                    //进行绘制
                    activeRender.drawFrame(temppixels, video_width, video_height, false);
                }
            }
        }

        // Counts draw calls, not decoded frames. For example at 40000 us per frame the 10th draw
        // reports 400000 us.
        if (mFrameTime > 0) {
            presentTimeUs = (long) (++decodeFrameIndex) * mFrameTime;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(null != playListener){
                        playListener.onProgress(presentTimeUs);
                    }
                }
            });
        }

        // shouldLog counts every call, so getFps reports roughly the frames drawn per second over
        // the 4 s window.
        if (mFPSTimer.shouldLog()) {

            LogUtils.getInstance().info(LOG_TAG, "onDrawFrame fps= " + mFPSTimer.getFps());
        }

        if (!mContentVisible) {

            //不可见的时候，就立即清除
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glFinish();
        }
    }

    /**
     * 配置view的尺寸
     */
    private void applyDimension() {


        if (isPortrait) {
            if (half_width < video_height) {

                //按照高为基准
                if (activeRender != null) {

                    activeRender.setCrop(mCropWidthFactor);
                    GLES20.glViewport(0, 0, view_width, view_height);
                }
            } else {

                // This 16:9 fallback applies only when half_width is 0.
                int pic_height = view_width * 9 / 16;//全屏模式
                if (half_width != 0) {
                    pic_height = view_width * video_height / half_width;//按宽度适配
                }
                int pic_top = view_height - pic_height;
                pic_top = pic_top * 2 / 3;

                if (activeRender != null) {
                    activeRender.setCrop(mCropWidthFactor);
                    GLES20.glViewport(0, pic_top, view_width, pic_height);
                }
            }
        } else {

            if (half_width * 9 >= video_height * 16) {
                //按高为基准
                if (activeRender != null) {

                    activeRender.setCrop(mCropWidthFactor);
                    GLES20.glViewport(0, 0, view_width, view_height);
                }

            } else {
                int pic_left = (view_width - view_height * half_width / video_height) / 2;
                int pic_width = view_height * half_width / video_height;

                if (activeRender != null) {
                    activeRender.setCrop(mCropWidthFactor);
                    GLES20.glViewport(pic_left, 0, pic_width, view_height);
                }
            }
        }
    }

    /**
     * Uses the same tests as applyDimension, so a crop factor is set only for the branches that
     * fill the whole viewport; in the fitted branches it is 0.
     */
    private void computeCrop() {

        if (isPortrait) {
            //竖屏
            if (half_width >= video_height) {

                //按照高为基准
                mCropWidthFactor = 0;
            } else {

                mCropWidthFactor = computeCrop(half_width, video_height, view_width, view_height);
            }
        } else {
            //横屏
            if (half_width * 9 >= video_height * 16) {
                //按高为基准
                mCropWidthFactor = computeCrop(half_width, video_height, view_width, view_height);

            } else {
                mCropWidthFactor = 0;
            }
        }
    }

    /**
     * 计算裁剪
     *
     * @param videoWidth
     * @param videoHeight
     * @param viewWidth
     * @param viewHeight
     * @return 裁剪系数
     */
    private float computeCrop(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {

        float result = 0;
        if (videoHeight == 0 || viewWidth == 0) {
            return result;
        }

        if (videoWidth == 0 || viewHeight == 0) {

            return result;
        }

        int n1 = videoHeight * viewWidth;
        int n2 = videoWidth * viewHeight;

        if (n1 == n2) {

            result = 0;
            LogUtils.getInstance().info(LOG_TAG, " crop 0");
        } else if (n1 > n2) {

            //按照高为基准      //裁剪在纹理上
            result = (float) viewHeight * videoWidth * 0.5f / viewWidth / videoHeight;
            result = 0.5f - result;
            LogUtils.getInstance().info(LOG_TAG, " crop height = " + result);
        } else {

            //按照宽为基准
            result = (float) viewWidth * videoHeight * 0.5f / viewHeight / videoWidth;
            result = result - 0.5f;
            LogUtils.getInstance().info(LOG_TAG, " crop width = " + result);
        }

        return result;
    }

    /**
     * 当view的尺寸有变化时回调
     *
     * @param gl
     * @param width
     * @param height
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        LogUtils.getInstance().verbose(LOG_TAG, "===================gl render onSurfaceChanged " + width + " h=" + height);

        gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

        view_width = width;
        view_height = height;

        isPortrait = width <= height;

        if (video_width > 0 && video_height > 0 && view_width > 0 && view_height > 0) {
            isSizeChanged = true;
        }

        // Only the first size change after a reset launches decoding; later resizes just reset the
        // layout flag. The decode thread is started from the handler thread, not the GL thread.
        if (!isSurfaceCreate) {

            //观察可否启动视频解码
            isSurfaceCreate = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //启动执行哪个解码线程
                    startDecode();
                }
            });
        }
    }

    /**
     * mFrameTime is cleared so no progress is reported until the new stream's format arrives. A
     * stop requested before the surface existed is finished here through the end callback, which
     * hides the view and replays any pending path.
     */
    private void startDecode() {

        mFrameTime = 0;
        if (mStopping) {
            decodeListener.onVideoDecodeEnd();
            return;
        }
        if (useHardDecode) {
            decodeThread = new Thread(hardDecodeTask);
            decodeThread.start();
        } else {

            decodeThread = new Thread(softDecodeTask);
            decodeThread.start();
        }
    }

    /**
     * 当gl上下文创建时调用，在opengl线程中执行
     *
     * @param gl
     * @param config
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        LogUtils.getInstance().verbose(LOG_TAG, "===================gl render onSurfaceCreated");
        //初始化变量
        initDecoders();
    }


    @Override
    public void playAssetsFile(String filepath) {

        LogUtils.getInstance().info(LOG_TAG, " playAssetsFile , want to play filename =" + filepath);
        // Rejected while isPlaying or isSurfaceCreate is still set from earlier playback, until
        // the end or error path clears both.
        if (isPlaying) {

            LogUtils.getInstance().info(LOG_TAG, " playAssetsFile , one has played , return");
            return;
        }

        if (isSurfaceCreate) {

            LogUtils.getInstance().info(LOG_TAG, " playAssetsFile , view not ready , return ");
            return;
        }

        isPlaying = true;
        //文件拷贝至files目录
        String filePath = copyAssetToFiles(filepath);

        if (null != filePath) {
            mFilepath = filePath;
            // Clearing activeRender keeps onDrawFrame idle until a decode task picks a render.
            activeRender = null;

            //解码前的准备
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onResume starts the GL thread. Making the view visible creates the surface,
                    // and that leads to onSurfaceCreated, onSurfaceChanged and startDecode.
                    onResume();
                }
            }).start();

            this.setVisibility(VISIBLE);
        } else {

            LogUtils.getInstance().verbose(LOG_TAG, "assets file , get error");
            notifyPlayError(-1);
            isPlaying = false;
        }

    }

    @Override
    public void playFile(String filepath) {
        // The path is saved before the isPlaying gate, so a request made during a stop is kept
        // even though this call returns early.
        if(mStopping){
            tempFileBeforeStop = filepath;
        }else{
            tempFileBeforeStop = null;
        }
        LogUtils.getInstance().verbose(LOG_TAG, " playFile , want to play filepath =" + filepath);
        if (isPlaying) {

            LogUtils.getInstance().info(LOG_TAG, " playFile , one has played , return");
            return;
        }

        if (isSurfaceCreate) {

            LogUtils.getInstance().info(LOG_TAG, " playFile , view not ready , return ");
            return;
        }

        isPlaying = true;
        // A missing file posts onError(-1) and resets isPlaying, so the next call is accepted.
        if (isFileExists(filepath)) {
            mFilepath = filepath;
            activeRender = null;

            //解码前的准备
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onResume();
                }
            }).start();

            this.setVisibility(VISIBLE);
        } else {

            LogUtils.getInstance().verbose(LOG_TAG, " file , get error");
            //通知 播放失败
            notifyPlayError(-1);
            isPlaying = false;
        }
    }

    /**
     * 外部调用
     */
    @Override
    public void stop() {
        LogUtils.getInstance().info(LOG_TAG, "==============PlayView Stop");
        if(!isSurfaceCreate){
            // No decoder runs yet; startDecode ends the playback instead of starting one.
            if (isPlaying) {
                mStopping = true;
            }
            return;
        }
        //停止
        if(useHardDecode){
            if(hardDecoder!=null){
                hardDecoder.stop();
            }
        }else{
            if(softDecoder!=null){
                softDecoder.stop();
            }
        }
        // mStopping is read later by startDecode and by queueHideView's final step, which clears
        // it and replays tempFileBeforeStop.
        mStopping=true;
    }

    /**
     * gl线程执行
     */
    private void queueHideView() {

        queueEvent(new Runnable() {
            @Override
            public void run() {

                releaseRenders();
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtils.getInstance().info(LOG_TAG,"==============PlayView set gone");
                        PlayView.this.setVisibility(GONE);
                    }
                });

                //等待隐藏成功后， 再切换为stop
                long startime = System.currentTimeMillis();
                while(PlayView.this.getVisibility() != GONE){
                    LogUtils.getInstance().info(LOG_TAG,"==============PlayView wait set GONE");
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    long current = System.currentTimeMillis();
                    if(current - startime > 3000){
                        LogUtils.getInstance().info(LOG_TAG,"==============PlayView set GONE time out");
                        break;
                    }
                }
                LogUtils.getInstance().info(LOG_TAG,"==============PlayView set GONE over");
                isPlaying = false;
                isSurfaceCreate = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (playListener != null) {
                            playListener.onComplete();
                        }
                    }
                });
                if(mStopping) {
                    //停止中播放了新的url
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mStopping = false;
                            if(tempFileBeforeStop != null)
                            {
                                LogUtils.getInstance().info(LOG_TAG,"==============stopping need play file again");
                                //停止中播放了新的url 立即播放
                                playFile(tempFileBeforeStop);
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * Counts frames over a 4000 ms logging window.
     */
    public IntervalFpsLogTimer mFPSTimer=new IntervalFpsLogTimer(4000);

    /**
     * 设置view的可见性
     *
     * @param visiable
     */
    @Override
    public void setContentVisible(boolean visiable) {
        mContentVisible = visiable;
    }

    @Override
    public boolean getContentVisible() {
        return mContentVisible;
    }

    /**
     * Any exception while checking is treated as the file not existing.
     */
    private boolean isFileExists(String file) {

        try {
            // 查找本地路径下是否存在该文件
            File f = new File(file);
            if (f.exists()) {
                LogUtils.getInstance().info(LOG_TAG, file + "--------->file have exist");
                return true;
            } else {
                LogUtils.getInstance().info(LOG_TAG, file + "---------->file not exists");
                return false;
            }
        } catch (Exception e) {
            LogUtils.getInstance().info(LOG_TAG, "--------->fileIsExists exception");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An earlier copy in the files directory is reused as is. The buffer is sized from
     * available(), taken as the asset's full length. The read loop stops early at end of stream
     * and only the bytes actually read are written.
     */
    private String copyAssetToFiles(String filename) {
        String path = context.getFilesDir() + "/" + filename;

        if (isFileExists(path)) {
            return path;
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            AssetManager asset_manager = context.getAssets();
            inputStream = asset_manager.open(filename);

            int len = inputStream.available();
            LogUtils.getInstance().info(LOG_TAG, "*********length = ********" + len);

            byte[] buffer = new byte[len];
            int off = 0;
            while (off < len) {
                int n = inputStream.read(buffer, off, len - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }

            // The copy is written next to path and renamed to path once complete.
            File tempFile = new File(path + ".tmp");
            tempFile.getParentFile().mkdirs();
            fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(buffer, 0, off);
            fileOutputStream.flush();

            // Returns null if the rename fails, and also on any IOException; the streams are
            // closed in finally either way.
            return tempFile.renameTo(new File(path)) ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {

                try {
                    inputStream.close();
                    inputStream = null;
                } catch (IOException e) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                    fileOutputStream = null;
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns null when the SurfaceTexture render is missing or of another type, and
     * hardDecodeTask then skips decoding.
     */
    private Surface getSurface() {

        if (surfaceRender != null && surfaceRender instanceof SurfaceTextureBlendRender) {

            return ((SurfaceTextureBlendRender) surfaceRender).getSurface();
        }
        return null;
    }

    /**
     * Read by startDecode, so the change takes effect at the next decode start.
     */
    @Override
    public void setHardwareDecode(boolean enable) {
        useHardDecode = enable;
    }


    /**
     * 简单的计时器
     */
    public static class IntervalLogTimer {
        public long lastLogTime = 0;
        public long intervalMs = 0;

        /**
         * Backdated by interval + 1 ms, so the first shouldLog call returns true.
         */
        public IntervalLogTimer(int ms) {
            this.intervalMs = ms;
            this.lastLogTime = System.currentTimeMillis() - this.intervalMs - 1;
        }

        /**
         * Returns true at most once per interval, and only after strictly more than intervalMs has
         * passed since the last true.
         */
        public boolean shouldLog() {
            long accurrentTime = System.currentTimeMillis();
            if ((this.lastLogTime + this.intervalMs) < accurrentTime) {
                this.lastLogTime = System.currentTimeMillis();
                return true;
            }

            return false;
        }
    }

    //记录帧率计数器
    public static class IntervalFpsLogTimer extends IntervalLogTimer {
        public int frameCount = 0;

        public IntervalFpsLogTimer(int ms) {
            super(ms);
        }

        @Override
        public boolean shouldLog() {
            frameCount++;
            return super.shouldLog();
        }

        /**
         * Divides the frames counted since the last call by the interval in seconds, for example
         * 100 frames over 4000 ms gives 25, and then resets the count. The result matches real fps
         * only when called right after shouldLog returns true.
         */
        public int getFps() {
            int fps;
            if (intervalMs != 0) {
                fps = frameCount * 1000 / (int) intervalMs;
            } else {
                fps = frameCount;
            }
            frameCount = 0;
            return fps;
        }
    }

    public static int getUsableHeight(Context ctx){
        return getScreenHeight(ctx) - getStatusBarHeight(ctx);
    }

    /**
     * The lookup runs once and is cached statically. A missing or non-positive resource falls back
     * to 25 dp, for example 75 px at density 3.
     */
    public static int getStatusBarHeight(Context ctx) {
        int statusBarHeight1 = -1;
        if(PlayView.statusBarHeight != -1){
            return PlayView.statusBarHeight;
        }
        //获取status_bar_height资源的ID
        int resourceId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight1 = ctx.getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight1 <= 0) {
            statusBarHeight1 = dpToPx(ctx, 25);
        }
        PlayView.statusBarHeight = statusBarHeight1;

        return statusBarHeight1;
    }


    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel; for example 25 dp at density 2.75 is 68.75 + 0.5 = 69.25,
        // giving 69.
        return (int) ((double) dpValue * scale + 0.5d);
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

}
