/*
 * Implements the music service interface by wiring adapter-supplied services into a MusicManager
 * and forwarding calls to it. setAdapter must come before init2, which builds the CGI helper and
 * the downloader (saving into the app's files directory) and creates the manager. Every forwarding
 * method needs init2 to have run first. Volume calls bypass the manager and go straight to the
 * adapter's dub service.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.content.Context;

import com.tencent.falco.base.libapi.music.AccompanyStatus;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceAdapter;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicManagerServiceInterface;

import java.util.List;

public class MusicManagerService implements MusicManagerServiceInterface {

    public Context context;
    public MusicManagerServiceAdapter adapter;
    public MusicManager manager;

    /**
     * Creates a new MusicManager on each call, and the manager registers its headset receiver as
     * soon as it is built.
     */
    @Override
    public void init2(Context ctx) {
        this.context = ctx;

        MusicCgiHelper cgiHelper = new MusicCgiHelper(adapter.getHttpService(), adapter.getLoginService(),
                adapter.getLogService(), adapter.getAppGeneralInfoService());

        MusicDownloader downloader = new MusicDownloader(adapter.getDownLoaderService(), adapter.getLogService());
        downloader.setSaveDir(ctx.getFilesDir().getAbsolutePath());

        manager = new MusicManager(context, adapter.getLogService(), cgiHelper, adapter.getMusicDubService(), downloader);
    }

    @Override
    public void setAdapter(MusicManagerServiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setPlayList(List<MusicItem> list, int startIndex) {
        manager.playList(list, startIndex);
    }


    @Override
    public void setAccompanyStatus(AccompanyStatus status) {
        manager.setStatus(status);
    }

    @Override
    public void setLyricDisplayListener(LyricDisplayListener listener) {
        manager.setLyricListener(listener);
    }


    @Override
    public void setMusicStatusListener(MusicStatusListener listener) {
        manager.setStatusListener(listener);
    }


    @Override
    public void removeMusic(String musicId) {
        manager.removeMusic(musicId);
    }

    @Override
    public MusicItem getCurrentMusic() {
        return manager.getCurrentMusic();
    }

    @Override
    public void switchToAccompany() {
        manager.switchToAccompany();
    }

    @Override
    public void switchToOrigin() {
        manager.switchToOrigin();
    }

    @Override
    public void onDestroy() {
        manager.release();
    }


    @Override
    public void setMusicVolume(float volume) {
        // Passes straight to setVolume on the dub service, while setMicVolume below goes to
        // setSpeed.
        adapter.getMusicDubService().setVolume(volume);
    }

    @Override
    public void setMicVolume(float volume) {
        adapter.getMusicDubService().setSpeed(volume);
    }

    @Override
    public void stopMusic() {
        // Same as onDestroy: release clears the source and unregisters the headset receiver, and a
        // later setPlayList registers it again.
        manager.release();
    }

    @Override
    public void fadeOut() {
        manager.fadeOut();
    }


}
