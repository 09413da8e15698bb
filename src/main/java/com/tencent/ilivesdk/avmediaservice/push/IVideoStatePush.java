/*
 * Listener that receives decoded room video-state broadcasts as events.
 */
package com.tencent.ilivesdk.avmediaservice.push;

public interface IVideoStatePush {
    void onVideoBroadcast(VideoBroadcastEvent event);
}
