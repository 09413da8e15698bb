package com.tencent.mtt.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.plugin.cmdfetch.CmdFetchPlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CmdFetchTest {
    private LogSdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new LogSdkHost();
        host.startSdk("guid-poll");
        CmdFetchPlugin.INSTANCE.start(host.context);
    }

    @After
    public void tearDown() {
        CmdFetchPlugin.INSTANCE.stop();
        host.close();
    }

    @Test
    public void polledUploadCommandIsCarriedOut() throws Exception {
        Logs.error("Pay", "order 9 failed");
        host.server.queueCommand("guid-poll", "searchTag=remote-cmd&errorOnly=true");

        CmdFetchPlugin.INSTANCE.fetchCmdList();

        LogSdkHost.await(() -> !host.server.uploads.isEmpty(), 10000);
        String poll = new String(host.server.polls.get(0).body, StandardCharsets.UTF_8);
        assertTrue(poll, poll.contains("\"guid\":\"guid-poll\""));
        assertEquals("remote-cmd", host.server.uploads.get(0).header("filter"));
    }
}
