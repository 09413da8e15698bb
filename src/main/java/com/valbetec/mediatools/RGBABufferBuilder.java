/*
 * Allocates a video frame's byte array from the height and width in the settings map, at four
 * bytes per pixel here or at a per-pixel size given by subclasses.
 */
package com.valbetec.mediatools;

import com.valbetec.mediatools.MediaBuffer.AVMediaSetting;
import com.tencent.base.LogUtils;

import java.util.Map;

public class RGBABufferBuilder extends MediaBufferBuilder {
    public static final String LOG_TAG3 = "MediaSdk|RGBABufferBuilder";

    @Override
    public boolean build(Map<String, Object> data) {
        return buildWithBytesPerPixel(4, data);
    }

    public boolean buildWithBytesPerPixel(float bytesPerPixel,
            Map<String, Object> data) {
        if (data == null
                || !data.containsKey(AVMediaSetting.VIDEO_HEIGHT)
                || !data.containsKey(AVMediaSetting.VIDEO_WIDTH)) {
            LogUtils.getInstance().verbose(LOG_TAG3,
                    "build failed.description=" + data);
            return false;
        }
        int objHeight = MediaObjParser.toInt(data
                .get(AVMediaSetting.VIDEO_HEIGHT));
        int objWidht = MediaObjParser.toInt(data
                .get(AVMediaSetting.VIDEO_WIDTH));

        // A size that is zero or negative fails, including the -1 that toInt gives for values that
        // are neither String nor Integer; MEDIA_DATA is then left unchanged.
        if (objHeight > 0 && objWidht > 0) {
            // The size is height × width × bytesPerPixel, plus one, cut to int: 640×480 at 1.5
            // gives 460800 + 1 = 460801 bytes, and at 4 gives 1228801.
            byte[] arr = new byte[(int)(objHeight * objWidht * bytesPerPixel + 1)];
            data.put(AVMediaSetting.MEDIA_DATA, arr);
            LogUtils.getInstance().verbose(
                    LOG_TAG3,
                    "build successful.widht=" + objWidht + ",height="
                            + objHeight);
            return true;
        }
        LogUtils.getInstance().verbose(LOG_TAG3,
                "build failed.description=" + data);
        return false;
    }
}
