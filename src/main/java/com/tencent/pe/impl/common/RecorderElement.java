/*
 * Pipeline element that feeds media into the shared MovieRecorderManager. Control arrives through
 * setDescription as a dictionary of string commands, each forwarded to the manager, whose own
 * running checks may refuse and log. Data arrives through doProcess, which takes the video and
 * audio entries from each buffer and pushes them once this element has both had an Init and been
 * started. The element's initialized and started flags are separate from the manager's initialized
 * and running flags, so frames reach the recorder only when all of them allow it.
 */
package com.tencent.pe.impl.common;

import android.app.Activity;
import android.graphics.Rect;

import com.tencent.base.LogUtils;
import com.tencent.data.AudioFrame;
import com.tencent.data.ImageData;
import com.tencent.interfaces.IRecorder;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

import java.util.Map;
import java.util.Set;

public class RecorderElement extends MediaElement
{
    public static final String TAG = "MediaPESdk|RecorderElement";
    /**
     * Taken from getInstance when the element is built, so every RecorderElement shares one
     * manager and its recording state.
     */
    public MovieRecorderManager recorderManager = MovieRecorderManager.getInstance();
    public RecordParam recordParam = null;
    /**
     * Set only by a valid Init entry and never cleared here.
     */
    public boolean initialized = false;
    /**
     * Tracks the pipeline lifecycle through start() and stop(), not whether recording is running.
     */
    public boolean started = false;

    @Override
    public int doProcess(MediaBuffer in, MediaBuffer out)
    {
        // These checks are element-side only; the manager also drops frames unless a recording run
        // is active.
        if (in != null && initialized && started)
        {
            if (recorderManager != null)
            {
                Object object1 = in.getDescriptionValue("RECORD_VIDEO_DATA");
                // Only ImageData values are pushed; an absent key or another type is skipped
                // without error.
                if (object1 != null && object1 instanceof ImageData)
                {
                    recorderManager.pushVideoFrame((ImageData) object1);
                }

                Object object2 = in.getDescriptionValue("RECORD_AUDIO_DATA");
                if (object2 != null && object2 instanceof AudioFrame)
                {
                    recorderManager.pushAudioFrame((AudioFrame) object2);
                }
            }
        }
        // Always returns 0 and never writes to out.
        return 0;
    }

    @Override
    public boolean setDescription(MediaDictionary dictionary)
    {
        // Entries are handled in the entry-set order, and that order decides whether Start in the
        // same dictionary finds initialized already true.
        Set<Map.Entry<String, Object>> entrySet = dictionary.entrySet();
        for (Map.Entry<String, Object> entry : entrySet)
        {
            Object key = entry.getKey();
            Object value = entry.getValue();

            // The key is cast to String, and a null key makes the switch throw. Keys that match no
            // case are ignored.
            switch ((String) key)
            {
                // A null value or one that is not a RecordParam leaves all state unchanged.
                case "Init":
                    if (value != null && value instanceof RecordParam)
                    {
                        RecordParam param = (RecordParam) value;
                        this.recordParam = param;
                        recorderManager.init(param.renderTarget, param.activity, param.type, param.region,
                                param.outputPath, param.bitrate, param.recordScreen);
                        // Set even when the manager refuses init because a run is active; in that
                        // case the manager only logs and is not prepared again.
                        initialized = true;
                    }
                    break;
                case "Start":
                    // Start is refused here until an Init has been accepted; after that the
                    // manager still checks its own state.
                    if (initialized)
                        recorderManager.start();
                    else
                        LogUtils.getInstance().info(TAG, "MEDIA_DESC_KEY_RECORD_Start  error,  mRecorderManager is not init");
                    break;
                // The path that stop returns is discarded here.
                case "Stop":
                    recorderManager.stop();
                    break;
                case "Cancel":
                    recorderManager.cancel();
                    break;
                // The Object is cast to Integer and unboxed, so a null or non-Integer value
                // throws. For example, Integer 2 is passed as 2.
                case "SetIFrameInterval":
                    recorderManager.setVideoIFrameInterval((int) value);
                    break;
                case "SetBitrate":
                    recorderManager.setVideoBitRate((int) value);
                    break;
                case "SetFramerate":
                    recorderManager.setVideoFrameRate((int) value);
                    break;
                // Same unboxing rule as the int setters, but for Boolean.
                case "SetIsScreenRecord":
                    recorderManager.setRecordScreen((boolean) value);
                    break;
                case "SetWidth":
                    recorderManager.setVideoRecordWidth((int) value);
                    break;
                case "SetHeight":
                    recorderManager.setVideoRecordHeight((int) value);
                    break;
                // Cast without a type check; null passes through to the manager as a null
                // callback.
                case "SetRecorderCallBack":
                    recorderManager.setEventCallback((IRecorder.IRecordEventCallback) value);
                    break;

            }
        }
        // Returns true whether or not any entry was applied.
        return true;
    }

    @Override
    public boolean start()
    {
        // The flag is set before calling super and whatever super returns, so doProcess accepts
        // frames even if super.start reports failure.
        started = true;
        return super.start();
    }

    @Override
    public boolean stop()
    {
        started = false;
        return super.stop();
    }

    /**
     * A non-static inner class, so an instance needs an enclosing element, as in element.new
     * RecordParam(). Its fields match the argument order of MovieRecorderManager.init.
     */
    public class RecordParam
    {
        public Object renderTarget;
        public Activity activity;
        public IRecorder.RecorderType type;
        public Rect region;
        public String outputPath;
        public int bitrate;
        public boolean recordScreen;
    }
}
