/*
 * Reports the outcome of IRARemotePushModule.setState as a state and a success flag.
 */
package com.tencent.pridator.idl.push;

public interface IRASetStateCallBack {
    void onStateChanged(int state, boolean success);
}
