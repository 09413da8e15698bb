package com.tencent.falco.base.libapi.music;

/**
 * 伴奏的各种状态
 */
public interface AccompanyStatus {
    enum MusicStatus {
        ORIGIN, ACCOMPANY
    }

    enum MusicResStatus {
        NONE, ORIGIN_ONLY, ACCOMPANY_ONLY, BOTH
    }

    enum LyricStatus {
        HAS_LYRIC, NO_LYRIC
    }

    enum LoopMode {
        LOOP, SINGLE
    }
}
