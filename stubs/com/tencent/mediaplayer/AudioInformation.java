package com.tencent.mediaplayer;

/**
 * Stand-in for the media player SDK's stream description (outside code, not served): sample
 * rate, channel count and duration in milliseconds.
 */
public class AudioInformation {
    private final int sampleRate;
    private final int channels;
    private final int duration;

    public AudioInformation(int sampleRate, int channels, int duration) {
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
