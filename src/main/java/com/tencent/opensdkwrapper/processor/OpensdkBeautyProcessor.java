/*
 * Routes video frames into a BeautyWrapper and delivers what it emits to downstream consumers. The
 * constructor registers an inner BeautyOutputDataListener with the wrapper. process hands each
 * incoming frame to the wrapper and records the caller's output buffer. The listener's onPacket
 * later writes emitted frames into that recorded buffer and notifies the output listener. setParam
 * translates numeric description codes into string keys and then into BeautyDoThings values, and
 * applyBeautyThing makes the wrapper call for each one. Without a wrapper, frames are accepted but
 * go nowhere, and most settings report success.
 */
package com.tencent.opensdkwrapper.processor;

import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.IMediaProcessor;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediatools.MediaBuffer;
import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;

/**
 * Feeds video frames through a BeautyWrapper and forwards the processed frames.
 */
public class OpensdkBeautyProcessor implements IMediaProcessor {
    public static final String LOG_TAG = "MediaPESdk|OpensdkBeautyProcessor";
    public static final String KEY_CHANGE_BEAUTY_MODE = "ChangeBeautyMode";
    public static final String KEY_IS_SUPPORT_BEAUTY_RENDER = "isSupportBeautyRender";
    public static final String KEY_IS_USE_PTU_BT_RENDER = "isUsePTUBtRender";
    public static final String KEY_BEAUTY_PAUSE = "beautyPause";
    public static final String KEY_BEAUTY_RESUME = "beautyResume";
    public static final String KEY_SET_BEAUTY_FACE = "setBeautyFace";
    public static final String KEY_SET_CLEAR_FACE = "setClearFace";
    public static final String KEY_BEAUTY_CUT = "beautyCut";
    public static final String KEY_CHANGE_VIDEO_FILTER = "changeVideoFilter";
    public static final String KEY_SETUP_COSMETICS_LEVEL = "setupCosmeticsLevel";
    public static final String KEY_CHANGE_FILTER = "changeFilter";
    public static final String KEY_BEAUTY_RESET = "beautyReset";

    /**
     * Internal action set that setParam maps its string keys onto, one value per key.
     */
    public enum BeautyDoThings{
        changeBeautyMode,isSupBeautyRender,isUsePTUBeautRder,setPause,setResume,cut,setBeautyFace,setClearFace,
        changeVideoFilter,setupCosmeticsLevel,changeFilter,reset
    }

    /**
     * Last output buffer passed to process, shared with BeautyOutputDataListener, which writes
     * emitted frames into it; the listener creates it lazily when an output listener exists but
     * process has not run yet.
     */
    public MediaBuffer outputBuffer;
    public IOutDataUpdateListener outDataListener;

    /**
     * May stay null when the constructor got null; every wrapper call below is guarded against
     * that.
     */
    public BeautyWrapper beautyWrapper;
    public OpensdkBeautyProcessor(BeautyWrapper beautyWrap){
        if(beautyWrap != null) {
            this.beautyWrapper = beautyWrap;
            beautyWrapper.setStreamPacket(new BeautyOutputDataListener());
        }else{
            LogUtils.getInstance().verbose(LOG_TAG, "OpensdkBeautyProcessor|beautyRender is null.");
        }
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

        LogUtils.getInstance().verbose(LOG_TAG, "OpensdkBeautyProcessor setDescription key="+nDescription+" value="+description+" getEventNameFromCode="+ MediaDescriptionCodeSet.getEventName(nDescription));
        // Unknown event names return false; every recognised key returns whatever applyBeautyThing
        // reports, and the pause, resume and cut keys ignore description.
        switch (MediaDescriptionCodeSet.getEventName(nDescription)) {
            case KEY_CHANGE_BEAUTY_MODE:
                return applyBeautyThing(BeautyDoThings.changeBeautyMode,description);
            case KEY_IS_SUPPORT_BEAUTY_RENDER:
                return applyBeautyThing(BeautyDoThings.isSupBeautyRender,description);
            case KEY_IS_USE_PTU_BT_RENDER:
                return applyBeautyThing(BeautyDoThings.isUsePTUBeautRder,description);
            case KEY_BEAUTY_PAUSE:
                return applyBeautyThing(BeautyDoThings.setPause,null);
            case KEY_BEAUTY_RESUME:
                return applyBeautyThing(BeautyDoThings.setResume,null);
            case KEY_BEAUTY_CUT:
                return applyBeautyThing(BeautyDoThings.cut,null);
            case KEY_SET_BEAUTY_FACE:
                return applyBeautyThing(BeautyDoThings.setBeautyFace,description);
            case KEY_SET_CLEAR_FACE:
                return applyBeautyThing(BeautyDoThings.setClearFace,description);
            case KEY_CHANGE_VIDEO_FILTER:
                return applyBeautyThing(BeautyDoThings.changeVideoFilter,description);
            case KEY_SETUP_COSMETICS_LEVEL:
                return applyBeautyThing(BeautyDoThings.setupCosmeticsLevel,description);
            case KEY_CHANGE_FILTER:
                return applyBeautyThing(BeautyDoThings.changeFilter,description);
            case KEY_BEAUTY_RESET:
                return applyBeautyThing(BeautyDoThings.reset,description);
            default:
                return false;
        }
    }

    @Override
    public boolean process(MediaBuffer inputMediaBuffer, MediaBuffer outputMediaBuffer) {
        // Recorded before the null check, so a later onPacket writes into this buffer even when
        // this call fails.
        this.outputBuffer = outputMediaBuffer;
        if(inputMediaBuffer == null){
            LogUtils.getInstance().verbose(LOG_TAG, "processMediaData|inputMediaBuffer is null.");
            return false;
        }
        // The frame is expected under the key VFrame; any value that is not an IAVFrame, null
        // included, yields false without touching the wrapper.
        Object desc = inputMediaBuffer.getValue("VFrame");
        if(desc instanceof IAVFrame) {
            if(this.beautyWrapper != null) {
                this.beautyWrapper.processFrame((IAVFrame)desc);
            }
            // True means the frame was accepted, even when no wrapper exists to process it.
            return true;
        }
        return false;
    }

    @Override
    public boolean start() {
        LogUtils.getInstance().info(LOG_TAG, "stopProcessor");
        return true;
    }

    /**
     * Returns true when no wrapper is set and for every action without its own return; with a
     * wrapper, only changeBeautyMode and a malformed cosmetics level report false.
     */
    private boolean applyBeautyThing(BeautyDoThings type, Object desc) {
        if (this.beautyWrapper != null) {
            switch (type) {
                case changeBeautyMode:
                    return false;
                case isSupBeautyRender://先忽略
                    if(desc instanceof SupportBeautyRender) {
                        boolean isSurpport = ((SupportBeautyRender) desc).usePtuRender;
                    }
                    return true;
                case isUsePTUBeautRder:
                    // Acts as an out-parameter: the caller's SupportBeautyRender object is set to
                    // true in place.
                    if(desc instanceof SupportBeautyRender) {
                        ((SupportBeautyRender) desc).usePtuRender = true;
                    }
                    return true;
                case setPause:
                    this.beautyWrapper.pause();
                    return true;
                case setResume:
                    this.beautyWrapper.resume();
                    return true;
                case cut:
                    // The cut action maps to resetting the wrapper's filters.
                    this.beautyWrapper.resetFilters();
                    return true;
                case setBeautyFace:
                    break;
                case setClearFace:
                    break;
                case changeVideoFilter:
                    break;
                case setupCosmeticsLevel:
                    // Needs exactly two ints: for example {3, 60} becomes setFilterValue(3, 60),
                    // and any other type or length returns false.
                    if(desc instanceof int[]) {
                        int[] level =(int[])desc;
                        if(level != null && level.length == 2) {
                            this.beautyWrapper.setFilterValue(level[0],level[1]);
                            return true;
                        }
                    }
                    return false;
                case changeFilter:
                    break;
                case reset:
                    break;
            }
        }
        return true;
    }

    @Override
    public void addOutputListener(IOutDataUpdateListener outDataListener) {
        this.outDataListener = outDataListener;
    }

    /**
     * Registered with the wrapper in the constructor; it receives each frame the wrapper emits and
     * publishes it under the VFrame key.
     */
    public class BeautyOutputDataListener implements IStreamPacket {

        @Override
        public boolean onPacket(IAVFrame frame) {
            if(frame == null) {
                return false;
            }

            // With a listener, the frame is stored and the listener notified. Without one, it is
            // only stored into the buffer from the last process call, and if no such buffer exists
            // the frame is dropped with a log and false.
            if(outDataListener != null) {
                if(outputBuffer == null) {
                    outputBuffer = new MediaBuffer();
                }
                outputBuffer.putValue("VFrame", frame);
                outDataListener.onOutDataUpdate(outputBuffer);
                return true;
            }else if(outputBuffer != null) {
                outputBuffer.putValue("VFrame", frame);
                return true;
            } else {
               LogUtils.getInstance().verbose(LOG_TAG, "onDataArrived mOutputBuffer = null while is not mIsParallel !!!");
            }

            return false;
        }
    }
}
