/*
 * Pairs an event observer with the event codes it wants; isEqual matches by reference, not by
 * equals.
 */
package com.tencent.pe.core;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.List;

public class MediaEventObserverInfo {
    public IMediaEventDelegate observer;
    public List<Integer> observerEventSet;

    public boolean isEqual(IMediaEventDelegate delegate) {
        return this.observer == delegate;
    }
}
