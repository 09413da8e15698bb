/*
 * Declares a recorder that takes its setup through prepare: a projection object, an activity, a
 * recorder type, a capture rect, an output directory, a voice type and a screen-record flag.
 * Beyond that it offers start, separate video and audio frame writes, stop returning a String, and
 * cancel. Events arrive as a code and an info string through IRecordEventCallback.
 */
package com.tencent.interfaces;

import android.app.Activity;
import android.graphics.Rect;

public abstract interface IRecorder
{
  public abstract void cancel();

  public abstract int getMode();

  public abstract int getState();

  public abstract void prepare(Object projection, Activity activity, RecorderType recorderType, Rect recordRect, String outputDir, int voiceType, boolean screenRecord);

  public abstract void setEventCallback(IRecordEventCallback callback);

  public abstract void setMode(int iFrameInterval);

  public abstract void setQuality(int bitRate);

  public abstract void setSize(int width, int height);

  public abstract void setState(int frameRate);

  public abstract void start();

  public abstract String stop();

  public abstract void writeAudioFrame(IAVFrame frame);

  public abstract void writeFrame(IAVFrame frame);

    /**
     * The four recorder kinds that prepare accepts.
     */
    public enum RecorderType
    {
        OffLine, Upload, Download, UpDownLoad
    }

    public static final int MODE_NORMAL = 0;
    public static final int MODE_PREVIEW = 1;
    public static final int MODE_SILENT = 3;
    public static final int STATE_IDLE = 101;

    public static abstract interface IRecordEventCallback
    {
        public abstract void onEvent(int code, String info);
    }
}
