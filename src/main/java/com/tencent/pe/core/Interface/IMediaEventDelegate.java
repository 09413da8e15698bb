/*
 * Callback through which observers receive a fired event and its dictionary.
 */
package com.tencent.pe.core.Interface;

import com.tencent.pe.core.MediaDictionary;

public interface IMediaEventDelegate {

    //事件触发进行回调
    public void onEventProcess(int EventType, MediaDictionary info);
}
