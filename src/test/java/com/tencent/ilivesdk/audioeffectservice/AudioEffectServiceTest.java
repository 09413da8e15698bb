package com.tencent.ilivesdk.audioeffectservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.av.sdk.AVContext;
import com.tencent.mediasdk.opensdk.AVContextModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

/**
 * The accompaniment played through the audio effect service on the AV context: its length and
 * its end come from the file; a file that is not there is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioEffectServiceTest {

    @Test
    public void twoSecondFileEndsAfterTwoSecondsAndAMissingFileIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AVContextModel.getInstance().avContext = AVContext.createInstance(app, false);
        // 2 s of 16-bit mono PCM at 8 kHz in a WAV file
        int rate = 8000;
        int dataSize = rate * 2 * 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + dataSize).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(dataSize);
        File song = new File(app.getCacheDir(), "song.wav");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(wav.array());
        }
        AudioEffectService effects = new AudioEffectService();

        assertEquals(1004, effects.startAccompany2(new File(app.getCacheDir(), "none.wav").getPath(), true, 1, 0, null));
        assertEquals(0, effects.startAccompany2(song.getPath(), true, 1, 0, null));
        assertEquals(2000, effects.getAccompanyTotalTimeMs());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(effects.isAccompanyPlayEnd2());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(effects.isAccompanyPlayEnd2());
    }
}
