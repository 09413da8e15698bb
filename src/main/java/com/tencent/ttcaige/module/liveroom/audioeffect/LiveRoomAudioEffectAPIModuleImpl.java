/*
 * Fills in each bridge method by calling the room engine's audio-effect service and replying
 * success with whatever value that call returns. The service is looked up again on every call
 * through getAudioEffectService, so each request uses whatever service the current room engine
 * holds. None of these methods sends an error reply, and each replies exactly once.
 */
package com.tencent.ttcaige.module.liveroom.audioeffect;

import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilivesdk.audioeffectservice_interface.AudioEffectServiceInterface;
import com.tencent.ttcaige.module.FlutterAPIResult;

public class LiveRoomAudioEffectAPIModuleImpl extends LiveRoomAudioEffectAPIModule{

    @Override
    public void startAccompany(String filePath, boolean loopback, int loopCount, int duckerOutTimeMs,
                FlutterAPIResult<Integer> r) {
        // Arguments pass through unchanged. loopCount and duckerOutTimeMs are 0 when the Dart side
        // omits them, and filePath is empty when it is missing or null.
        r.getResult().success(getAudioEffectService().startAccompany2(filePath, loopback, loopCount, duckerOutTimeMs, null));
    }

    @Override
    public void stopAccompany(int duckerOutTimeMs, FlutterAPIResult<Integer> r) {
        r.getResult().success(getAudioEffectService().stopAccompany2(duckerOutTimeMs));
    }

    @Override
    public void isAccompanyPlayEnd(FlutterAPIResult<Boolean> r) {
        // The only Boolean reply; every other method replies with the service's return value for
        // an Integer-typed result.
        r.getResult().success(getAudioEffectService().isAccompanyPlayEnd2());
    }

    @Override
    public void pauseAccompany(FlutterAPIResult<Integer> r) {
        r.getResult().success(getAudioEffectService().pauseAccompany2());
    }

    @Override
    public void resumeAccompany(FlutterAPIResult<Integer> r) {
        r.getResult().success(getAudioEffectService().resumeAccompany2());
    }

    /**
     * Depends on BizEngineMgr having a room engine at call time; nothing is cached between calls.
     */
    private AudioEffectServiceInterface getAudioEffectService() {
        return BizEngineMgr.getInstance().getRoomEngine()
                .getService(AudioEffectServiceInterface.class);

    }

    @Override
    public void enableAccompanyLoopBack(boolean enabled, FlutterAPIResult<Integer> r) {
        // The channel name enableAccompanyLoopBack reaches the service's enableLoopBack.
        r.getResult().success(getAudioEffectService().enableLoopBack(enabled));
    }

    @Override
    public void setAccompanyVolumeDB(int volumeDB, FlutterAPIResult<Integer> r) {
        r.getResult().success(getAudioEffectService().setAccompanyVolumeDB2(volumeDB));
    }
    @Override
    public void getAccompanyFileTotalTimeByMs(FlutterAPIResult<Integer> r) {
        r.getResult().success(getAudioEffectService().getAccompanyTotalTimeMs());
    }
    @Override
    public void getAccompanyVolumeDB(FlutterAPIResult<Integer> r) {
        r.getResult().success(getAudioEffectService().getAccompanyVolumeDB2());
    }

    @Override
    public void getAccompanyPlayedTimeMs(FlutterAPIResult<Integer> r) {
        // Serves the Dart call getAccompanyFileCurrentPlayedTimeByMs.
        r.getResult().success(getAudioEffectService().getAccompanyPlayedTimeMs());
    }
    @Override
    public void setAccompanyPlayedTimeMs(int timeMs, FlutterAPIResult<Integer> r) {
        // Serves setAccompanyFileCurrentPlayedTimeByMs; timeMs is passed as received, 0 if it was
        // omitted.
        r.getResult().success(getAudioEffectService().setAccompanyPlayedTimeMs(timeMs));
    }
}
