/*
 * Callback passed to native code by AudioEngine.setSpeechNotify; each speech event arrives as a
 * type plus two integer arguments.
 */
package com.tencent.audio;

public interface ISpeechNotify {
    public abstract int onSpeechEvent(int eventType, int arg0, int arg1);
}
