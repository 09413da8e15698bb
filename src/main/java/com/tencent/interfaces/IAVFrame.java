package com.tencent.interfaces;

/**
 * Marker for an audio or video frame passed between capture, sender, receiver and render.
 */
public interface IAVFrame {
}
