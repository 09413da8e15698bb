package com.tencent.mediasdk.opensdk.decodeUtils;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.data.RequestKey;
import com.tencent.report.AVReporterAgent;
import com.tencent.report.AVReporterException;

/**
 * Watches decoded remote frames for broken pictures: a frame whose luma plane holds one single
 * value (a flat green or black image, as a failing decoder gives). After FRAME_LIMIT such frames
 * in a row one exception report is sent; a normal frame starts the count again.
 */
public class CheckImgExceptionUtils {

    public static final String TAG = "MediaPESdk|CheckImgExceptionUtils";
    public static final int FRAME_LIMIT = 50;

    private static final Map<String, Integer> badFrameCounts = Collections.synchronizedMap(new HashMap<String, Integer>());

    public static void checkFrame(Context context, RequestKey requestKey, AVVideoCtrl.VideoFrameWithByteBuffer buffer,
                                  byte[] data, boolean useHwDec) {
        if (buffer == null || data == null || buffer.width <= 0 || buffer.height <= 0) {
            return;
        }
        int lumaSize = Math.min(buffer.width * buffer.height, data.length);
        if (lumaSize <= 0) {
            return;
        }
        byte first = data[0];
        for (int i = 1; i < lumaSize; i++) {
            if (data[i] != first) {
                badFrameCounts.remove(buffer.identifier);
                return;
            }
        }
        Integer previous = badFrameCounts.get(buffer.identifier);
        int badFrameCount = (previous == null ? 0 : previous) + 1;
        badFrameCounts.put(buffer.identifier, badFrameCount);
        if (badFrameCount != FRAME_LIMIT) {
            return;
        }
        LogUtils.getInstance().e(TAG, "flat frames from " + buffer.identifier + " count=" + badFrameCount + " hwDec=" + useHwDec);
        if (AVReporterAgent.hasReporter()) {
            try {
                AVReporterAgent.createReportInfo(3)
                        .addString("recordDataName", "decodeImgException")
                        .addString("identifier", buffer.identifier)
                        .addInt("width", buffer.width)
                        .addInt("height", buffer.height)
                        .addInt("luma", first & 0xff)
                        .addBoolean("hwDec", useHwDec)
                        .addLong("roomId", requestKey == null ? 0 : requestKey.getTimestamp())
                        .submit();
            } catch (AVReporterException e) {
                LogUtils.getInstance().e(TAG, e.getMessage());
            }
        }
    }
}
