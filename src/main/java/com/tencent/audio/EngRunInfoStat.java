package com.tencent.audio;

/**
 * Run-time statistics of the audio engine, created and filled by the engine in
 * NativeMethodJNI.GetRunInfoStat.
 */
public class EngRunInfoStat {
}
