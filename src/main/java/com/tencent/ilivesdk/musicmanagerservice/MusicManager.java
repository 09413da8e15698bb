/*
 * Plays a list of songs through a dub player: each song is downloaded (fetched first by a CGI call
 * unless already cached), loaded as an original and accompaniment source, and played. When the
 * player reports the end of a track, the next song is chosen and the cycle repeats. playList
 * starts the chain through playMusic, and downloadListener then sets the resource status, volume
 * and mix flag before starting playback. currentIndex and indexOffset are shared by playNext,
 * advanceToNext and removeMusic so that removing songs keeps the play position. A headset receiver
 * updates the mix flag on plug events until release unregisters it.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicDubInterface;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicCgiHelperInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicDownloaderInterface;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MusicManager {
    public static final String TAG = "MusicManager";

    public BroadcastReceiver headsetReceiver;

    public MusicCgiHelperInterface cgiHelper;

    public MusicDownloaderInterface downloader;

    public AudioManager audioManager;

    public MusicDubInterface musicDub;

    public LogInterface logger;

    public MusicManagerServiceInterface.MusicStatusListener statusListener;

    public MusicManagerServiceInterface.LyricDisplayListener lyricListener;

    /**
     * Shared playback state, null until setStatus; the download, removal and play-next paths read
     * it without checks, so setStatus must come before playList.
     */
    public AccompanyStatus status;

    /**
     * Holds the list object passed to playList itself, so removeMusic removes from the caller's
     * list.
     */
    public List<MusicItem> musicList;

    /**
     * Items parsed from CGI responses, searched by songId in findCachedItem so a song played again
     * skips the fetch; entries are only ever added.
     */
    public List<MusicItem> cachedItems = new ArrayList<>();

    public int currentIndex;

    /**
     * Pending shift from loop-mode removals, applied and reset to 0 by the next playNext or
     * advanceToNext.
     */
    public int indexOffset = 0;

    public Context context;

    /**
     * Receives the fetch result for one song: reads result.music, parses it into a MusicItem,
     * caches it and starts its download. A response without a result key, or one that fails to
     * parse, is logged and dropped, so nothing further is started for that song.
     */
    public MusicCgiHelperInterface.FetchMusicCallBack cgiCallback = new MusicCgiHelperInterface.FetchMusicCallBack() {
        @Override
        public void onResult(JSONObject jsonObject) {
            if (jsonObject != null && !jsonObject.has("result")) {
                logger.w(TAG, "downloadMusicFromCgi  onDownLoadFailed.");
                return;
            }

            try {
                JSONObject retData = jsonObject.getJSONObject("result");
                JSONObject music = retData.getJSONObject("music");
                MusicItem item = MusicItem.parse(music);
                if (item == null) {
                    logger.w(TAG, "downloadMusicFromCgi  onDownLoadFailed, music item could not be parsed.");
                    return;
                }
                cachedItems.add(item);
                downloader.download(item, downloadListener);
            } catch (Exception e) {
                logger.verbose(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
    };

    public MusicDownloaderInterface.MusicDownloadListener downloadListener = new MusicDownloaderInterface.MusicDownloadListener() {
        @Override
        public void onDownloadFailed(MusicItem info, String originFilePath, int resultCode, String errorMsg) {
            // Each failure starts another download of the item at currentIndex with the same
            // listener, not necessarily of info.
            downloader.download(musicList.get(currentIndex), downloadListener);
        }

        @Override
        public void onDownloadComplete(MusicItem info, String originUrl, String originFile, String accompanyUrl, String accompanyFile) {
            logger.d(TAG, "music: " + info.songName + " download complete, originUrl: " + originUrl + " originFile: " + originFile + " accompanyUrl: " + accompanyUrl + " accompanyFile: " + accompanyFile);
            // Bit 0x1 marks a missing accompaniment URL and 0x2 a missing original URL, and the
            // missing side's path is blanked so setSource gets an empty string. For example, an
            // origin URL with an empty accompanyUrl gives group 1, ORIGIN_ONLY, and forces
            // musicStatus to ORIGIN.
            int group = 0;
            if (TextUtils.isEmpty(accompanyUrl)) {
                accompanyFile = "";
                group |= 0x1;
            }
            if (TextUtils.isEmpty(originUrl)) {
                originFile = "";
                group |= 0x2;
            }

            switch (group) {
                case 0:
                    status.resStatus = AccompanyStatus.MusicResStatus.BOTH;
                    break;
                case 1:
                    status.resStatus = AccompanyStatus.MusicResStatus.ORIGIN_ONLY;
                    status.musicStatus = AccompanyStatus.MusicStatus.ORIGIN;
                    break;
                case 2:
                    status.resStatus = AccompanyStatus.MusicResStatus.ACCOMPANY_ONLY;
                    status.musicStatus = AccompanyStatus.MusicStatus.ACCOMPANY;
                    break;
                case 3:
                    status.resStatus = AccompanyStatus.MusicResStatus.NONE;
                    break;
            }

            // If init fails or there is no AudioManager, the song is not played and no next song
            // is scheduled.
            getMusicDubInterface().setLoopCount(1);
            boolean isServiceReady = getMusicDubInterface().init();
            if (!isServiceReady) {
                logger.verbose(TAG, "init MusicService failed");
                return;
            }
            if (audioManager == null) {
                return;
            }

            // status.musicVolume is on a 0-100 scale, so 80 becomes 0.8f. The cast comes before the
            // division so it is not integer division.
            float volume = (float) status.musicVolume / 100;
            logger.i(TAG, "set volume: " + volume);

            applyVolume(volume);

            // initial mix flag from the current headset state
            if (audioManager.isWiredHeadsetOn()) {
                logger.verbose("enableMix", "init flag:" + 1);
                enableMix(1);
                onMixFlagChanged(1);
            } else {
                logger.verbose("enableMix", "init flag:" + 0);
                enableMix(0);
                onMixFlagChanged(0);
            }

            boolean isOpenSuccess = getMusicDubInterface().setSource(originFile, accompanyFile);
            logger.i(TAG, "is open success: " + isOpenSuccess);
            if (isOpenSuccess) {
                boolean isStartSuccess = getMusicDubInterface().play();
                // advanceToNext applies any pending indexOffset, so the reported musicItem is the
                // entry at the corrected index.
                status.musicItem = advanceToNext().first;
                status.isPlaying = true;
                if (lyricListener != null) {
                    lyricListener.onLyricDisplay(info);
                }
                getMusicDubInterface().setStartTime(0);
                // Selects the track by mode: 2 for accompaniment, 1 for original, the same values
                // switchToAccompany and switchToOrigin pass to seekTo.
                getMusicDubInterface().seekTo(status.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY
                        ? 2 : 1);
                logger.i(TAG, "init MusicServiceStatus, musicStatus: " + (status.musicStatus == AccompanyStatus.MusicStatus.ACCOMPANY ? "accompany " : "origin "));
                // START is reported whenever setSource succeeded; the result of play is only
                // logged.
                if (statusListener != null) {
                    statusListener.onStatusChanged(MusicManagerServiceInterface.MusicStatusListener.ChangeAction.START);
                }
                logger.i(TAG, "is play success: " + isStartSuccess);
            }

        }

        @Override
        public void onProgress(MusicItem info, int status) {
        }
    };

    /**
     * The context must provide the audio service; the headset receiver is registered here right
     * away, so release is needed to unregister it.
     */
    public MusicManager(Context context, LogInterface log, MusicCgiHelperInterface cgiHelper, MusicDubInterface musicDub, MusicDownloaderInterface downloader) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.context = context;
        this.logger = log;
        this.cgiHelper = cgiHelper;
        this.musicDub = musicDub;
        this.downloader = downloader;

        initHeadsetReceiver();
    }

    /**
     * Joins song names as "[ a, b ]" by cutting the final ", " with substring; on an empty list
     * the two-character "[ " is cut to nothing, giving " ]".
     */
    private String describeMusicList() {
        String result = "[ ";
        for (MusicItem m : musicList) {
            result += m.songName + ", ";
        }
        result = result.substring(0, result.length() - 2) + " ]";

        return result;
    }

    private MusicDubInterface getMusicDubInterface() {
        return this.musicDub;
    }

    /**
     * Empty hook called after each enableMix; being public and non-final, a subclass can override
     * it to react to the new flag.
     */
    public void onMixFlagChanged(int mixFlag) {
    }

    private void initHeadsetReceiver() {
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Plug broadcasts carry a state extra: 0 sets mix flag 0 and 1 sets flag 1, while
                // any other value or a missing extra leaves the flag unchanged.
                if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                    if (intent.hasExtra("state")) {
                        if (intent.getIntExtra("state", 0) == 0) {
                            enableMix(0);
                            onMixFlagChanged(0);
                        } else if (intent.getIntExtra("state", 0) == 1) {
                            enableMix(1);
                            onMixFlagChanged(1);
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetReceiver, filter);
    }

    /**
     * Forwards the flag to setProgress on the dub interface; it is called at song start from the
     * headset state and from plug events.
     */
    public void enableMix(int mixFlag) {
        logger.i(TAG, "enable mix, set flag:" + mixFlag);
        getMusicDubInterface().setProgress(mixFlag);
    }

    private void registerDubNotify() {
        // Event 0 from the player triggers playNext; every event returns 0.
        getMusicDubInterface().setNotify(new MusicDubNotify() {
            @Override
            public int onEvent(int result) {
                logger.i(TAG, "on musicDubNotify, event: " + result);
                if (result == 0) {
                    playNext();
                }
                return 0;
            }

            @Override
            public void onProgress(long progressTimeMS, long totalTimeMS) {
            }
        });
    }

    private void playNext() {
        // With an empty list, playback is marked stopped and STOP is reported instead of choosing
        // a song.
        if (musicList.size() == 0) {
            status.isPlaying = false;
            if (statusListener != null) {
                statusListener.onStatusChanged(MusicManagerServiceInterface.MusicStatusListener.ChangeAction.STOP);
            }
            return;
        }

        MusicItem nextMusic;
        // on loop mode and has remove item in play list
        if (status.loopMode == AccompanyStatus.LoopMode.LOOP) {
            // Moves one step plus any pending offset, then wraps: with [A,B,C,D] playing C at
            // index 2, removing B gives offset -1 and the list [A,C,D], so (2+1-1)%3 = 2 picks D.
            currentIndex = (currentIndex + 1 + indexOffset) % musicList.size();
            nextMusic = musicList.get(currentIndex);
            indexOffset = 0;
            logger.i(TAG, "playNext, on loop: " + nextMusic.songName + " currentMusicIndex: " + currentIndex);
        } else {
            // Single mode plays the current song again; the modulo keeps the index in range if the
            // list has shrunk below it.
            nextMusic = musicList.get(currentIndex % musicList.size());
            logger.i(TAG, "playNext, on single: " + nextMusic.songName + " currentMusicIndex: " + currentIndex);
        }

        playMusic(nextMusic);
    }

    /**
     * Fails if playList has not set musicList or if removals left currentIndex past the end.
     */
    public MusicItem getCurrentMusic() {
        return musicList.get(currentIndex);
    }

    public void switchToOrigin() {
        logger.i(TAG, "switch to origin music mode");
        // The seek is handed to ThreadCenter.post rather than called directly, like the other
        // player calls here.
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                getMusicDubInterface().seekTo(1);
            }
        });
    }

    /**
     * Clears the source and resets the loop count; the receiver is unregistered only once and then
     * set to null, so playList can tell it must register it again.
     */
    public void release() {
        getMusicDubInterface().setSource(null, null);
        getMusicDubInterface().setLoopCount(1);
        if (headsetReceiver != null) {
            context.unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }
    }


    /**
     * Passes the 0-1 volume to setPitch on the dub interface through ThreadCenter.post.
     */
    private void applyVolume(final float volume) {
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                getMusicDubInterface().setPitch(volume);
            }
        });
    }

    //淡出
    public void fadeOut() {
        // A one-element array lets the anonymous listener update the last send time, since
        // captured locals must be effectively final.
        final long lastUpdateTimeMillis[] = new long[1];

        lastUpdateTimeMillis[0] = System.currentTimeMillis();
        // Ramps from the player's current volume down to 0 over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(getMusicDubInterface().getVolume(), 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // 限制调用频率
                if (System.currentTimeMillis() - lastUpdateTimeMillis[0] > 50) {
                    lastUpdateTimeMillis[0] = System.currentTimeMillis();
                    getMusicDubInterface().setPitch(value);
                }
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the ramp ends, setLoopCount(1) is called, the same call release makes.
                getMusicDubInterface().setLoopCount(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }


    public void setStatus(AccompanyStatus status) {
        this.status = status;
    }

    public void setStatusListener(MusicManagerServiceInterface.MusicStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setLyricListener(MusicManagerServiceInterface.LyricDisplayListener lyricListener) {
        this.lyricListener = lyricListener;
    }

    /**
     * Reads the player's timestamp first and returns it with the item at the corrected index; an
     * empty list gives a null item and leaves the index unchanged.
     */
    public Pair<MusicItem, Integer> advanceToNext() {
        int timestamp = getMusicDubInterface().getTimestamp();

        if (musicList.isEmpty()) {
            return new Pair<>(null, timestamp);
        }
        MusicItem nextMusic;
        // Called with offset -1 when a song at or before the current one was removed. A negative
        // index wraps to the end of the list, so the next advance lands on the following song.
        currentIndex = ((currentIndex + indexOffset) % musicList.size() + musicList.size()) % musicList.size();
        nextMusic = musicList.get(currentIndex);
        indexOffset = 0;

        return new Pair<>(nextMusic, timestamp);
    }

    /**
     * Removes the first item whose songId matches. Loop mode records a -1 offset when the removed
     * song is at or before the current one. Single mode lowers currentIndex only when the removed
     * song came before it, so the index keeps pointing at the same song. An unknown id changes
     * nothing.
     */
    public void removeMusic(String musicId) {
        for (int i = 0; i < musicList.size(); i++) {
            MusicItem music = musicList.get(i);
            if (music.songId.equals(musicId)) {
                if (status.loopMode == AccompanyStatus.LoopMode.LOOP) {
                    if (currentIndex >= i) {
                        indexOffset--;
                    }
                } else if (status.loopMode == AccompanyStatus.LoopMode.SINGLE) {
                    if (currentIndex > i) {
                        currentIndex--;
                    }
                }

                // Logged before removal, so the list shown still includes the removed song.
                logger.i(TAG, "delete music: " + music.songName + " from music list, current music list: " + describeMusicList());

                musicList.remove(music);
                break;
            }
        }
    }

    public void switchToAccompany() {
        logger.i(TAG, "switch to accompany music mode");
        ThreadCenter.post(new Runnable() {
            @Override
            public void run() {
                getMusicDubInterface().seekTo(2);
            }
        });
    }

    /**
     * Linear search by songId; returns null for null input or when nothing matches.
     */
    private MusicItem findCachedItem(MusicItem info) {
        if (info == null) {
            return null;
        }

        MusicItem result = null;
        for (MusicItem i : cachedItems) {
            if (i.songId.equals(info.songId)) {
                result = i;
                break;
            }
        }

        return result;
    }

    private void playMusic(MusicItem music) {
        logger.i(TAG, "playMusic: " + music.songName);
        logger.i(TAG, "Music List: " + describeMusicList());

        // A cached item is passed to the downloader directly; otherwise cgiCallback parses, caches
        // and downloads it once the fetch returns.
        MusicItem cached = findCachedItem(music);
        if (cached != null) {
            downloader.download(cached, downloadListener);
        } else {
            cgiHelper.fetchMusic(music, cgiCallback);
        }
    }

    public void playList(List<MusicItem> list, int startIndex) {
        // A null or empty list, or a startIndex outside it, is ignored and nothing changes.
        if (list == null || list.size() == 0) return;
        if (startIndex < 0 || startIndex > list.size() - 1) return;

        registerDubNotify();
        // release() unregisters the headset receiver, so a list set after stopMusic registers it
        // again.
        if (headsetReceiver == null) {
            initHeadsetReceiver();
        }

        musicList = list;
        currentIndex = startIndex;

        logger.i(TAG, "on playMusic, music list: " + describeMusicList() + " startIndex: " + startIndex);

        MusicItem startItem = musicList.get(startIndex);
        playMusic(startItem);
    }
}
