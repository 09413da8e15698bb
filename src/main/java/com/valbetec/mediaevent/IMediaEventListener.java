/*
 * Callback for one event type T; MediaEventManager files listeners by T.
 */
package com.valbetec.mediaevent;

/**
 * IMediaEventListener 定义普通事件通知回调
 */
public interface IMediaEventListener<T> {
    public void onMediaEvent(T event);
}
