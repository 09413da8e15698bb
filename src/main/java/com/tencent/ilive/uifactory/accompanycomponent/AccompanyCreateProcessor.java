/*
 * Builds an accompaniment component for a live room and ties it to the room's music manager
 * service through one shared AccompanyStatus. create() does the setup: it opens the "accompany"
 * preference store, makes the component, builds the status from stored preferences and the system
 * volume, and hands that same status object to the music service. It then registers listeners that
 * push lyric and status changes back into the component. The adapter's callbacks toggle lyric,
 * loop and original/accompaniment modes, persist choices and volumes, stop playback, and turn JSON
 * song lists into the service's playlist.
 */
package com.tencent.ilive.uifactory.accompanycomponent;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.falco.utils.SPUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.accompanycomponent.AccompanyComponentImpl;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponent;
import com.tencent.ilive.accompanycomponent_interface.AccompanyComponentAdapter;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uifactory.UICreateProcessor;
import com.tencent.ilivesdk.liveconfigservice_interface.LiveConfigServiceInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;
import com.tencent.ilivesdk.webcomponent.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccompanyCreateProcessor implements UICreateProcessor, ThreadCenter.HandlerKeyable {
    public static final String TAG = "AccompanyCreateProcessor";
    /**
     * Shared by reference with the music service and the component; null until create() runs, so
     * callbacks must not fire before it.
     */
    public AccompanyStatus status;
    public AccompanyComponent component;
    /**
     * Preference store named "accompany"; it is assigned in create() before createStatus reads
     * from it.
     */
    public SPUtil spUtil;

    /**
     * Posts a task keyed to this processor that reads the status's 0–100 volumes when it runs,
     * converts them to fractions and applies music and mic volume.
     */
    private void applyVolumes() {
        ThreadCenter.postTask((ThreadCenter.HandlerKeyable) this, new Runnable() {
            @Override
            public void run() {
                getMusicService().setMusicVolume(toFraction(status.musicVolume));
                getMusicService().setMicVolume(toFraction(status.micVolume));
            }
        });
    }

    /**
     * Maps a percentage to a fraction, e.g. 46 becomes 0.46; the value is passed on without range
     * checks.
     */
    private float toFraction(float volume) {
        return volume / 100;
    }

    /**
     * Builds a not-playing status from stored preferences. The stored modes default to
     * accompaniment, list loop and lyrics shown, and both volumes default to the current system
     * music volume percentage.
     */
    private AccompanyStatus createStatus() {
        AccompanyStatus status = new AccompanyStatus();
        status.isPlaying = false;
        status.musicItem = null;
        status.musicStatus = spUtil.getBoolean("accompany_origin_music", false) ? AccompanyStatus.MusicStatus.ORIGIN : AccompanyStatus.MusicStatus.ACCOMPANY;
        status.loopMode = spUtil.getBoolean("accompany_loop_single", false) ? AccompanyStatus.LoopMode.SINGLE : AccompanyStatus.LoopMode.LOOP;
        status.lyricStatus = spUtil.getBoolean("accompany_show_lyric", true) ? AccompanyStatus.LyricStatus.HAS_LYRIC : AccompanyStatus.LyricStatus.NO_LYRIC;
        status.musicVolume = spUtil.getInt("accompany_music_volume", getSystemVolumePercent());
        status.micVolume = spUtil.getInt("accompany_mic_volume", getSystemVolumePercent());
        return status;
    }

    private MusicManagerServiceInterface getMusicService() {
        return BizEngineMgr.getInstance().getRoomEngine().getService(MusicManagerServiceInterface.class);
    }

    /**
     * Truncating integer percentage of the music stream volume, e.g. current 7 of max 15 gives 700
     * / 15 = 46; a max of zero would throw ArithmeticException.
     */
    private int getSystemVolumePercent() {
        AudioManager service = (AudioManager) BizEngineMgr.getInstance().getRoomEngine().getContext().getSystemService(Context.AUDIO_SERVICE);
        int current = service.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = service.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return current * 100 / max;
    }

    /**
     * The task passes the shared status object itself, so the component sees field values as they
     * are when the task runs, not when it was posted.
     */
    private void syncStatus() {
        ThreadCenter.postTask((ThreadCenter.HandlerKeyable) this, new Runnable() {
            @Override
            public void run() {
                component.setStatus(status);
            }
        });
    }

    public AccompanyComponent createComponent() {
        AccompanyComponent component = new AccompanyComponentImpl();
        return component;
    }

    @Override
    public Object create() {
        // Order matters: spUtil must exist before createStatus reads it, and component before
        // syncStatus and the listeners that call into it.
        spUtil = SPUtil.getInstance(BizEngineMgr.getInstance().getRoomEngine().getContext(), "accompany");
        component = createComponent();
        status = createStatus();

        // The service gets the same status instance, so its updates and this processor's updates
        // land on one object.
        BizEngineMgr.getInstance().getRoomEngine().getService(MusicManagerServiceInterface.class)
                .setAccompanyStatus(status);

        getMusicService().setLyricDisplayListener(new MusicManagerServiceInterface.LyricDisplayListener() {
            @Override
            public void onLyricDisplay(MusicItem music) {
                // Called directly from the service listener, not posted through ThreadCenter like
                // the status sync.
                component.setSongInfo(music.songId, music.songLyric);
            }
        });
        // Every status change from the service resyncs the component; on START the stored volumes
        // are also reapplied to the new playback.
        getMusicService().setMusicStatusListener(new MusicManagerServiceInterface.MusicStatusListener() {
            @Override
            public void onStatusChanged(ChangeAction action) {
                if (action == ChangeAction.START) {
                    applyVolumes();
                }

                syncStatus();
            }
        });

        // Initial sync so the component shows the stored modes before any music event arrives.
        syncStatus();

        component.setAdapter(new AccompanyComponentAdapter() {
            @Override
            public String getRoomId() {
                boolean isDebug = BizEngineMgr.getInstance().getLiveEngine().getService(AppGeneralInfoService.class).isDebug();
                // Debug builds always use the default page; otherwise the live config's
                // accompany_url is used, with the same default.
                String pageUrl = isDebug ? "https://music.example/h5/accompaniment.html" : BizEngineMgr.getInstance().getLiveEngine().getService(LiveConfigServiceInterface.class).getString("accompany_url", "https://music.example/h5/accompaniment.html");
                // The song id is appended only while playing with a known item; otherwise the bare
                // page is returned.
                if (status.isPlaying && (status.musicItem != null)) {
                    return pageUrl + "?songid=" + status.musicItem.songId;
                } else {
                    return pageUrl;
                }
            }

            @Override
            public String getUserId() {
                return "";
            }

            @Override
            public LogInterface getLogger() {
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }

            @Override
            public DataReportInterface getDataReport() {
                return BizEngineMgr.getInstance().getLiveEngine().getService(DataReportInterface.class);
            }

            @Override
            public void onStart() {
                String text = "";
                // Flips lyric mode, persists the new choice and shows the matching label. If
                // lyricStatus holds neither value, nothing changes and an empty label is shown.
                if (status.lyricStatus == AccompanyStatus.LyricStatus.HAS_LYRIC) {
                    status.lyricStatus = AccompanyStatus.LyricStatus.NO_LYRIC;
                    spUtil.putBoolean("accompany_show_lyric", false);
                    text = "无词模式";
                } else if (status.lyricStatus == AccompanyStatus.LyricStatus.NO_LYRIC) {
                    status.lyricStatus = AccompanyStatus.LyricStatus.HAS_LYRIC;
                    spUtil.putBoolean("accompany_show_lyric", true);
                    text = "有词模式";
                }

                syncStatus();
                component.setSongName(text);
            }

            @Override
            public void onPause() {
                // Stops playback and clears the current item in the shared status, so getRoomId
                // drops the song id afterwards.
                getMusicService().stopMusic();
                status.isPlaying = false;
                status.musicItem = null;
                component.show2();
            }

            @Override
            public void onResume() {
                // Only persists the current music volume; playback is not touched.
                spUtil.putInt("accompany_music_volume", status.musicVolume);
            }

            @Override
            public void onStop() {
                String text = "";
                // Flips between list loop and single loop in the same way as the lyric toggle,
                // persisting accompany_loop_single.
                if (status.loopMode == AccompanyStatus.LoopMode.LOOP) {
                    status.loopMode = AccompanyStatus.LoopMode.SINGLE;
                    spUtil.putBoolean("accompany_loop_single", true);
                    LogUtil.info(TAG, "");
                    text = "单曲循环";
                } else if (status.loopMode == AccompanyStatus.LoopMode.SINGLE) {
                    status.loopMode = AccompanyStatus.LoopMode.LOOP;
                    spUtil.putBoolean("accompany_loop_single", false);
                    text = "列表循环";
                }

                syncStatus();
                component.setSongName(text);
            }

            @Override
            public void onDestroy() {
                spUtil.putInt("accompany_mic_volume", status.micVolume);
            }

            @Override
            public void onSongEnd() {
                String text = "";
                // Switching happens only when the song has both tracks, and the service track and
                // the stored preference change together. Single-track songs only get a label and
                // no resync, and any other resStatus leaves an empty label.
                if (status.resStatus == AccompanyStatus.MusicResStatus.BOTH) {
                    if (status.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY) {
                        getMusicService().switchToOrigin();
                        status.musicStatus = AccompanyStatus.MusicStatus.ORIGIN;
                        spUtil.putBoolean("accompany_origin_music", true);
                        text = "原唱模式";
                    } else if (status.musicStatus == AccompanyStatus.MusicStatus.ORIGIN) {
                        getMusicService().switchToAccompany();
                        status.musicStatus = AccompanyStatus.MusicStatus.ACCOMPANY;
                        spUtil.putBoolean("accompany_origin_music", false);
                        text = "伴奏模式";
                    }

                    syncStatus();
                } else if (status.resStatus == AccompanyStatus.MusicResStatus.ORIGIN_ONLY) {
                    text = "仅有原唱";
                } else if (status.resStatus == AccompanyStatus.MusicResStatus.ACCOMPANY_ONLY) {
                    text = "仅有伴奏";
                }

                component.setSongName(text);
            }

            @Override
            public void setVolume(float vol) {
                // Takes a 0–100 value and applies it as mic volume, e.g. 80 becomes 0.8.
                getMusicService().setMicVolume(toFraction(vol));
            }

            @Override
            public void setSpeed(float speed) {
                // Takes a 0–100 value and applies it as music volume, e.g. 80 becomes 0.8.
                getMusicService().setMusicVolume(toFraction(speed));
            }

            @Override
            public void reportEvent(String event, String list) {
                // Parses list as a JSON array of songs, skipping empty items and items already
                // collected, as judged by MusicItem equality. Any parse failure, in the list or
                // the event, is logged at verbose level and the playlist is left unchanged.
                try {
                    List<MusicItem> items = new ArrayList<MusicItem>();
                    JSONArray arr = new JSONArray(list);
                    for (int i = 0; i < arr.length(); ++i) {
                        MusicItem item = MusicItem.parse(arr.getJSONObject(i));
                        if (!item.isEmpty() && !items.contains(item)) {
                            items.add(item);
                        }
                    }
                    JSONObject object = new JSONObject(event);
                    String song_id = object.has("song_id") ? object.getString("song_id") : null;
                    // Pick the item matching song_id (or the first item), appending the event's song when absent
                    int active = -1;
                    if (!TextUtils.isEmpty(song_id)) {
                        for (int i = 0; i < items.size(); ++i) {
                            if (song_id.equals(items.get(i).songId)) {
                                active = i;
                                break;
                            }
                        }
                    } else if (items.size() > 0) {
                        active = 0;
                    }
                    // Example: items [A, B] with song_id B give index 1; song_id C appends the
                    // song parsed from the event and gives 2; no song_id gives 0, or -1 when the
                    // list is empty.
                    if ((active == -1) && !TextUtils.isEmpty(song_id)) {
                        items.add(MusicItem.parse(event));
                        active = items.size() - 1;
                    }
                    getMusicService().setPlayList(items, active);
                } catch (Exception e) {
                    LogUtil.verbose(TAG, e.getMessage());
                }
            }

            @Override
            public String getConfig(String configName) {
                // Removes the named music from the service and always returns null.
                getMusicService().removeMusic(configName);
                return null;
            }

            @Override
            public String getText(String text) {
                // Parses the JSON text and returns only its song id.
                return MusicItem.parse(text).songId;
            }

            @Override
            public void setTag(String data) {
                try {
                    List<MusicItem> items = new ArrayList<MusicItem>();
                    JSONArray arr = new JSONArray(data);
                    for (int i = 0; i < arr.length(); ++i) {
                        MusicItem item = MusicItem.parse(arr.getJSONObject(i));
                        if (!item.isEmpty()) {
                            items.add(item);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing the array or its items surfaces as
                    // IllegalArgumentException without the original exception attached.
                    throw new IllegalArgumentException("js data is illegal");
                }
            }
        });

        return component;
    }
}
