/*
 * A GLSurfaceView renderer that draws a SurfaceTexture-backed external texture through one shader
 * program and a swappable director that owns the camera matrices. The frame callback only sets a
 * flag under the renderer's lock. The GL thread clears that flag in drawFrame, updates the texture
 * image, binds it and hands the draw to the director. Mode switches replace the director when its
 * class no longer fits, change the program geometry and start or stop the sensor controller, whose
 * rotation increments come back as drags through onScroll. After the first resize, later resizes
 * wait until the next frame.
 */
package com.tencent.common.render;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MVGLRender implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    public final static String TAG = MVGLRender.class.getSimpleName();

    public static final int MODE_NORMAL = 0x65;
    public static final int MODE_360 = 0x66;
    public static final int MODE_360_STEREO = 0x67;

    public static final int GL_TEXTURE_EXTERNAL_OES = 0x8D65;


    /**
     * MODE_NORMAL uses an MVNormalDirector, and both 360 modes share one MV360Director.
     */
    public AbsMVDirector director;
    public MVRenderProgram program;

    public MV360SensorController sensorController;

    public int[] textureIds = new int[1];
    public SurfaceTexture surfaceTexture;

    public boolean resetPending = false;

    /**
     * A width of 0 means no size has been received yet; a pendingWidth of 0 means no resize is
     * waiting.
     */
    public int width, height;
    public int pendingWidth, pendingHeight;

    public int rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public Context context;

    public interface Listener {
        void onSurfaceTextureReady(SurfaceTexture surface);
    }

    public Listener listener;

    /**
     * Makes no GL calls; GL objects are created in onSurfaceCreated on the GL thread. The sensor
     * listener is installed here, but the sensors start only when a 360 mode is chosen.
     */
    public MVGLRender(Context context) {
        this.context = context;
        program = new MVRenderProgram();
        director = new MVNormalDirector();
        textureIds[0] = -1; // -1 marks the texture as not yet created
        sensorController = new MV360SensorController(this.context);
        setupSensor();
    }

    /**
     * When the surface is created again, the old texture belonged to the lost context, so the old
     * SurfaceTexture is released and a new texture and SurfaceTexture are made and announced. The
     * listener must be set before onSurfaceCreated to be told.
     */
    private void setupTexture() {
        if (textureIds[0] != -1 && surfaceTexture != null) {
            surfaceTexture.release();
        }
        GLES20.glGenTextures(1, textureIds, 0);
        surfaceTexture = new SurfaceTexture(textureIds[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        if (listener != null) {
            listener.onSurfaceTextureReady(surfaceTexture);
        }
        // Nearest filtering when minifying, linear filtering when magnifying.
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
    }

    private void initProgram() {
        program.loadGeometry(this.context);
    }

    private void loadProgram() {
        // Runs only from onSurfaceCreated, whose context is new, so a program of the lost context
        // is built again too.
        program.loadProgram(this.context);
    }

    public long lastLogTime = 0;
    public boolean frameAvailable = false;

    private void drawFrame() {
        // The flag is read and cleared under the same lock that onFrameAvailable holds, so a frame
        // that arrives during this block is still flagged for the next draw. updateTexImage must
        // run on the GL context's thread, which is why it runs here.
        synchronized (this) {
            if (frameAvailable) {
                surfaceTexture.updateTexImage();
                frameAvailable = false;
            }
        }
        GLES20.glUseProgram(program.getProgramId());
        // clear color buffer
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // input texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, textureIds[0]);
        // Points the sampler uniform at texture unit 0, the unit activated above.
        GLES20.glUniform1i(program.getTextureHandle(), 0);
        // draw
        director.onDraw(program, width, height);
        // flush
        GLES20.glFinish();
    }

    private void setupSensor() {
        if (sensorController != null && (!sensorController.isRegistered())) {
            sensorController.setListener(new MV360SensorController.SensorChangeListener() {

                @Override
                public void onRotationChanged(float deltaX, float deltaY, float deltaZ) {
                    // Sensor increments take the same path as user drags, so they get the same
                    // screen-rotation remapping.
                    MVGLRender.this.onScroll(deltaX, deltaY);
                }

                @Override
                public void onInitialPitch(float pitch) {
                    // The reported pitch is not passed on; the director resets its own angles
                    // instead.
                    getDirector(MVGLRender.this).onInit();
                }

            });
        }
    }

    private void prepareAndDraw() {
        // Runs on the GL thread, so a deferred size is applied, and the viewport changed, just
        // before drawing.
        if (pendingWidth != 0) {
            width = pendingWidth;
            height = pendingHeight;
            pendingWidth = 0;
            // update view port
            GLES20.glViewport(0, 0, width, height);
        }
        // draw
        drawFrame();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        prepareAndDraw();
    }

    @Override
    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        long time = System.currentTimeMillis();
        // Logs at most once every 10 s.
        if (time - lastLogTime >= 10000) {
            Log.d(TAG, "onFrameAvailable");
            lastLogTime = time;
        }
        frameAvailable = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        resize(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The texture and SurfaceTexture are created first, then the program is compiled, then its
        // geometry is loaded.
        setupTexture();
        loadProgram();
        initProgram();
    }

    private void resize(int width, int height) {
        // defer resize to next onDraw
        if (this.width != 0) {
            pendingWidth = width;
            pendingHeight = height;
        } else {
            this.width = width;
            this.height = height;
            pendingWidth = 0;
        }
        director.onSurfaceChanged(this.width, this.height);
    }

    public void requestReset() {
        resetPending = true;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return director.onTouchEvent(event);
    }

    /**
     * Example in LANDSCAPE: a delta of (3, 4) becomes onDrag(4, -3); REVERSE_LANDSCAPE gives
     * onDrag(-4, 3). Returns the director's result, which is false in normal mode.
     */
    public boolean onScroll(float deltaX, float deltaY) {
        boolean success = false;
        if (rotation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            success = director.onDrag(deltaY, -deltaX);
        } else if (rotation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            success = director.onDrag(-deltaY, deltaX);
        } else {
            success = director.onDrag(deltaX, deltaY);
        }
        return success;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public static AbsMVDirector getDirector(MVGLRender glRender) {
        return glRender.director;
    }

    public void setMode(int mode) {
        switchMode(mode, true);
    }

    /**
     * The current director is kept when its class fits, so switching between MODE_360 and
     * MODE_360_STEREO keeps yaw and pitch. An unknown mode keeps the director but still reaches
     * setGeometryForMode.
     */
    private void applyMode(int mode, boolean force) {
        if (mode == MODE_NORMAL) {
            if (director == null || (!(director instanceof MVNormalDirector))) {
                director = new MVNormalDirector();
            }
        } else if (mode == MODE_360) {
            if (director == null || (!(director instanceof MV360Director))) {
                director = new MV360Director();
            }
            ((MV360Director) director).setMode(mode);
        } else if (mode == MODE_360_STEREO) {
            if (director == null || (!(director instanceof MV360Director))) {
                director = new MV360Director();
            }
            ((MV360Director) director).setMode(mode);
        }

        program.setGeometryForMode(mode);
    }

    public void setSwapAxes(boolean swapAxes) {
        director.onVisibilityChanged(swapAxes);
    }

    /**
     * Starts at MODE_NORMAL to match the constructor's MVNormalDirector, so calling
     * setMode(MODE_NORMAL) first returns early.
     */
    public int mode = MODE_NORMAL;

    /**
     * Setting the same mode again does nothing. Normal mode stops the sensors; either 360 mode
     * starts them if they are not already running.
     */
    public void switchMode(int mode, boolean isEffect) {
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        applyMode(this.mode, isEffect);

        if (this.mode == MODE_NORMAL) {
            sensorController.stop();
        } else if (!sensorController.isRegistered()) {
            sensorController.start();
        }
    }

    /**
     * Takes an ActivityInfo.SCREEN_ORIENTATION_* value; only the two landscape values change how
     * onScroll remaps deltas.
     */
    public void setRotation(int orientation) {
        this.rotation = orientation;
    }
}
