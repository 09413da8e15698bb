/*
 * Holds a process-wide list of event observers, each registered with the event codes it wants.
 * addEvent delivers asynchronously by posting to the main looper. The posted task copies the list
 * under the manager's monitor, then calls onEventProcess on every observer whose code list holds
 * the event, passing the same meta object to each. addObserver and deleteObserver change the list
 * under that same monitor.
 */
package com.tencent.pe.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.pe.core.Interface.IMediaEventDelegate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventManager {

    public static EventManager instance = new EventManager();

    public ArrayList<MediaEventObserverInfo> eventObservers = new ArrayList<>();
    public Handler handler = new Handler(Looper.getMainLooper());

    public static EventManager getInstance() {
        return instance;
    }

    private void checkObservers() {
        Iterator<MediaEventObserverInfo> iterator = eventObservers.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().observer == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Always returns true at once; delivery happens later on the main thread, to whichever
     * observers are registered when the posted task runs.
     */
    public boolean addEvent(final int eventType, final MediaDictionary meta) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<MediaEventObserverInfo> snapshot;
                synchronized (EventManager.this) {
                    // Walking a copy lets a callback register or unregister observers without
                    // disturbing this loop.
                    snapshot = new ArrayList<>(eventObservers);
                }
                for (MediaEventObserverInfo info : snapshot) {
                    if (info != null) {
                        if (info.observerEventSet.contains(eventType)) {
                            info.observer.onEventProcess(eventType, meta);
                        }
                    }
                }
            }
        });
        return true;
    }

    public void clean() {

    }

    /**
     * Replaces any earlier entry for the same observer, compared by reference; a null event list
     * only removes it. The loop breaks right after remove so the for-each does not continue over a
     * changed list.
     */
    public synchronized boolean addObserver(IMediaEventDelegate observer, List<Integer> event) {
        for (MediaEventObserverInfo info : eventObservers) {
            if (info.observer == observer) {
                eventObservers.remove(info);
                break;
            }
        }
        if (event == null) {
            return true;
        }
        MediaEventObserverInfo info = new MediaEventObserverInfo();
        info.observer = observer;
        info.observerEventSet = event;
        eventObservers.add(info);
        checkObservers();
        return true;
    }

    /**
     * Removes the first entry whose observer is this delegate, by reference, and reports whether
     * one was found.
     */
    public synchronized boolean deleteObserver(IMediaEventDelegate delegate) {
        for (MediaEventObserverInfo info : eventObservers) {
            if (info.isEqual(delegate)) {
                eventObservers.remove(info);
                return true;
            }
        }
        return false;
    }

}
