package com.tencent.pe.utils;

import static org.junit.Assert.assertEquals;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.pe.impl.opensdk.AudioVideoRegisterCallbackManager;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;

/**
 * The frame gap counter follows the user it is pointed at: frames of a user it has left are no
 * longer counted.
 */
public class VideoFrameGapReportTaskTest {

    private static void frame(String identifier, long timeStamp) {
        AVVideoCtrl.VideoFrameWithByteBuffer frame = new AVVideoCtrl.VideoFrameWithByteBuffer();
        frame.identifier = identifier;
        frame.timeStamp = timeStamp;
        AudioVideoRegisterCallbackManager.getInstance().frameCallback.onFrameReceive(frame);
    }

    @Test
    public void anotherIdentifierMovesTheCounterToThatUser() {
        final AVReportLog log = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> log);
        VideoFrameGapReportTask task = new VideoFrameGapReportTask();
        task.setOption("identifier", "10001");
        task.setOption("identifier", "10002");
        frame("10001", 1000);
        frame("10001", 1040);
        frame("10002", 2000);
        frame("10002", 2080);
        assertEquals(0, task.gapUnder50);
        assertEquals(1, task.gapUnder100);
        task.stop();
    }
}
