/*
 * An empty adapter type that the audio effect service accepts and ignores.
 */
package com.tencent.ilivesdk.audioeffectservice_interface;

public interface AudioEffectServiceAdapter {
}
