package com.tencent.common.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.tencent.base.LogUtils;
import com.tencent.data.AudioFrame;
import com.tencent.data.ImageData;
import com.tencent.interfaces.IRecorder;
import com.tencent.report.mediasdk.AVReportLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieRecorderTest {
    private static final int W = 32;
    private static final int H = 24;

    @After
    public void tearDown() {
        ShadowMediaCodec.clearCodecs();
        ShadowMediaCodecList.reset();
    }

    private static void addEncoder(String mime) {
        // The device's encoders: each input buffer comes out as one encoded buffer.
        ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(W * H * 3, W * H * 3, (in, out) -> out.put(in)));
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, mime);
        MediaCodecInfoBuilder.CodecCapabilitiesBuilder capabilities =
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(true);
        if (mime.startsWith("video")) {
            capabilities.setColorFormats(new int[] {MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar});
        }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("enc." + mime).setIsEncoder(true)
                .setCapabilities(capabilities.build()).build());
    }

    private final String[] event = new String[1];
    private long deadline;

    /** An off-line recorder of W x H with voice type 101, started, its encoders running; its events land in event. */
    private MovieRecorder startRecorder() throws InterruptedException {
        final AVReportLog silentLog = new AVReportLog();
        LogUtils.getInstance().setAdapter(() -> silentLog);
        addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC);
        addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "movies");

        MovieRecorder recorder = new MovieRecorder();
        recorder.prepare(RuntimeEnvironment.getApplication(), null, IRecorder.RecorderType.OffLine,
                new Rect(0, 0, W, H), dir.getAbsolutePath() + "/", 101, false);
        recorder.setSize(W, H);
        recorder.setEventCallback((code, msg) -> event[0] = code + ":" + msg);
        recorder.start();
        deadline = System.currentTimeMillis() + 10000;
        while ((recorder.videoRecorder == null || recorder.videoRecorder.stopped.get() || recorder.voiceRecorder == null)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return recorder;
    }

    /** Stops the recording and waits, within the start's deadline, for its event and its threads. */
    private String stopRecorder(MovieRecorder recorder) throws InterruptedException {
        String path = recorder.stop();
        while ((event[0] == null || recorder.startedCount != 0) && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        return path;
    }

    @Test
    public void videoAndVoiceFramesAreMuxedIntoAnMp4File() throws Exception {
        MovieRecorder recorder = startRecorder();
        AudioFrame audio = new AudioFrame();
        audio.data = new byte[1024];
        audio.length = audio.data.length;
        for (int i = 0; i < 40; i++) {
            recorder.writeFrame(new ImageData(3, new byte[W * H * 3 / 2], W, H, false));
            recorder.writeAudioFrame(audio);
            Thread.sleep(45);
        }
        assertTrue(recorder.isStarted());
        String path = stopRecorder(recorder);

        File mp4 = new File(path);
        assertTrue(mp4.getName().startsWith("shortvideo_"));
        assertTrue(mp4.length() > 0);
        // The finished file went through RecordFileHelper, over the recordfilejni library.
        assertEquals("0:" + path, event[0]);
        assertEquals(0, recorder.startedCount);
    }

    /** An I420 frame: luma y, then the U plane at 0x40, then the V plane at 0xC0. */
    private static byte[] i420(int w, int h, int y) {
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, 0, w * h, (byte) y);
        Arrays.fill(frame, w * h, w * h * 5 / 4, (byte) 0x40);
        Arrays.fill(frame, w * h * 5 / 4, frame.length, (byte) 0xC0);
        return frame;
    }

    @Test
    public void framesKeepTheirPlanesInTheFileAndFollowASizeChange() throws Exception {
        MovieRecorder recorder = startRecorder();
        AudioFrame audio = new AudioFrame();
        audio.data = new byte[1024];
        audio.length = audio.data.length;
        // the device's encoder takes planar I420; then the picture grows in both directions
        byte[] small = i420(W, H, 0x10);
        byte[] large = i420(W + 8, H + 8, 0x20);
        for (int i = 0; i < 20; i++) {
            recorder.writeFrame(i < 10 ? new ImageData(3, small, W, H, false) : new ImageData(3, large, W + 8, H + 8, false));
            recorder.writeAudioFrame(audio);
            Thread.sleep(45);
        }
        String path = stopRecorder(recorder);

        assertEquals("0:" + path, event[0]);
        // the encoder stand-in passes each frame through, so the muxed samples are the frames
        String samples = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(samples.contains(new String(small, StandardCharsets.ISO_8859_1)));
        assertTrue(samples.contains(new String(large, StandardCharsets.ISO_8859_1)));
    }
}
