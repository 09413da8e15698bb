/*
 * Declares the music manager service contract. A host passes in dependencies through setAdapter
 * and registers callbacks for lyric display and for playback start and stop. It then drives
 * playback with a play list and start index, microphone and music volume, switching between
 * accompaniment and original audio, stopping, removing by id and fading out. getCurrentMusic
 * reports the item being handled.
 */
package com.tencent.ilivesdk.musicmanagerservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;

import java.util.List;

public interface MusicManagerServiceInterface extends ServiceBaseInterface {

    public interface LyricDisplayListener {
        void onLyricDisplay(MusicItem musicItem);
    }

    public interface MusicStatusListener {
        void onStatusChanged(ChangeAction changeAction);

        enum ChangeAction {
            START,
            STOP
        }
    }

    MusicItem getCurrentMusic();

    void setAccompanyStatus(AccompanyStatus status);

    void setAdapter(MusicManagerServiceAdapter musicManagerServiceAdapter);

    void setLyricDisplayListener(LyricDisplayListener listener);

    void setMicVolume(float f);

    /**
     * Plays the list from index i; out-of-range input is ignored.
     */
    void setPlayList(List<MusicItem> list, int i);

    void setMusicStatusListener(MusicStatusListener listener);

    void setMusicVolume(float f);

    void stopMusic();

    void removeMusic(String musicId);

    void switchToAccompany();

    void switchToOrigin();

    void fadeOut();
}
