package com.tencent.karaoke.common.media;

/**
 * Stand-in for the karaoke SDK's m4a description (outside code, not served).
 */
public class M4AInformation {
    private final int sampleRate;
    private final int channels;
    private final int duration;

    public M4AInformation(int sampleRate, int channels, int duration) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.duration = duration;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getDuration() {
        return duration;
    }
}
