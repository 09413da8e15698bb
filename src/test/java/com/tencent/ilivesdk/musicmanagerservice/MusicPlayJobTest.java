package com.tencent.ilivesdk.musicmanagerservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.musicservice_interface.MusicServiceInterface;
import com.tencent.livebackend.BackendEngines;
import com.tencent.livesdk.servicefactory.ServiceConfig;
import com.tencent.livesdk.servicefactory.ServiceFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Accompaniment: a play list handed to the room's music manager is looked up at the music CGI,
 * both files are downloaded, and the dub service opens and plays them.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayJobTest {

    private final BackendEngines engines = new BackendEngines();
    private final List<String> dubCalls = new ArrayList<>();
    private MusicDubNotify dubNotify;

    @After
    public void tearDown() {
        ServiceFactory.setServiceConfig(null);
    }

    private Object silent(Class<?> type) {
        return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, (p, m, a) -> null);
    }

    private void register() {
        ServiceConfig config = new ServiceConfig();
        config.register(ChannelInterface.class, accessor -> engines.channel);
        config.register(LogInterface.class, accessor -> (LogInterface) silent(LogInterface.class));
        // the music CGI answers with the song that the query names
        config.register(HttpInterface.class, accessor -> (HttpInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HttpInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("get") && a.length == 3) {
                        String songId = Uri.parse((String) a[0]).getQueryParameter("songid");
                        JSONObject music = new JSONObject().put("song_id", songId).put("song_name", "song " + songId)
                                .put("accompany_url", "http://127.0.0.1/" + songId + "/accompany")
                                .put("original_url", "http://127.0.0.1/" + songId + "/origin");
                        ((com.tencent.falco.base.libapi.http.HttpResponse) a[2]).onResponse(200,
                                new JSONObject().put("result", new JSONObject().put("music", music)));
                    }
                    return null;
                }));
        // every download ends at once in the given file
        config.register(DownLoaderInterface.class, accessor -> (DownLoaderInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DownLoaderInterface.class}, (p, m, a) -> {
                    if (m.getName().equals("download")) {
                        ((com.tencent.falco.base.libapi.downloader.IDownLoaderListener) a[4]).onComplete((String) a[0], (String) a[1]);
                    }
                    return null;
                }));
        config.register(MusicServiceInterface.class, accessor -> (MusicServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{MusicServiceInterface.class}, (p, m, a) -> {
                    dubCalls.add(m.getName() + (m.getName().equals("setSource") ? ":" + a[0] + "," + a[1] : ""));
                    if (m.getName().equals("setNotify")) {
                        dubNotify = (MusicDubNotify) a[0];
                    }
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? (Object) Boolean.TRUE : r == int.class ? (Object) 0 : r == float.class ? (Object) 1f : null;
                }));
        ServiceFactory.setServiceConfig(config);
    }

    private static List<MusicItem> songs(String... ids) {
        List<MusicItem> list = new ArrayList<>();
        for (String id : ids) {
            MusicItem item = new MusicItem();
            item.songId = id;
            list.add(item);
        }
        return list;
    }

    /** The logged-in singer's music service in a new room, with the given status. */
    private MusicManagerServiceInterface music(AccompanyStatus status) {
        engines.login("singer");
        register();
        MusicManagerServiceInterface music = engines.userEngine.createRoomEngine().getService(MusicManagerServiceInterface.class);
        music.setAccompanyStatus(status);
        return music;
    }

    @Test
    public void playListPlaysTheDownloadedSong() {
        AccompanyStatus status = new AccompanyStatus();
        MusicManagerServiceInterface music = music(status);
        final List<Object> events = new ArrayList<>();
        music.setMusicStatusListener(events::add);
        music.setLyricDisplayListener(item -> events.add(item.songId));

        music.setPlayList(songs("42"), 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        String dir = engines.userEngine.context.getFilesDir().getAbsolutePath() + "/";
        assertTrue(dubCalls.toString(), dubCalls.contains("setSource:" + dir + "42_origin," + dir + "42_accompany.tkm"));
        assertTrue(dubCalls.indexOf("play") > dubCalls.indexOf("setSource:" + dir + "42_origin," + dir + "42_accompany.tkm"));
        assertArrayEquals(new Object[]{"42", MusicManagerServiceInterface.MusicStatusListener.ChangeAction.START}, events.toArray());
        assertTrue(status.isPlaying);
        assertEquals("42", status.musicItem.songId);
        assertEquals(AccompanyStatus.MusicResStatus.BOTH, status.resStatus);

        music.stopMusic();
        assertEquals("setSource:null,null", dubCalls.get(dubCalls.size() - 2));
    }

    @Test
    public void removingTheSongWhoseDownloadIsPendingPlaysTheOneAfterIt() {
        AccompanyStatus status = new AccompanyStatus();
        status.loopMode = AccompanyStatus.LoopMode.LOOP;
        MusicManagerServiceInterface music = music(status);
        final List<String> lyrics = new ArrayList<>();
        music.setLyricDisplayListener(item -> lyrics.add(item.songId));

        // the download of song 1 has ended, but its completion still waits on the main looper
        music.setPlayList(songs("1", "2", "3"), 0);
        music.removeMusic("1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // song 1 reaches its end
        dubNotify.onEvent(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[1, 2]", lyrics.toString());
        assertEquals("2", status.musicItem.songId);
    }

    @Test
    public void removingTheOnlySongWhileItsDownloadIsPendingStopsAtItsEnd() {
        AccompanyStatus status = new AccompanyStatus();
        MusicManagerServiceInterface music = music(status);
        final List<Object> events = new ArrayList<>();
        music.setMusicStatusListener(events::add);

        music.setPlayList(songs("1"), 0);
        music.removeMusic("1");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dubNotify.onEvent(0);

        assertArrayEquals(new Object[]{MusicManagerServiceInterface.MusicStatusListener.ChangeAction.START,
                MusicManagerServiceInterface.MusicStatusListener.ChangeAction.STOP}, events.toArray());
        assertFalse(status.isPlaying);
    }

    @Test
    public void theHeadsetReachesTheDubOnlyWhileAListIsSet() {
        MusicManagerServiceInterface music = music(new AccompanyStatus());
        Intent plugged = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);

        music.setPlayList(songs("42"), 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        music.stopMusic();
        dubCalls.clear();
        engines.userEngine.context.sendBroadcast(plugged);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dubCalls.toString(), dubCalls.contains("setProgress"));

        music.setPlayList(songs("43"), 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        dubCalls.clear();
        engines.userEngine.context.sendBroadcast(plugged);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[setProgress]", dubCalls.toString());
    }
}
