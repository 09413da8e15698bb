/*
 * Converts between the SDK's VFrame and the filter's BeautyFrame by copying fields into one shared
 * static object for each direction. Each call overwrites and returns that same cached instance, so
 * a result that is kept changes on the next conversion. The data array is shared by reference
 * rather than copied.
 */
package com.tencent.mediasdk.opensdk.videoBeauty;

import com.tencent.falco.base.libapi.beautyfilter.BeautyFrame;
import com.tencent.mediasdk.opensdk.VFrame;

public class DataTransfer {

    /**
     * The two volatile caches also serve as the locks for their conversion methods.
     */
    public static volatile BeautyFrame beautyFrameCache = new BeautyFrame();
    public static volatile VFrame vFrameCache = new VFrame();

    public static BeautyFrame toBeautyFrame(VFrame videoFrame) {
        synchronized (beautyFrameCache) {
            // A null input returns the cache as it is, still holding whatever the previous
            // conversion left.
            if (videoFrame == null) {
                return DataTransfer.beautyFrameCache;
            }
            DataTransfer.beautyFrameCache.reset();
            DataTransfer.beautyFrameCache.cameraId = videoFrame.cameraId;
            DataTransfer.beautyFrameCache.data = videoFrame.data;
            DataTransfer.beautyFrameCache.width = videoFrame.width;
            DataTransfer.beautyFrameCache.height = videoFrame.height;
            DataTransfer.beautyFrameCache.format = videoFrame.format;
            DataTransfer.beautyFrameCache.rotate = videoFrame.rotate;
            DataTransfer.beautyFrameCache.flip = videoFrame.flip;
            DataTransfer.beautyFrameCache.identifier = videoFrame.identifier;
            DataTransfer.beautyFrameCache.timestamp = videoFrame.timestamp;
            DataTransfer.beautyFrameCache.dataLength = videoFrame.stride;
            DataTransfer.beautyFrameCache.frameIndex = videoFrame.dataLength;
            return DataTransfer.beautyFrameCache;
        }
    }

    /**
     * Does the reverse of toBeautyFrame for frames coming out of the filter, and locks on
     * vFrameCache.
     */
    public static VFrame toVFrame(BeautyFrame beautyFrame) {
        synchronized (vFrameCache) {
            if (beautyFrame == null) {
                return DataTransfer.vFrameCache;
            }
            DataTransfer.vFrameCache.reset();
            DataTransfer.vFrameCache.cameraId = beautyFrame.cameraId;
            DataTransfer.vFrameCache.data = beautyFrame.data;
            DataTransfer.vFrameCache.width = beautyFrame.width;
            DataTransfer.vFrameCache.height = beautyFrame.height;
            DataTransfer.vFrameCache.format = beautyFrame.format;
            DataTransfer.vFrameCache.rotate = beautyFrame.rotate;
            DataTransfer.vFrameCache.flip = beautyFrame.flip;
            DataTransfer.vFrameCache.identifier = beautyFrame.identifier;
            DataTransfer.vFrameCache.timestamp = beautyFrame.timestamp;
            DataTransfer.vFrameCache.stride = beautyFrame.dataLength;
            DataTransfer.vFrameCache.dataLength = beautyFrame.frameIndex;
            return DataTransfer.vFrameCache;
        }
    }
}
