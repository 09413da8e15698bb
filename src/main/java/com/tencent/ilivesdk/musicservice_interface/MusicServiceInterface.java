package com.tencent.ilivesdk.musicservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.music.MusicDubInterface;
import com.tencent.falco.base.libapi.music.MusicDubNotify;
import com.tencent.falco.base.libapi.music.MusicDubStateCallback;

/**
 * 伴奏服务：播放伴奏和原唱，把伴奏混入上行音频
 */
public interface MusicServiceInterface extends ServiceBaseInterface, MusicDubInterface {

    void setAdapter(MusicDubAdapter adapter);

    boolean init();

    /**
     * @param musicPath 伴奏文件
     * @param dubPath   原唱文件
     */
    boolean open(String musicPath, String dubPath);

    int getLength();

    int getTimestamp();

    boolean play();

    void pause();

    void replay();

    void stop(int stop);

    void enableLoop(int enableFlag);

    void enableMix(int enableFlag);

    void enableLoopback2(int enableFlag);

    void setVolume(float value);

    float getVolume();

    void setMicrophoneVolume(float value);

    void setMusicDubVolume(float value);

    void switchMode(int mode);

    void setMusicMode(boolean bMusicMode);

    void setNotify(MusicDubNotify notify);

    void setStateCallback(MusicDubStateCallback stateCallback);
}
