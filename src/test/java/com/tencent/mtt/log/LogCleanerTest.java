package com.tencent.mtt.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.log.util.DateUtil;
import com.tencent.mtt.log.util.LogSwitch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogCleanerTest {
    private LogSdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new LogSdkHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void startRemovesLogsAndUploadFoldersOlderThanFiveDays() throws Exception {
        File dir = new File(LogSwitch.getLogDir(host.context));
        long sixDaysAgo = System.currentTimeMillis() - 6 * 24 * 3600 * 1000L;
        long oneDayAgo = System.currentTimeMillis() - 24 * 3600 * 1000L;
        File oldLog = new File(dir, "info_#ALLTOGETHER_1.3_" + DateUtil.formatMillis(sixDaysAgo) + ".qlog");
        File recentLog = new File(dir, "info_#ALLTOGETHER_1.3_" + DateUtil.formatMillis(oneDayAgo) + ".qlog");
        File oldFolder = new File(dir, "UploadFiles_" + sixDaysAgo);
        assertTrue(oldLog.createNewFile() && recentLog.createNewFile() && oldFolder.mkdirs());

        host.startSdk("guid-clean");

        LogSdkHost.await(() -> !oldLog.exists() && !oldFolder.exists(), 5000);
        assertTrue(recentLog.exists());
        assertFalse(oldFolder.exists());
    }
}
