package com.tencent.log_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.parse.ParseObject;
import com.parse.livequery.SubscriptionHandling;
import com.tencent.mtt.log.standin.LogServerStandIn;
import com.tencent.pridator.log.MLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogManagerTest {
    private final LogServerStandIn server = new LogServerStandIn();

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server.start();
        MLog.init(MLog.MODE_SYNC, "ttcaige", RuntimeEnvironment.getApplication());
        MLog.logError("Room", "stream lost");
    }

    @After
    public void tearDown() {
        MLog.close();
        server.stop();
    }

    @Test
    public void reportCommandsAreAnsweredWithTheZippedLogs() throws Exception {
        String first = server.addParseObject("LogReportCommand", command());
        LogManager manager = new LogManager();

        manager.configure(RuntimeEnvironment.getApplication(), "u1", "app1", server.baseUrl(),
                server.baseUrl() + "/files/upload", "parse-app", "master");

        await(() -> results().size() == 1);
        JSONObject result = results().get(0);
        assertEquals(first, result.getString("command"));
        assertTrue(result.getString("fileURL").startsWith(server.baseUrl() + "/files/"));
        assertTrue(new String(server.files.get(0).body, "ISO-8859-1").contains("name=\"upload\""));
        await(() -> "finished".equals(server.parseClasses.get("LogReportCommand").get(0).optString("status")));

        // A command created later arrives through the live query and is answered too.
        server.addParseObject("LogReportCommand", command());
        ParseObject created = new ParseObject("LogReportCommand");
        created.put("uid", "u1");
        created.put("appId", "app1");
        manager.liveQueryClient.deliver(SubscriptionHandling.Event.CREATE, created);
        await(() -> results().size() == 2
                && "finished".equals(server.parseClasses.get("LogReportCommand").get(1).optString("status")));
        manager.disconnectLiveQuery();
    }

    @Test
    public void aCommandWithoutATimeRangeIsAnsweredAndFinished() throws Exception {
        // no beginTime or endTime: the last hour's logs are sent
        server.addParseObject("LogReportCommand", new JSONObject().put("uid", "u1").put("appId", "app1")
                .put("status", "running"));
        LogManager manager = new LogManager();

        manager.configure(RuntimeEnvironment.getApplication(), "u1", "app1", server.baseUrl(),
                server.baseUrl() + "/files/upload", "parse-app", "master");

        await(() -> "finished".equals(server.parseClasses.get("LogReportCommand").get(0).optString("status")));
        assertEquals(1, results().size());
        manager.disconnectLiveQuery();
    }

    private List<JSONObject> results() {
        List<JSONObject> rows = server.parseClasses.get("LogReportResult");
        return rows == null ? java.util.Collections.<JSONObject>emptyList() : rows;
    }

    private static JSONObject command() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long now = System.currentTimeMillis();
        return new JSONObject().put("uid", "u1").put("appId", "app1").put("status", "running")
                .put("beginTime", format.format(new Date(now - 3600 * 1000L)))
                .put("endTime", format.format(new Date(now + 3600 * 1000L)));
    }

    private static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
