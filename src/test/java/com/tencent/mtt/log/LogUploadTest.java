package com.tencent.mtt.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.livesdk.logsdk.LogSdkImpl;
import com.tencent.mtt.log.access.Logs;
import com.tencent.mtt.log.access.UploadCallback;
import com.tencent.mtt.log.access.UploadSetting;
import com.tencent.mtt.log.internal.config.PluginConfig;
import com.tencent.mtt.log.internal.inspector.LogFileUtils;
import com.tencent.mtt.log.standin.LogServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogUploadTest {
    private LogSdkHost host;

    @Before
    public void setUp() throws Exception {
        host = new LogSdkHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * The live engine's log service after login: the error logs go up zipped, filed under the user.
     */
    @Test
    public void loginUploadsErrorLogsThroughLiveEngineLogService() throws Exception {
        LogSdkImpl logService = new LogSdkImpl();
        logService.setLogTag("guid-upload");
        logService.init(host.context);
        logService.getLogger().i("Room", "joined");
        Logs.error("Room", "decoder crashed");

        logService.setLogDir("42");

        LogSdkHost.await(() -> !host.server.uploads.isEmpty(), 10000);
        LogServerStandIn.Received upload = host.server.uploads.get(0);
        assertEquals("LiveSdk_Android_42", upload.header("filter"));
        assertTrue(upload.header("guid").startsWith("guid-upload"));
        List<String> names = new ArrayList<>();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(upload.body));
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            names.add(entry.getName());
        }
        assertEquals(1, names.size());
        assertTrue(names.get(0), names.get(0).startsWith("error_#ALLTOGETHER_1.3_"));
        // The upload folder goes once the server took it; this service keeps the sent logs.
        LogSdkHost.await(() -> LogFileUtils.getLogDir().listFiles((dir, name) -> name.startsWith("UploadFiles")).length == 0, 5000);
        assertEquals(1, LogFileUtils.getLogDir().listFiles((dir, name) -> name.startsWith("error_")).length);
    }

    @Test
    public void droppedUploadEndsWellAndFailedOneIsRetriedOnce() throws Exception {
        host.startSdk("guid-answers");
        Logs.warn("Net", "slow link");
        host.server.dropFilters.add("dropped-tag");
        host.server.failingUploads.set(2);
        final AtomicInteger dropped = new AtomicInteger();
        final AtomicInteger failed = new AtomicInteger();

        upload("dropped-tag", dropped);
        LogSdkHost.await(() -> dropped.get() != 0, 10000);
        upload("failing-tag", failed);
        LogSdkHost.await(() -> failed.get() != 0, 10000);

        assertEquals(UploadCallback.RESULT_SUCCESS, dropped.get());
        assertEquals(UploadCallback.RESULT_FAILURE, failed.get());
        assertEquals(3, host.server.uploads.size());
        File[] left = LogFileUtils.getLogDir().listFiles((dir, name) -> name.startsWith("UploadFiles") || name.endsWith(".zip"));
        assertEquals(0, left.length);
        // Each finished command is reported to the debug server with its outcome.
        LogSdkHost.await(() -> host.server.debugReports.size() == 2, 5000);
        assertEquals("failing-tag", host.server.debugReports.get(1).header("cmdfilter"));
        assertTrue(host.server.debugReports.get(1).header("message").contains("retryTimes=1"));
    }

    /**
     * After a sent upload only the logs it carried go: text added to a file, or a file begun,
     * after packing stays.
     */
    @Test
    public void logsWrittenAfterPackingOutliveTheSentUpload() throws Exception {
        host.startSdk("guid-pack");
        File dir = LogFileUtils.getLogDir();
        File sent = new File(dir, "error_#ALLTOGETHER_1.3_20260101000000000.qlog");
        File current = new File(dir, "info_#ALLTOGETHER_1.3_20260101000000000.qlog");
        Files.write(sent.toPath(), "sent".getBytes());
        Files.write(current.toPath(), "packed".getBytes());
        PluginConfig config = new PluginConfig(3);
        config.packTime = System.currentTimeMillis();
        config.attachmentPath = LogFileUtils.packCommandFiles(dir, config);
        Files.write(current.toPath(), " and more".getBytes(), StandardOpenOption.APPEND);
        File later = new File(dir, "error_#ALLTOGETHER_1.3_20260101000001000.qlog");
        Files.write(later.toPath(), "later".getBytes());

        LogFileUtils.deleteUploadFilesAfterSuccess(dir, config);

        assertFalse(sent.exists());
        assertTrue(current.exists() && later.exists());
    }

    private static void upload(String tag, final AtomicInteger result) {
        UploadSetting setting = new UploadSetting();
        setting.setTag(tag);
        Logs.uploadLogsWithCallback(setting, new UploadCallback() {
            @Override
            public void onResult(int resultCode, String message) {
                result.set(resultCode);
            }
        });
    }
}
