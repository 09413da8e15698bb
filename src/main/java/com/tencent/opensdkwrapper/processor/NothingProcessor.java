/*
 * Passes media through untouched. process copies the input buffer into the output buffer and, once
 * addOutputListener has registered a listener, also hands the input buffer to it. The lifecycle
 * and parameter methods only log or return true, so the processor always reports success and that
 * it is running.
 */
package com.tencent.opensdkwrapper.processor;

import com.valbetec.mediainterface.IMediaProcessor;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;

/**
 * Pass-through processor: copies the input buffer to the output unchanged.
 */
public class NothingProcessor implements IMediaProcessor{
    public static final String LOG_TAG = "MediaPESdk|NothingProcessor";
    /**
     * Set by addOutputListener; while it is null, process only copies and notifies no one.
     */
    public IOutDataUpdateListener outDataListener;

    @Override
    public boolean process(MediaBuffer inputMediaBuffer, MediaBuffer outputMediaBuffer) {
        if(outDataListener != null){
            outputMediaBuffer.copyFrom(inputMediaBuffer);
            // The listener receives the input buffer rather than outputMediaBuffer.
            outDataListener.onOutDataUpdate(inputMediaBuffer);
        }else{
            outputMediaBuffer.copyFrom(inputMediaBuffer);
        }
        return true;
    }

    @Override
    public boolean isRunning() {
        LogUtils.getInstance().info(LOG_TAG, "releaseProcessor");
        return true;
    }

    @Override
    public boolean stop() {
        LogUtils.getInstance().info(LOG_TAG, "startProcessor");
        return true;
    }

    @Override
    public boolean setParam(int nDescription, Object description) {
        // Accepts and ignores every parameter code.
        return true;
    }

    @Override
    public boolean start() {
        LogUtils.getInstance().info(LOG_TAG, "stopProcessor");
        return true;
    }

    @Override
    public void addOutputListener(IOutDataUpdateListener outDataListener) {
        LogUtils.getInstance().info(LOG_TAG, "setOutDataUpdateListener:" + outDataListener);
        this.outDataListener = outDataListener;
    }
}
