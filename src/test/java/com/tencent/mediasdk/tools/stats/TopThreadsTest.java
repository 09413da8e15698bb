package com.tencent.mediasdk.tools.stats;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.base.LogUtils;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TopThreadsTest {

    @Test
    public void busyThreadIsListedWithItsCpuRate() throws Exception {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        TopThreads top = new TopThreads();
        top.pid = Integer.parseInt(new File("/proc/self").getCanonicalFile().getName());

        Thread busy = new Thread(() -> {
            long end = System.currentTimeMillis() + 800;
            long x = 0;
            while (System.currentTimeMillis() < end) {
                x += System.nanoTime() % 7;
            }
            if (x == 42) {
                System.out.print("");
            }
        }, "busy-thread");
        busy.start();
        Thread.sleep(100);
        assertTrue(top.captureStartSnapshot());
        Thread.sleep(400);
        top.sampleThreads();
        busy.join();
        String report = top.buildReport();

        assertTrue(report, report.contains("ThreadCpuRate: busy-thread"));
        assertTrue(report, report.startsWith("TotalThreadNumber="));
    }
}
