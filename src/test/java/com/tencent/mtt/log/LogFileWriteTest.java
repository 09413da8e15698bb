package com.tencent.mtt.log;

import static org.junit.Assert.assertTrue;

import com.tencent.mtt.log.access.Logs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogFileWriteTest {
    private LogSdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new LogSdkHost();
        host.startSdk("guid-write");
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void logLinesLandEncryptedInPerLevelFiles() throws Exception {
        Logs.info("RoomTag", "entered room 7");
        Logs.error("RoomTag", "push failed\nretrying");

        LogSdkHost.flush();

        String info = LogSdkHost.decodeAll("info_#ALLTOGETHER_1.3_");
        String error = LogSdkHost.decodeAll("error_#ALLTOGETHER_1.3_");
        assertTrue(info, info.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}\t[0-9a-f]+\t3\tRoomTag\t\\d+\tentered room 7\n"));
        assertTrue(error, error.contains("\t5\tRoomTag\t") && error.contains("push failed\n") && error.endsWith("\tretrying\n"));
    }
}
