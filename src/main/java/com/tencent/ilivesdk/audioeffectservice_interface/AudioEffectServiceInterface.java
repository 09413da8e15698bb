/*
 * Declares the accompaniment operations of the audio effect service: start, pause, resume and stop
 * playback, seeking, volume in decibels, loopback, and a completion callback.
 */
package com.tencent.ilivesdk.audioeffectservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface AudioEffectServiceInterface extends ServiceBaseInterface {

    int getAccompanyVolumeDB2();

    int getAccompanyPlayedTimeMs();

    int resumeAccompany2();

    int pauseAccompany2();

    int startAccompany2(String path, boolean canLocalPlay, int publishCnt, int publishVolumeDB, PlayCallback playCallback);

    void setAdapter(AudioEffectServiceAdapter adapter);

    int enableLoopBack(boolean loopback);

    int setAccompanyVolumeDB2(int db);

    int setAccompanyPlayedTimeMs(int progress);

    int getAccompanyTotalTimeMs();

    int stopAccompany2(int elapsed);

    boolean isAccompanyPlayEnd2();

    interface PlayCallback {
        /**
         * In AudioEffectService, key receives the elapsed value reported when playback completes.
         */
        void onComplete(int key, String voiceFilePath);
    }
}
