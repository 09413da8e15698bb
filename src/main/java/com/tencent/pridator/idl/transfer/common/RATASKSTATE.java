/*
 * States returned by IRATask.getState; failure reaches IRATaskStateListener.onTaskFailed instead.
 */
package com.tencent.pridator.idl.transfer.common;

public enum RATASKSTATE {
    WAITING,
    WORKING,
    PAUSED,
    COMPLETE,
}
