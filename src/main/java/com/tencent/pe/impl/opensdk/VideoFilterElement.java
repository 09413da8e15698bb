/*
 * Connects the pipeline to the shared beauty wrapper. input passes each incoming buffer to
 * doProcess, which turns its description map into a VFrame and hands it to processFrame. Processed
 * frames come back through BeautyOutputDataListener, which start registers and stop removes; the
 * listener copies each frame into the single outputBuffer and posts it downstream. handleMessage
 * maps named engine messages to wrapper calls such as filter level, enable, pause and resume.
 */
package com.tencent.pe.impl.opensdk;

import android.content.ContentValues;

import com.tencent.base.LogUtils;
import com.tencent.interfaces.IAVFrame;
import com.tencent.interfaces.IStreamPacket;
import com.tencent.mediasdk.opensdk.VFrame;
import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;
import com.tencent.pe.core.MediaArray;
import com.tencent.pe.core.MediaBuffer;
import com.tencent.pe.core.MediaDictionary;
import com.tencent.pe.core.MediaElement;

/**
 * QAV美颜模块。
 */

public class VideoFilterElement extends MediaElement {
    public static final String LOG_TAG = "MediaPESdk|VideoFilterElement";
    public boolean running;
    public BeautyOutputDataListener listener = new BeautyOutputDataListener();
    /**
     * Reused across calls unless an input carries video_frame. In that case that frame object
     * replaces it, and later inputs fill that object instead.
     */
    public VFrame frame = new VFrame();
    public MediaBuffer outputBuffer = new MediaBuffer();
    public BeautyWrapper beautyWrapper;

    public VideoFilterElement() {
        beautyWrapper = BeautyWrapper.getInstance();
    }

    private MediaBuffer getOutputBuffer() {
        return this.outputBuffer;
    }

    /**
     * 设置消息过程体
     *
     * @param inputBuffer  : 输入消息
     * @param outputBuffer : 未使用
     * @return : 1
     */
    public int doProcess(MediaBuffer inputBuffer, MediaBuffer outputBuffer) {
        Object mediaData = inputBuffer.getDescriptionMap().get("mediaData");

        // A ready VFrame under video_frame is used as is. Otherwise the frame is rebuilt from the
        // width, height and media_type keys that the capture element writes, with rotate copied
        // only when present.
        if (inputBuffer.getDescriptionMap().containsKey("video_frame")) {
            frame = (VFrame) inputBuffer.getDescriptionMap().get("video_frame");
        } else {
            frame.width = (Integer) inputBuffer.getDescriptionMap().get("videoWidth");
            frame.height = (Integer) inputBuffer.getDescriptionMap().get("videoHeight");
            frame.format = (Integer) inputBuffer.getDescriptionMap().get("media_type");
            if (inputBuffer.getDescriptionMap().containsKey("rotate"))
                frame.rotate = (Integer) inputBuffer.getDescriptionMap().get("rotate");

            // With no mediaData the frame is marked valid with format 1, no flip, stride equal to
            // width and no data. With data it is marked invalid and takes the bytes only when they
            // are a byte array.
            if (mediaData == null) {
                frame.format = 1;
                frame.flip = false;
                frame.stride = frame.width;
                frame.timestamp = frame.height;
                frame.data = null;
                frame.isValid = true;
            } else {
                frame.isValid = false;

                if (mediaData instanceof byte[])
                    frame.data = (byte[]) mediaData;
            }
        }

        beautyWrapper.processFrame(frame);

        return 1;
    }

    /**
     * Description elements can access to display data
     */
    public MediaDictionary getDescription(MediaArray request) {
        // Both flags are reported true whenever asked, without checking the wrapper.
        if (request.contains("IsSupportPtuBeautyRender")) {
            mMediaBaseDictionary.put("IsSupportPtuBeautyRender", true);
        }
        if (request.contains("IsUsePtuBeautyRender")) {
            mMediaBaseDictionary.put("IsUsePtuBeautyRender", true);

        }
        return mMediaBaseDictionary;
    }

    /**
     * Description handle messages from engine
     *
     * @return always false
     */
    public boolean handleMessage(final String message, final Object values) {
        LogUtils.getInstance().info(LOG_TAG, "handleMessage:" + message + " values=" + values);
        // Message names are first mapped to action codes; an unknown name leaves -1, and no case
        // below runs.
        int action = -1;
        switch (message) {
            case "beautyCutPicture":
                action = 0;
                break;
            case "cosmeticslevel":
                action = 1;
                break;
            case "beautymode":
                action = 2;
                break;
            case "video filter pause":
                action = 3;
                break;
            case "video filter resume":
                action = 4;
                break;
            case "setvideoFilter":
                action = 5;
                break;
        }

        switch (action) {
            case 0:
                beautyWrapper.resetFilters();
                break;
            case 1:
                ContentValues cosmeticsLevel = (ContentValues) values;
                // getAsInteger results are unboxed to int, so a ContentValues missing either key
                // throws NullPointerException.
                int type = cosmeticsLevel.getAsInteger("cosmeticslevel_type");
                int level = cosmeticsLevel.getAsInteger("cosmeticslevel_level");
                beautyWrapper.setFilterValue(type, level);
                break;
            case 2:
                int intMode = (int) values;
                // Any positive mode enables filtering: 2 enables, while 0 or -1 disables.
                beautyWrapper.setFilterEnabled(intMode > 0);
                break;
            case 3:
                beautyWrapper.pause();
                break;
            case 4:
                beautyWrapper.resume();
                break;
            case 5:
                ContentValues faceFilter = (ContentValues) values;
                String filterName = faceFilter.getAsString("face_filter_type");
                // getAsFloat is unboxed too, so a missing face_filter_level throws
                // NullPointerException before the wrapper null check is reached.
                float filterIntensity = faceFilter.getAsFloat("face_filter_level");
                if (beautyWrapper != null) {
                    beautyWrapper.setFilterIntensity(filterName, filterIntensity);
                }
                break;
        }
        return false;
    }

    /**
     * Description handle messages from engine
     * 处理PE的标准回调
     *
     * @return always 0
     */
    public int input(MediaBuffer inputBuffer) {
        // The scratch buffer is discarded, and 0 is returned whatever doProcess returns.
        MediaBuffer buffer = new MediaBuffer();
        doProcess(inputBuffer, buffer);
        return 0;
    }

    /**
     * Description registers the output listener with the beauty wrapper
     *
     * @return always true
     */
    public boolean start() {
        running = true;
        // Registering the listener routes processed frames to outputBuffer; stop passes null in
        // its place.
        beautyWrapper.setStreamPacket(listener);
        return true;
    }

    /**
     * Description when stop is called
     *
     * @return always true
     */
    public boolean stop() {
        running = false;
        beautyWrapper.setStreamPacket(null);
        return true;
    }

    public class BeautyOutputDataListener implements IStreamPacket {
        @Override
        public boolean onPacket(IAVFrame curFrame) {
            // A null frame is dropped. Otherwise the frame is cast to VFrame and its five fields
            // overwrite the shared outputBuffer; for example, a 720x1280 frame rotated 90 posts
            // videoWidth 720, videoHeight 1280 and rotate 90. Both paths return false.
            if (curFrame == null) return false;
            VFrame vFrame = (VFrame) curFrame;

            getOutputBuffer().setDescription("videoHeight", vFrame.height);
            getOutputBuffer().setDescription("videoWidth", vFrame.width);
            getOutputBuffer().setDescription("mediaData", vFrame.data);
            getOutputBuffer().setDescription("media_type", vFrame.format);
            getOutputBuffer().setDescription("rotate", vFrame.rotate);

            postOutputData(getOutputBuffer());
            return false;
        }
    }
}
