package com.tencent.interfaces;

/**
 * Sends captured audio into the room.
 */
public interface IAudioSender extends ISender {
}
