package com.tencent.mtt.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.internal.upload.UploadManager;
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

    /**
     * A polled command waits off wifi and goes up once the device joins a wifi network.
     */
    @Test
    public void polledUploadCommandIsCarriedOutOnWifi() throws Exception {
        Logs.error("Pay", "order 9 failed");
        host.server.queueCommand("guid-poll", "searchTag=remote-cmd&errorOnly=true");
        host.setNetwork(ConnectivityManager.TYPE_MOBILE);

        CmdFetchPlugin.INSTANCE.fetchCmdList();
        LogSdkHost.await(() -> !host.server.polls.isEmpty(), 10000);
        LogSdkHost.await(() -> !UploadManager.INSTANCE.commandList.isEmpty(), 5000);
        Thread.sleep(300);
        assertTrue(host.server.uploads.isEmpty());

        host.setNetwork(ConnectivityManager.TYPE_WIFI);
        host.context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        LogSdkHost.await(() -> !host.server.uploads.isEmpty(), 10000);
        String poll = new String(host.server.polls.get(0).body, StandardCharsets.UTF_8);
        assertTrue(poll, poll.contains("\"guid\":\"guid-poll\""));
        assertEquals("remote-cmd", host.server.uploads.get(0).header("filter"));
    }
}
