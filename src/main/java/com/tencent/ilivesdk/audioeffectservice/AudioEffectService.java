/*
 * Forwards accompaniment playback calls to the audio effect control of the shared AV context and
 * returns the control's integer results unchanged. The control is looked up again on every call
 * rather than stored. So the service keeps no state of its own, and its lifecycle methods have
 * nothing to set up or release.
 */
package com.tencent.ilivesdk.audioeffectservice;

import android.content.Context;

import com.tencent.av.sdk.AVAudioEffectCtrl;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceAdapter;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceInterface;
import com.tencent.mediasdk.opensdk.AVContextModel;

public class AudioEffectService implements AudioEffectServiceInterface {

    /**
     * The lifecycle and adapter hooks are empty because every operation resolves the control on
     * demand.
     */
    @Override
    public void init2(Context context) {

    }

    @Override
    public void setAdapter(AudioEffectServiceAdapter adapter) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public int getAccompanyVolumeDB2() {
        return getAvEffectCtrl().getAccompanyVolumeDB();
    }

    @Override
    public int getAccompanyPlayedTimeMs() {
        return getAvEffectCtrl().getAccompanyFileCurrentPlayedTimeByMs();
    }

    @Override
    public int resumeAccompany2() {
        return getAvEffectCtrl().resumeAccompany();
    }

    @Override
    public int pauseAccompany2() {
        return getAvEffectCtrl().pauseAccompany();
    }

    @Override
    public int startAccompany2(String path, boolean canLocalPlay, int cnt, int publishVolumeDB, PlayCallback playCallback) {
        // The base onComplete runs first, then elapsed and filePath go to playCallback unchanged. A null
        // playCallback is allowed; completion then only reaches the base implementation.
        return getAvEffectCtrl().startAccompany(path, canLocalPlay, cnt, publishVolumeDB, new AVAudioEffectCtrl.AccompanyCompleteCallback() {
            @Override
            public void onComplete(int elapsed, String filePath) {
                super.onComplete(elapsed, filePath);
                if(playCallback != null) {
                    // PlayCallback calls its first argument key; here it always receives the
                    // elapsed value from the control.
                    playCallback.onComplete(elapsed, filePath);
                }
            }
        });
    }

    @Override
    public int enableLoopBack(boolean loopback) {
        return getAvEffectCtrl().enableAccompanyLoopBack(loopback);
    }


    @Override
    public int setAccompanyVolumeDB2(int db) {
        return getAvEffectCtrl().setAccompanyVolumeDB(db);
    }

    /**
     * progress is a position in milliseconds, the same unit that getAccompanyPlayedTimeMs reads
     * back.
     */
    @Override
    public int setAccompanyPlayedTimeMs(int progress) {
        return getAvEffectCtrl().setAccompanyFileCurrentPlayedTimeByMs(progress);
    }

    @Override
    public int getAccompanyTotalTimeMs() {
        return getAvEffectCtrl().getAccompanyFileTotalTimeByMs();
    }

    @Override
    public int stopAccompany2(int elapsed) {
        return getAvEffectCtrl().stopAccompany(elapsed);
    }

    @Override
    public boolean isAccompanyPlayEnd2() {
        return getAvEffectCtrl().isAccompanyPlayEnd();
    }

    /**
     * This walks from the singleton to the context to the control on each call. If the singleton
     * holds no AV context at that moment, the dereference throws a NullPointerException here
     * instead of using an older control.
     */
    private AVAudioEffectCtrl getAvEffectCtrl() {
        return AVContextModel.getInstance().getAVContext().getAudioEffectCtrl();
    }


}
