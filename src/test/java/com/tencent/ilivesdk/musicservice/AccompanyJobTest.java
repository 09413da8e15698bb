package com.tencent.ilivesdk.musicservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.base.MediaSdk;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.http.HttpResponse;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.roomengine.RoomEngine;
import com.tencent.livesdk.servicefactory.ServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceFactory;
import com.tencent.mediasdk.opensdk.AVContextModel;
import com.tencent.opensdkwrapper.OpenSdkAudioDataCallbackManager;
import com.tencent.report.mediasdk.AVReportLog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Accompaniment through the dub service that the room engine builds: the music manager's play
 * list opens the downloaded origin and accompaniment files, and the AV SDK's play source then
 * carries the accompaniment's PCM, or the origin's after a switch. Leaving a room where no song
 * was played does not crash.
 */
@RunWith(RobolectricTestRunner.class)
public class AccompanyJobTest {

    private final BackendEngines engines = new BackendEngines();

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
        ShadowMediaExtractor.reset();
        ShadowMediaCodec.clearCodecs();
    }

    private RoomEngine roomEngine() {
        engines.login("singer");
        ServiceConfig config = new ServiceConfig();
        config.register(HttpInterface.class, accessor -> (HttpInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("get") && a.length == 3) {
                        String songId = Uri.parse((String) a[0]).getQueryParameter("songid");
                        JSONObject music = new JSONObject().put("song_id", songId).put("song_name", "song " + songId)
                                .put("accompany_url", "http://127.0.0.1/" + songId + "/accompany")
                                .put("original_url", "http://127.0.0.1/" + songId + "/origin");
                        ((HttpResponse) a[2]).onResponse(200, new JSONObject().put("result", new JSONObject().put("music", music)));
                    }
                    return null;
                }));
        config.register(DownLoaderInterface.class, accessor -> (DownLoaderInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DownLoaderInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("download")) {
                        ((IDownLoaderListener) a[4]).onComplete((String) a[0], (String) a[1]);
                    }
                    return null;
                }));
        ServiceFactory.setServiceConfig(config);
        return engines.userEngine.createRoomEngine();
    }

    private static void addSong(String path, byte value, int length) {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1);
        format.setLong(MediaFormat.KEY_DURATION, 1000000);
        byte[] pcm = new byte[length];
        Arrays.fill(pcm, value);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
    }

    /**
     * The AV context of a room whose audio callbacks are set up, and a downloaded song of length
     * bytes: its original all 0x22, its accompaniment all 0x11.
     */
    private static AVContext avContextWithSong(String songId, int length) {
        String dir = RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath() + "/";
        addSong(dir + songId + "_origin", (byte) 0x22, length);
        addSong(dir + songId + "_accompany.tkm", (byte) 0x11, length);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(8192, 8192, (in, out) -> out.put(in)));
        MediaSdk.setLogger(new AVReportLog());
        AVContext avContext = AVContext.createInstance(RuntimeEnvironment.getApplication(), false);
        AVContextModel.getInstance().avContext = avContext;
        OpenSdkAudioDataCallbackManager.getInstance().init(avContext, false);
        return avContext;
    }

    private static byte[] playFrame(AVAudioCtrl audioCtrl) {
        return frame(audioCtrl, AVAudioCtrl.AUDIO_DATA_SOURCE_PLAY);
    }

    private static byte[] frame(AVAudioCtrl audioCtrl, int source) {
        AVAudioCtrl.AudioFrame frame = new AVAudioCtrl.AudioFrame();
        frame.sampleRate = 8000;
        frame.channelNum = 1;
        frame.dataLen = 320;
        frame.data = new byte[320];
        audioCtrl.feedAudioData(source, frame);
        return Arrays.copyOf(frame.data, frame.dataLen);
    }

    @Test
    public void playListMixesTheAccompanimentIntoThePlaySource() {
        AVContext avContext = avContextWithSong("42", 4000);

        MusicManagerServiceInterface music = roomEngine().getService(MusicManagerServiceInterface.class);
        AccompanyStatus status = new AccompanyStatus();
        music.setAccompanyStatus(status);
        MusicItem item = new MusicItem();
        item.songId = "42";
        music.setPlayList(new ArrayList<>(Collections.singletonList(item)), 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertTrue(status.isPlaying);
        byte[] accompany = new byte[320];
        Arrays.fill(accompany, (byte) 0x11);
        assertEquals(Arrays.toString(accompany), Arrays.toString(playFrame(avContext.getAudioCtrl())));

        music.switchToOrigin();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        byte[] origin = new byte[320];
        Arrays.fill(origin, (byte) 0x22);
        assertEquals(Arrays.toString(origin), Arrays.toString(playFrame(avContext.getAudioCtrl())));
    }

    @Test
    public void leavingARoomWhereNoSongWasPlayedDoesNotCrash() {
        RoomEngine roomEngine = roomEngine();
        roomEngine.getService(MusicManagerServiceInterface.class);
        roomEngine.destroyServices();
    }

    @Test
    public void aLoopedSongKeepsReachingTheSendSource() {
        // twelve 320-byte frames and a short last one
        AVContext avContext = avContextWithSong("7", 4106);

        RoomEngine roomEngine = roomEngine();
        MusicManagerServiceInterface music = roomEngine.getService(MusicManagerServiceInterface.class);
        music.setAccompanyStatus(new AccompanyStatus());
        MusicItem item = new MusicItem();
        item.songId = "7";
        music.setPlayList(new ArrayList<>(Collections.singletonList(item)), 0);
        // a headset is plugged in, so the music is mixed into what is sent
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        roomEngine.getService(MusicServiceInterface.class).setStartTime(1);

        // both paths play ten frames, then the play path reaches the short last frame and loops
        for (int i = 0; i < 10; i++) {
            playFrame(avContext.getAudioCtrl());
            frame(avContext.getAudioCtrl(), AVAudioCtrl.AUDIO_DATA_SOURCE_SEND);
        }
        for (int i = 0; i < 3; i++) {
            playFrame(avContext.getAudioCtrl());
        }
        byte[] accompany = new byte[320];
        Arrays.fill(accompany, (byte) 0x11);
        assertEquals(Arrays.toString(accompany), Arrays.toString(frame(avContext.getAudioCtrl(), AVAudioCtrl.AUDIO_DATA_SOURCE_SEND)));
    }

    @Test
    public void loopbackSetBeforeEnteringARoomDoesNotCrash() {
        AVContextModel.getInstance().avContext = null;
        roomEngine().getService(MusicServiceInterface.class).setEndTime(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
