package com.tencent.ilivesdk.musicservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.music.MusicDubInterface;

/**
 * 伴奏服务：播放伴奏和原唱，把伴奏混入上行音频
 */
public interface MusicServiceInterface extends ServiceBaseInterface, MusicDubInterface {

    void setAdapter(MusicDubAdapter adapter);
}
