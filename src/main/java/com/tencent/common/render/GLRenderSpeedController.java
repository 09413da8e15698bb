/*
 * Paces frame requests for a GL view through an IGLRenderCallback. The fixed-rate modes switch the
 * view to render-when-dirty and start a single-thread scheduled timer that calls requestFrame
 * every 1000/fps ms. MODE_ON_DEMAND stops the timer and sets the view to RENDERMODE_CONTINUOUSLY,
 * and MODE_STOP stops the timer and leaves the view dirty-driven. setMode records the mode and
 * applies it, while pause applies MODE_STOP without changing the recorded mode, so resume can
 * reapply it. The timer and its executor are created and torn down together under the object's
 * lock.
 */
package com.tencent.common.render;

import android.opengl.GLSurfaceView;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IGLRenderCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class GLRenderSpeedController {

    public static final String TAG = "MediaSdk|GLRenderSpeedController";
    /**
     * Each use copies this into a local and null-checks the copy, so a release() that nulls it
     * from another thread between the check and the call cannot cause a NullPointerException.
     */
    public IGLRenderCallback callback = null;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

    public static final int MODE_STOP = 0;
    public static final int MODE_15_FPS = 1;
    public static final int MODE_20_FPS = 2;
    public static final int MODE_25_FPS = 3;
    public static final int MODE_30_FPS = 4;
    public static final int MODE_ON_DEMAND = 5;
    /**
     * Non-null while a timer is scheduled; startTimer will not schedule a second task while this
     * is set.
     */
    public Future<?> timerTask;
    public ScheduledExecutorService executor;

    /**
     * The last requested mode. The constructor does not apply it, so nothing happens to the view
     * until setMode or resume is called.
     */
    public int mode = MODE_ON_DEMAND;

    public GLRenderSpeedController(IGLRenderCallback callback) {
        executor = null;
        this.callback = callback;
    }

    /**
     * The executor is created lazily, and a task is scheduled only if none exists, so a second
     * call with another fps keeps the old rate. applyMode therefore always calls stopTimer first.
     * The period uses integer division: 15 fps gives 66 ms, 20 gives 50, 25 gives 40 and 30 gives
     * 33. The initial delay of 0 requests the first frame at once, and fps must be non-zero.
     */
    private void startTimer(int fps) {
        synchronized (this) {
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor(new MyThreadFactory());
            }
            if (timerTask == null) {
                timerTask = executor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        IGLRenderCallback cb = callback;
                        if (cb != null) {
                            cb.requestFrame();
                        }
                    }
                }, 0, 1000 / fps, TimeUnit.MILLISECONDS);
                LogUtils.getInstance().debug(TAG, "startTimer mTimerTask.hashCode()==", timerTask.hashCode());
            }
        }
    }

    private void stopTimer() {
        synchronized (this) {
            if (timerTask != null) {
                // Clearing both fields lets the next startTimer build a fresh executor, because a
                // shut-down executor cannot accept new tasks.
                timerTask.cancel(false); // false表示让正在执行的task执行完
                LogUtils.getInstance().debug(TAG, "stopTimer mTimerTask.hashCode()==", timerTask.hashCode());
                timerTask = null;
            }
            if (executor != null) {
                executor.shutdown();
                executor = null;
            }
        }
    }

    /**
     * The callback is still set when MODE_STOP is applied, so the view is switched to
     * render-when-dirty before the callback is dropped. Ticks already running after this then see
     * null and do nothing.
     */
    public void release() {
        applyMode(MODE_STOP);
        callback = null;
    }

    /**
     * Returns early on an unchanged mode. After pause(), calling setMode with the still-recorded
     * mode does nothing, so resume() is what restarts the timer.
     */
    public synchronized void setMode(@Mode int modeNew) {
        if (mode == modeNew) {
            return;
        }
        LogUtils.getInstance().verbose(TAG, "GLRenderSpeedController setMode last = " + mode + " , current =" +
                modeNew);
        mode = modeNew;
        applyMode(mode);
    }

    /**
     * Every branch stops the old timer before anything else, so a rate change replaces the timer
     * rather than stacking a second one. The render mode is set before the new timer starts. A
     * value outside 0..5 matches no case and leaves the current timer and render mode as they are.
     */
    private void applyMode(int modeNew) {
        switch (modeNew) {
            case MODE_STOP:
                stopTimer();
                IGLRenderCallback cb = this.callback;
                if (cb != null) {
                    cb.changeRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                break;
            case MODE_15_FPS: // 15 FPS
                stopTimer();
                cb = this.callback;
                if (cb != null) {
                    cb.changeRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(15);
                break;
            case MODE_20_FPS: // 20 FPS
                stopTimer();
                cb = this.callback;
                if (cb != null) {
                    cb.changeRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(20);
                break;
            case MODE_25_FPS: // 25 FPS
                stopTimer();
                cb = this.callback;
                if (cb != null) {
                    cb.changeRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(25);
                break;
            case MODE_30_FPS: // 30 FPS
                stopTimer();
                cb = this.callback;
                if (cb != null) {
                    cb.changeRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                }
                startTimer(30);
                break;
            // This mode has no timer; the view redraws continuously by itself.
            case MODE_ON_DEMAND: {
                stopTimer();
                cb = this.callback;
                if (cb != null) {
                    cb.changeRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                }
                break;
            }
        }
    }

    public void pause() {
        applyMode(MODE_STOP);
    }

    /**
     * Reapplies the recorded mode. This restarts the timer after pause(), or after release(),
     * though with no callback the ticks then do nothing.
     */
    public void resume() {
        applyMode(mode);
    }

    /**
     * Threads are put in the creating thread's group, named, and forced to non-daemon and normal
     * priority. Only stopTimer's executor shutdown lets such a thread end.
     */
    public static class MyThreadFactory implements ThreadFactory {
        private MyThreadFactory() {}

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(Thread.currentThread().getThreadGroup(), r, "GLRenderSpeedController", 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }

            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }

            return t;
        }
    }
}
