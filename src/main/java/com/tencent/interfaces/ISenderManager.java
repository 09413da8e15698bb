package com.tencent.interfaces;

import com.tencent.mediasdk.opensdk.SenderQualityParam;

/**
 * Holds the audio and video senders of a room and their quality figures.
 */
public interface ISenderManager {
    IAudioSender getAudioSender();

    IVideoSender getVideoSender();

    SenderQualityParam getSenderQualityParam();
}
