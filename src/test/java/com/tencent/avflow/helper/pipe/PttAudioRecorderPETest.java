package com.tencent.avflow.helper.pipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.media.MediaFormat;

import com.tencent.avflow.blackBox.BlackBox;
import com.tencent.avflow.blackBox.sopjudge.TraceException;
import com.tencent.avflow.core.dataitem.AVBuffer;
import com.tencent.avflow.core.queue.QueueBase;
import com.tencent.avflow.logutils.LogWrapper;
import com.tencent.avflow.logutils.SysLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PttAudioRecorderPETest {

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
        ShadowMediaCodec.clearCodecs();
    }

    @Test
    public void recordsPcmThroughNsAgcAndAacIntoM4a() throws Exception {
        // A square wave of amplitude 16384: its peak is half of full scale.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short v = (short) ((i / 2) % 32 < 16 ? 16384 : -16384);
                    // 16-bit PCM as the device gives it: low byte first
                    data[offset + i] = (byte) v;
                    data[offset + i + 1] = (byte) (v >> 8);
                }
                return size;
            }
        });
        // The AAC encoder of the device: each PCM frame comes out as one access unit.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        Context context = RuntimeEnvironment.getApplication();
        File m4a = new File(context.getCacheDir(), "voice_note.m4a");

        PttAudioRecorderPE recorder = new PttAudioRecorderPE(context);
        recorder.prepare(m4a.getAbsolutePath());
        recorder.start();
        long deadline = System.currentTimeMillis() + 10000;
        while (recorder.getRecordLevel() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        int level = recorder.getRecordLevel();
        recorder.stop();
        recorder.release();

        assertEquals(50, level);
        assertTrue(m4a.length() > 0);
        // The BlackBox judged the run against the SOP copied from the assets: no step missed.
        TraceException verdict = (TraceException) BlackBox.getLatest().getJudgeTrace().mCurrPrintObj;
        assertEquals(4, verdict.type);
        assertEquals(0, verdict.codec);
    }

    @Test
    public void deepCopyIntoAReusedBufferStampsTheSourcePts() {
        AVBuffer from = new AVBuffer();
        from.initBuffer(16);
        from.bufferLength = 16;
        from.pts = 2000;
        AVBuffer reused = new AVBuffer();
        reused.initBuffer(16);
        reused.pts = 1000;

        reused.copyFrom(from, true);

        assertEquals(2000, reused.bufferInfo.presentationTimeUs);
    }

    @Test
    public void releaseWakesTheConsumerWaitingOnTheQueue() throws Exception {
        final QueueBase<AVBuffer> queue = new QueueBase<AVBuffer>() {
        };
        final AVBuffer[] taken = {new AVBuffer()};
        Thread consumer = new Thread(() -> taken[0] = queue.out());
        consumer.start();
        while (consumer.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }

        queue.release();

        assertFalse("the releasing thread keeps no interrupt", Thread.interrupted());
        consumer.join(2000);
        assertFalse(consumer.isAlive());
        assertNull(taken[0]);
    }

    @Test
    public void anErrorWithItsThrowableIsLoggedAtErrorLevel() {
        // as the BlackBox configures the flow's log
        LogWrapper.configure(true, new SysLog());
        LogWrapper.error("avflow-test", new IllegalStateException("no encoder"), "drain", 2);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("avflow-test").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals("drain->2", item.msg);
    }
}
