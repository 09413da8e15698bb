package com.tencent.interfaces;

/**
 * Told when a receiver has to reconnect its stream.
 */
public interface IAVReconnectEvent {
    void onReconnect(int reason);
}
