package com.tencent.report;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MediaQualityReportLogicTest {

    @Test
    public void playerDebugTextGivesCacheTimesAndHistogram() {
        MediaQualityReportLogic logic = new MediaQualityReportLogic();
        logic.parseCacheTime("rtmp state ok\naudio cache time:300ms, video cache time:2500ms\nfps:15");
        logic.parseCacheTime("audio cache time:120ms video cache time:800ms");

        assertEquals(120, logic.audioCacheTime);
        assertEquals(800, logic.videoCacheTime);
        assertEquals(1, logic.cacheTimeHistogram[0]);
        assertEquals(1, logic.cacheTimeHistogram[2]);
        // Each sample adds its video cache time once.
        assertEquals(3300, logic.cacheTimeSum);
        assertEquals(2, logic.sampleCount);
    }
}
