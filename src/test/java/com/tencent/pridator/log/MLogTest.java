package com.tencent.pridator.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MLogTest {

    @After
    public void tearDown() {
        MLog.close();
    }

    /**
     * The native xlog library can't load on this host; MLog still opens on the Java write path.
     */
    @Test
    public void openedLogWritesTodaysFile() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(MLog.init(MLog.MODE_SYNC, "ttcaige", RuntimeEnvironment.getApplication()));

        MLog.logInfo("Room", "seat %d taken", 3);
        MLog.flush(true);

        int now = (int) (System.currentTimeMillis() / 1000);
        ArrayList<String> files = MLog.getLogFilesByDate(now, now);
        assertEquals(1, files.size());
        String text = new String(Files.readAllBytes(Paths.get(files.get(0))), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("[I]") && text.contains("[Room] seat 3 taken"));
    }
}
