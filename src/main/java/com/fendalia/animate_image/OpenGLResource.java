/*
 * Runs one texture's GL work on a private HandlerThread. The request methods only post messages,
 * and OpenGLCallback handles them one at a time on that thread; the exception is EGL teardown,
 * which dispose hands to ThreadManager. Callers must send init before frames, because a frame that
 * arrives before init has run is logged and dropped. Each frame bitmap is uploaded into a
 * BitmapTexture, which is created on the first frame and updated on later ones. The texture is
 * then drawn and rendered, and the first rendered frame notifies the listener once. Dispose stops
 * rendering, frees the texture, waits for EGL teardown and quits the thread.
 */
package com.fendalia.animate_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.fendalia.animate_image.renderer.BitmapTexture;
import com.fendalia.animate_image.renderer.OpenGlRenderer2;
import com.fendalia.animate_image.webp.WebpDrawable;
import com.tencent.pridator.log.MLog;

import io.flutter.view.TextureRegistry;

import java.util.concurrent.CountDownLatch;

public class OpenGLResource {
    public static final String TAG = "OpenGLResource";
    public final Object lock = new Object();
    public Context context;

    public class OpenGLCallback implements Handler.Callback {
        public static final int MSG_INIT = 1;
        public static final int MSG_DISPOSE = 2;
        public static final int MSG_FRAME = 3;
        /**
         * The Flutter texture entry id; in this class it appears only in log lines.
         */
        public long         textureId;
        /**
         * Together with firstFramePending, this keeps the first-frame callback from firing more
         * than once.
         */
        public boolean firstFrameSent = false;

        public OpenGLCallback(long id) {
            textureId = id;
        }

        @Override public boolean handleMessage(Message msg) {
            if (msg.what == MSG_INIT) {
                // Init runs renderer.init() at most once, so a repeated requestInit does nothing.
                if (!glInitialized) {
                    Log.d(TAG, "init :"+textureId);
                    renderer.init();
                    glInitialized = true;
                }
                return true;
            } else if (msg.what == MSG_DISPOSE) {
                Log.d(TAG, "dispose:"+textureId);
                renderer.stop();
                if (texture != null) {
                    texture.release();
                }
                // The posted runnable releases this single-count latch even when renderer is
                // already null, so the await below can return.
                CountDownLatch latch = new CountDownLatch(1);
                // EGL teardown runs on another thread; wait for it before quitting this one
                ThreadManager.getInstance().post(3, new Runnable() {
                    @Override public void run() {
                        if (renderer != null) {
                            renderer.disposeEgl();
                        }
                        latch.countDown();
                    }
                });
                try {
                    latch.await();
                    // renderer is cleared only after the latch opens, because the teardown
                    // runnable still reads it until then.
                    renderer = null;
                    if (handler != null) {
                        handler.removeCallbacks(null);
                    }
                    // Once the looper quits, messages still queued or sent later are not
                    // processed, so requests after dispose have no effect.
                    if (renderThread != null) renderThread.quit();
                    Log.d(TAG, "dispose done:"+textureId);
                } catch (Exception e) {
                    MLog.logError(TAG, "disposeEGL error"+e.getMessage());
                }
                return false;
            } else if (msg.what == MSG_FRAME) {
                if (!glInitialized) {
                    Log.d(TAG, "gl not init");
                    // A frame that arrives before init is not kept for a retry, so its bitmap is
                    // never shown.
                    return false;
                }
                Bitmap bitmap = (Bitmap)msg.obj;
                // The first frame creates the texture and loads it from the bitmap; later frames
                // call update() on the same texture.
                if (texture == null) {
                    texture = new BitmapTexture(context, bitmap);
                    texture.load();
                } else {
                    texture.update(bitmap);
                }
                texture.draw();
                renderer.render();
                // firstFramePending is cleared on the first rendered frame even when no listener
                // is set. A listener set after that point never receives the callback.
                if (firstFramePending) {
                    Log.d(TAG, "loadtime first frame:"+textureId);
                    if (!firstFrameSent) {
                        if (getFirstFrameListener(OpenGLResource.this) != null) {
                            firstFrameSent = true;
                            getFirstFrameListener(OpenGLResource.this).onFirstFrame();
                        }
                    }
                    firstFramePending = false;
                }
                return false;
            }
            return false;
        }
    }

    public WebpDrawable.FirstFrameListener firstFrameListener;

    public OpenGlRenderer2 renderer;
    public HandlerThread   renderThread;
    public Handler         handler;
    public BitmapTexture   texture;
    public int reserved;
    public boolean firstFramePending = true;
    public boolean glInitialized;

    public OpenGLResource(TextureRegistry.SurfaceTextureEntry textureEntry, Context context) {
        // The thread must be started before getLooper() is called, so that the Handler has a
        // running looper to bind to.
        renderThread = new HandlerThread("webpThread"+textureEntry.id());
        renderThread.start();
        handler = new Handler(renderThread.getLooper(), new OpenGLCallback(textureEntry.id()));
        renderer = new OpenGlRenderer2(textureEntry);
        this.context = context;
    }

    public void requestInit() {
        handler.obtainMessage(OpenGLCallback.MSG_INIT, null).sendToTarget();
    }

    public void requestDispose() {
        handler.obtainMessage(OpenGLCallback.MSG_DISPOSE, null).sendToTarget();
    }

    public void requestFrame(Bitmap bitmap) {
        // The bitmap is passed by reference and read later on the render thread, after this method
        // has returned.
        handler.obtainMessage(OpenGLCallback.MSG_FRAME, bitmap).sendToTarget();
    }

    public void setFirstFrameListener(WebpDrawable.FirstFrameListener firstFrameListener) {
        this.firstFrameListener = firstFrameListener;
    }

    public static WebpDrawable.FirstFrameListener getFirstFrameListener(OpenGLResource resource) {
        return resource.firstFrameListener;
    }
}
