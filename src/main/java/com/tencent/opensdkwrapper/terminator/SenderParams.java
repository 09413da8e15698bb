/*
 * Carries the param and callback that OpensdkAudioSender passes to start or restart.
 */
package com.tencent.opensdkwrapper.terminator;

import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.interfaces.IParam;

public class SenderParams {
    public IParam param;
    public IAVCoreEventCallback callback;
}
