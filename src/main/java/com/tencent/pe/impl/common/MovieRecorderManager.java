/*
 * Wraps one MovieRecorder in a small state machine built from two flags. init prepares the
 * recorder and sets initialized; start needs initialized and not running; stop or cancel end a
 * run. Every setter and setEventCallback reaches the recorder only while not running, and
 * otherwise logs a state error and does nothing, so configuration belongs before start or after
 * stop/cancel. Frame pushes are dropped without logging unless both flags are set. getInstance
 * lazily creates one shared instance, held in a static field, on its first call.
 */
package com.tencent.pe.impl.common;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.common.recorder.MovieRecorder;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IRecorder;

public class MovieRecorderManager
{
    public static final String TAG = "MediaPESdk|MovieRecorderManager";

    /**
     * Created once in the constructor and never reassigned here, so every call on this manager
     * goes to the same recorder.
     */
    public MovieRecorder recorder = null;
    /**
     * Set only by init and never cleared in this class, so after one init a later start works
     * following stop or cancel without another init.
     */
    public boolean initialized = false;
    /**
     * True from a successful start until stop or cancel; it gates every setter, init, and the
     * frame pushes.
     */
    public boolean running = false;

    public MovieRecorderManager()
    {
        this.recorder = new MovieRecorder();
    }

    /**
     * The first call creates the manager and stores it in instance; later calls return that same
     * object.
     */
    public static MovieRecorderManager getInstance()
    {
        if (instance != null)
        {
            return instance;
        }
        instance = new MovieRecorderManager();
        return instance;
    }

    public static MovieRecorderManager instance = null;

    /**
     * Refused only while running. A second init between runs is allowed and prepares the recorder
     * again with the new arguments, which are forwarded unchanged.
     */
    public void init(Object renderTarget, Activity activity, IRecorder.RecorderType type, Rect region, String outputPath,
                     int videoBitrate, boolean recordScreen)
    {
        if (running == false)
        {
            recorder.prepare(renderTarget, activity, type, region, outputPath, videoBitrate, recordScreen);
            // Set only after prepare returns, so an exception from prepare leaves the flag as it
            // was.
            initialized = true;
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, init failed");
        }
    }

    public MovieRecorder getRecorder()
    {
        return this.recorder;
    }

    /**
     * Each setter follows the same rule: forward while idle, log and ignore while recording.
     */
    public void setVideoIFrameInterval(int iFrameInterval)
    {
        if (!running)
        {
            recorder.setMode(iFrameInterval);
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setVideoIFrameInterval failed");
        }
    }

    public void setVideoRecordHeight(int height)
    {
        if (!running)
        {
            recorder.setHeight(height);
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setVideoRecordHeight failed");
        }
    }

    public void start()
    {
        // Both conditions are needed: start before any init, or a second start while running, only
        // logs.
        if ((running == false) && (initialized != false))
        {
            recorder.start();
            running = true;
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, start failed");
        }
    }

    /**
     * Returns whatever recorder.stop returns, or null when no run was active, in which case it
     * only logs.
     */
    public String stop()
    {
        String returnPath = null;
        if (running)
        {
            returnPath = recorder.stop();
            running = false;
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, stop failed");
        }
        return returnPath;
    }

    public void setVideoFrameRate(int videoFrameRate)
    {
        if (!running)
        {
            recorder.setState(videoFrameRate);
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setVideoFrameRate failed");
        }
    }

    /**
     * Reads recorder.getMode() directly, with no check of running or initialized.
     */
    public int getVideoWidth()
    {
        return recorder.getMode();
    }

    /**
     * Reads recorder.getState() directly, with no check of running or initialized.
     */
    public int getVideoHeight()
    {
        return recorder.getState();
    }

    public void setVideoBitRate(int bitsPerSecond)
    {
        if (!running)
        {
            recorder.setQuality(bitsPerSecond);
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setVideoBitRate failed");
        }
    }

    /**
     * Called once per frame; outside a run the frame is dropped with no log.
     */
    public void pushVideoFrame(IAVFrame image)
    {
        if (running && initialized)
        {
            recorder.writeFrame(image);
        }
    }

    public void setVideoRecordWidth(int width)
    {
        if (!running)
        {
            recorder.setWidth(width);
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setVideoRecordWidth failed");
        }
    }

    public void setRecordScreen(boolean isScreenRecord)
    {
        if (!running)
        {
            recorder.screenRecord = isScreenRecord;
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setRecordScreen failed");
        }
    }

    /**
     * Ends a run like stop but returns nothing; when idle it only logs.
     */
    public void cancel()
    {
        if (running)
        {
            recorder.cancel();
            running = false;
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, cancel failed");
        }
    }

    public void setEventCallback(IRecorder.IRecordEventCallback callback)
    {
        if (!running)
        {
            recorder.setEventCallback(callback);
        }
        else
        {
            LogUtils.getInstance().info(TAG, " state error, setEventCallback failed");
        }
    }

    /**
     * Same gating as pushVideoFrame: audio outside a run is dropped silently.
     */
    public void pushAudioFrame(IAVFrame audioFrame)
    {
        if (running && initialized)
        {
            recorder.writeAudioFrame(audioFrame);
        }
    }
}
