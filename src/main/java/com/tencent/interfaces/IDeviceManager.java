package com.tencent.interfaces;

import com.tencent.mediasdk.opensdk.videoBeauty.BeautyWrapper;

/**
 * The local devices of a media wrapper: microphone, speaker, camera, renders, recorder, music
 * dub and beauty. A wrapper without one of them answers null.
 */
public interface IDeviceManager {
    IMicrophone getMicrophone();

    ISpeaker getSpeaker();

    ICameraCapture getCameraCapture();

    IRecorder getRecorder();

    IMusicDubBase getMusicDub();

    BeautyWrapper getBeautyWrapper();

    default void loadAVConfig() {
    }

    default IRender getVideoRender() {
        return null;
    }

    default IRender getVideoRender360() {
        return null;
    }

    default IRender getRender() {
        return getVideoRender();
    }

    default IRender getRender360() {
        return getVideoRender360();
    }

    default String getDebugInfo() {
        return "";
    }
}
