/*
 * Plain value holders for media resolution, lyric timing and dubbed/source file pairs. They are
 * inner (non-static) classes, so each instance needs an enclosing IMediaCommonStructTypes instance
 * to be created.
 */
package com.tencent.pe.core.Interface;

public class IMediaCommonStructTypes {

    public class MediaResolution{
        public Integer width;
        public Integer height;
    }

    public class MediaLrcTuple{
        public Integer SyncTimestampe; // 伴唱对齐时刻
        public Integer LrcTime; // 歌词时间戳
    }

    public class MediaFileTuple{
        public String dubFile;  //合成文件
        public String srcFile; //原始录制文件
    }

}
