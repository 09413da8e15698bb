package com.valbetec.mediatools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.base.LogUtils;
import com.tencent.report.mediasdk.AVReportLog;
import com.valbetec.mediacommon.MediaDescriptionCodeSet;
import com.valbetec.mediainterface.ICaptureCollector;
import com.valbetec.mediainterface.IOutDataUpdateListener;
import com.valbetec.mediauser.MediaUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Json2PETest {

    /** A receiver that records what the element asks of it. */
    static class ReceiverCollector implements ICaptureCollector {
        IOutDataUpdateListener listener;
        boolean started;

        public boolean start() {
            return started = true;
        }

        public void stop() {
            started = false;
        }

        public boolean isStarted() {
            return started;
        }

        public boolean isRunning() {
            return started;
        }

        public boolean setParam(int code, Object value) {
            return true;
        }

        public Object getValue(int code) {
            return null;
        }

        public void addListener(IOutDataUpdateListener l) {
            listener = l;
        }

        public void pushBuffer(MediaBuffer buffer) {
        }
    }

    private static void loadAvUserJson() throws Exception {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("av_user.json");
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            text.write(buf, 0, n);
        }
        assertTrue(Json2PE.setJsonText(text.toString("UTF-8")));
    }

    @Test
    public void audienceUserIsBuiltFromAvUserJsonAndItsReceiverSlotIsFilled() throws Exception {
        loadAvUserJson();

        // As the media group does for a remote user: build it, tag it "uid_name", then build its
        // pipelines by name and their elements.
        MediaUser user = Json2PE.createUser("audienceUser");
        assertNotNull(user);
        assertTrue(MediaDescriptionCodeSet.getUser(user.getBaseCode()) == user);
        user.setTagName(Json2PE.formatKey("10001", "audienceUser"));
        assertTrue(user.setDescription(1, "videoDownloadPipeline"));
        assertTrue(user.setDescription(1, "audioDownloadPipeline"));
        user.setDescription(2, null);
        assertEquals(2, user.pipelines.size());
        assertEquals(2, user.pipelines.get(0).elements.size());
        assertEquals(1, user.pipelines.get(1).elements.size());

        ReceiverCollector receiver = new ReceiverCollector();
        assertTrue(user.setDescriptionByIndex("audioReceiverElement", 101, receiver));
        receiver.start();
        user.start();
        assertNotNull(receiver.listener);
        // a rebuild stops and releases the elements it replaces
        user.setDescription(2, null);
        assertEquals(2, user.pipelines.get(0).elements.size());
        assertNull(receiver.listener);
        assertFalse(receiver.started);
        MediaDescriptionCodeSet.removeUser(user);
    }

    @Test
    public void aPipelineForAUserTheJsonDoesNotNameIsLeftEmptyWithoutACrash() throws Exception {
        loadAvUserJson();
        MediaUser user = Json2PE.createUser("audienceUser");
        user.setTagName(Json2PE.formatKey("10002", "nobody"));
        user.setDescription(1, "videoDownloadPipeline");
        assertNull(user.pipelines.get(0));
        MediaDescriptionCodeSet.removeUser(user);
    }
}
