package com.tencent.mediaplayer.ffmpeg;

/** Stand-in for the native AV SDK (a device, not rebuilt here). */
public class FfmpegPlayer {
}
