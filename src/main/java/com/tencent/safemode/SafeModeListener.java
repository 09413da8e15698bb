package com.tencent.safemode;

/**
 * Callbacks for a safe-mode trigger, an error with an int code, and an event named by type and
 * code strings.
 */
public interface SafeModeListener {

    void onSafeModeTriggered();

    void onSafeModeError(int errorCode);

    void onSafeModeEvent(String eventType, String eventCode);

    /** The safe-mode items that the server config turned on, as bits. */
    void onConfigChanged(int itemBits);
}
