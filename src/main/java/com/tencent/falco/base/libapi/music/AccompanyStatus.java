package com.tencent.falco.base.libapi.music;

/**
 * 伴奏的播放状态，伴奏组件与音乐服务共用同一个实例
 */
public class AccompanyStatus {
    public enum MusicStatus {
        ORIGIN, ACCOMPANY
    }

    public enum MusicResStatus {
        NONE, ORIGIN_ONLY, ACCOMPANY_ONLY, BOTH
    }

    public enum LyricStatus {
        HAS_LYRIC, NO_LYRIC
    }

    public enum LoopMode {
        LOOP, SINGLE
    }

    public boolean isPlaying;
    /**
     * 正在播放的歌曲
     */
    public MusicItem musicItem;
    public MusicStatus musicStatus = MusicStatus.ACCOMPANY;
    /**
     * 已下载到的资源：原唱、伴奏
     */
    public MusicResStatus resStatus = MusicResStatus.NONE;
    public LyricStatus lyricStatus = LyricStatus.HAS_LYRIC;
    public LoopMode loopMode = LoopMode.LOOP;
    /**
     * 音量，0-100
     */
    public int musicVolume;
    public int micVolume;
}
