/*
 * Renders decoded video frames into a GL view placed inside a host FrameLayout and drives the view
 * helper through its lifecycle. attachView builds the GLRootView and helper once per attach and
 * registers a local video source under RENDER_KEY. renderFrame then forwards each frame's pixels
 * under that same key to the shared GraphicRendererMgr and records the frame size. detachView
 * removes the view and calls destroy, which stops rendering and drops the helper and view
 * references. stop pauses the helper on a daemon thread with a bounded wait, so the caller is not
 * held for as long as a blocked pause lasts.
 */
package com.tencent.mediasdk.opensdkrtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.mediasdk.opensdk.videoRender.VideoViewHelper;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRender;
import com.tencent.interfaces.IStreamPacket;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class VideoRenderPlugin implements IRender
{
    /**
     * Single source id, used as the self id, as the local video key and as the key sent with every
     * frame, so these three uses must stay equal for frames to reach this view.
     */
    public static final String RENDER_KEY = "10000";

    public static final String LOG_TAG = "MediaPESdk|RtmpPlayer";

    /**
     * Created in attachView and cleared in destroy; each helper call below checks it for null, so
     * calls before attach or after destroy do nothing.
     */
    public VideoViewHelper viewHelper = null;

    public FrameLayout frameLayout = null;

    public GLRootView glRootView = null;

    public Context context = null;

    public int renderState = 0;

    /**
     * Only one listener is held; addLifeListener replaces any earlier one.
     */
    public IRenderLifeListener lifeListener = null;

    /**
     * Size of the most recent frame passed to renderFrame; both stay 0 until the first frame
     * arrives.
     */
    public int frameWidth = 0;
    public int frameHeight = 0;

    @Override
    public boolean attachView(View view)
    {
        // context doubles as the attached flag: a second attachView without a destroy in between
        // does nothing and still returns true.
        if (context == null)
        {
            context = view.getContext();

            glRootView = new GLRootView(context);
            // The cast requires the view to be a FrameLayout; any other view type throws
            // ClassCastException.
            frameLayout = (FrameLayout)view;
            // -1 for both dimensions is MATCH_PARENT, so the GL view fills the frame layout.
            frameLayout.addView(glRootView, new FrameLayout.LayoutParams(-1, -1));

            viewHelper = new VideoViewHelper(view.getContext(), glRootView);
            // startRendering needs viewHelper to be set already; called earlier, it would silently
            // do nothing.
            startRendering();
            LogUtils.getInstance().info(LOG_TAG, "video SurfaceTexutre create in");

            if (lifeListener != null)
            {
                lifeListener.onCreate();
            }
        }

        return true;
    }

    @Override
    public boolean detachView(View view)
    {
        if (frameLayout != null)
        {
            // The GL view is removed before destroy runs, because destroy sets frameLayout to
            // null.
            frameLayout.removeView(glRootView);
        }
        return destroy();
    }

    @Override
    public boolean destroy()
    {
        // Guarded by context, so the teardown runs once per attach; repeated calls only return
        // true.
        if (context != null)
        {
            // Rendering is stopped while viewHelper is still non-null; once it is cleared,
            // stopRendering would be a no-op.
            stopRendering();
            context = null;

            viewHelper.onDestroy();
            viewHelper = null;
            glRootView = null;
            frameLayout = null;

            LogUtils.getInstance().info(LOG_TAG, "video SurfaceTexutre onDestroy in");

            if (lifeListener != null)
            {
                lifeListener.onDestroy();
            }
        }
        return true;
    }

    public void stopRendering()
    {
        if (viewHelper != null)
        {
            // Marks the local source as having no video under the same key that startRendering
            // registered.
            viewHelper.setLocalHasVideo(false, false, RENDER_KEY);
        }
    }

    public void startRendering()
    {
        if (viewHelper != null)
        {
            viewHelper.setSelfId(RENDER_KEY);
            viewHelper.setLocalHasVideo(true, false, RENDER_KEY);
        }
    }

    @Override
    public void start()
    {
        if (viewHelper != null)
        {
            viewHelper.onResume();
        }
    }

    /**
     * pauses the view on a helper thread; if that times out, retries with a resume before the pause
     */
    @Override
    public void stop()
    {
        LogUtils.getInstance().info(LOG_TAG, "VideoRenderYUV420P stop called");
        if (null != viewHelper)
        {
            // If onPause blocks, a second thread is started. The log line after awaitFinish is
            // written only when the lock was acquired within 500 ms.
            VideoRenderStopThread stop = new VideoRenderStopThread(false);
            try
            {
                stop.start();
                // awaitFinish throws InterruptedException when this thread is interrupted
                // while waiting for the lock, or when the wait times out, so the
                // resume-and-pause retry runs.
                stop.awaitFinish(500);

                LogUtils.getInstance().info(LOG_TAG, "VideoRenderYUV420P stop normally");
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
                LogUtils.getInstance().info(LOG_TAG, "VideoRenderYUV420P stop timeout , try to resume and stop");
                // The retry thread resumes before pausing; with its own 500 ms wait, stop is
                // bounded by about two such waits once each thread has begun running.
                VideoRenderStopThread resumeAndStop = new VideoRenderStopThread(true);
                try
                {
                    resumeAndStop.start();
                    resumeAndStop.awaitFinish(500);
                    LogUtils.getInstance().info(LOG_TAG, "VideoRenderYUV420P stop timeout , try to resume and stop success");
                }
                catch (InterruptedException ie)
                {
                    ie.printStackTrace();
                    // Both threads are daemons, so a pause that ignores the interrupt still does
                    // not keep the VM from exiting.
                    stop.interrupt();
                    resumeAndStop.interrupt();
                    LogUtils.getInstance().info(LOG_TAG, "VideoRenderYUV420P stop timeout , try to resume and stop fail");
                }
            }
        }
    }

    @Override
    public Bitmap captureBitmap()
    {
        return null;
    }

    @Override
    public void setRenderMode(int renderMode)
    {
    }

    @Override
    public int getRenderMode()
    {
        return frameWidth;
    }

    @Override
    public void setRenderState(int renderState)
    {
    }

    @Override
    public int getRenderState()
    {
        return frameHeight;
    }

    @Override
    public void setRenderSize(int emptyWidth, int emptyHeight)
    {

    }

    @Override
    public void setStreamPacket(IStreamPacket streamPacket)
    {

    }

    @Override
    public boolean renderFrame(IAVFrame avFrame)
    {
        // The cast requires a VideoFrame; any other IAVFrame implementation throws
        // ClassCastException.
        VideoFrame frame = (VideoFrame) avFrame;
        if (lifeListener != null)
        {
            lifeListener.onDraw();
        }

        // A byte array takes priority over a buffer; a frame with neither is not sent, but its
        // size is still recorded and true is returned.
        if(frame.data != null)
            GraphicRendererMgr.getInstance().sendFrame2GLRender(
                    RENDER_KEY, frame.data,
                    frame.width, frame.height, frame.format);
        else if(frame.buffer != null)
            GraphicRendererMgr.getInstance().sendFrameByteBuffer2GLRender(
                    RENDER_KEY, frame.buffer,
                    frame.width, frame.height, frame.format);

        int frameWidth = frame.width;
        int frameHeight = frame.height;

        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        return true;
    }

    @Override
    public int getFrameCount()
    {
        return 0;
    }

    @Override
    public void onSurfaceReady()
    {

    }

    @Override
    public void onSurfaceLost()
    {

    }

    public boolean isReady()
    {
        return true;
    }

    @Override
    public void addLifeListener(IRenderLifeListener rll)
    {
        this.lifeListener = rll;
    }

    /**
     * a thread to call viewHelper.onPause with timeout limited
     * 
     */
    public class VideoRenderStopThread extends Thread
    {

        public ReentrantLock lock = new ReentrantLock();
        /**
         * volatile so the polling loop in awaitFinish sees the write from run; it is set only
         * after run holds the lock, so the timed tryLock cannot succeed before run has begun.
         */
        public volatile boolean finished = false;

        public boolean resumeFirst = false;

        public VideoRenderStopThread(boolean resume)
        {
            resumeFirst = resume;
            setDaemon(true);
        }

        public void awaitFinish(int timeout) throws InterruptedException
        {
            // Polls every 10 ms until run has taken the lock; only after that point does the timed
            // tryLock mean waiting for the pause to end.
            while (finished == false)
            {
                try
                {
                    Thread.sleep(10);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
            try
            {
                // With timeout 500: if onPause takes 200 ms, the lock is acquired, released, and
                // the method returns; if it takes 800 ms, tryLock gives up at 500 ms and
                // InterruptedException is thrown.
                if (lock.tryLock(timeout, TimeUnit.MILLISECONDS))
                {
                    lock.unlock();
                }
                else
                {
                    throw new InterruptedException("timeout");
                }
            }
            catch (InterruptedException e)
            {
                throw e;
            }
            catch (IllegalMonitorStateException ie)
            {
                throw ie;
            }
        }

        @Override
        public void run()
        {
            try
            {
                // The lock is taken before finished is set, so any waiter released from polling
                // finds the lock already held.
                lock.lock();
                finished = true;
                if (resumeFirst)
                {
                    if (viewHelper != null)
                    {
                        LogUtils.getInstance().info(LOG_TAG,
                            "VideoRenderStopThread call onResume and onPause start");
                        viewHelper.onResume();
                        viewHelper.onPause();
                        LogUtils.getInstance().info(LOG_TAG,
                            "VideoRenderStopThread call onResume and onPause end");
                    }
                }
                else
                {
                    if (viewHelper != null)
                    {
                        LogUtils.getInstance().info(LOG_TAG, "VideoRenderStopThread call onPause start");
                        viewHelper.onPause();
                        LogUtils.getInstance().info(LOG_TAG, "VideoRenderStopThread call onPause end");
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                LogUtils.getInstance().verbose(LOG_TAG, "VideoRenderStopThread exception:" + e.getMessage());
            }
            finally
            {
                // Released in finally, so an onPause that throws still lets awaitFinish acquire
                // the lock.
                lock.unlock();
            }
            LogUtils.getInstance().info(LOG_TAG, "VideoRenderYUV420P stop thread end");
        }
    }
}
