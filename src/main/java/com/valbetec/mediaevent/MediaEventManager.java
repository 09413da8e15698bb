/*
 * Process-wide publish/subscribe hub that delivers event objects to listeners through an Android
 * Handler. Listeners are filed in a map keyed by the hash code of the type argument of their first
 * generic interface, and postEvent looks up the same key from the hash of the event's class, so a
 * listener for MediaExitRoomEvent receives posted MediaExitRoomEvent objects. Delivery always goes
 * through Handler.post and never runs directly on the posting thread. The registration methods are
 * synchronized, while the map and queues are concurrent collections, so posting can run alongside
 * them.
 */
package com.valbetec.mediaevent;

import android.os.Handler;

import com.tencent.base.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MediaEventManager {
    public static final String LOG_TAG = "MediaSdk|MediaEventManager";
    /**
     * Created eagerly and returned by getInstance.
     */
    public static MediaEventManager instance = new MediaEventManager();

    public ConcurrentHashMap<Integer, ConcurrentLinkedQueue<IMediaEventListener>> listeners =
            new ConcurrentHashMap<Integer, ConcurrentLinkedQueue<IMediaEventListener>>();

    public Handler handler;

    public static MediaEventManager getInstance() {
        return instance;
    }

    public synchronized void registerListener(IMediaEventListener listener) {
        if (listener == null) {
            throw new RuntimeException("register IMediaEventListener null!");
        }
        // Only the first implemented interface is examined, so a listener class must list
        // IMediaEventListener with a concrete type argument first; a raw implementation throws.
        Type[] tt = listener.getClass().getGenericInterfaces();
        int type = -1;
        if (tt[0] instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) tt[0];
            // For a plain class argument this key equals event.getClass().hashCode() in postEvent;
            // an event whose class is a subclass has a different key and doesn't reach this
            // listener.
            type = pt.getActualTypeArguments()[0].hashCode();
        } else {
            throw new java.lang.IllegalArgumentException("Callback event class type is lost!");
        }
        ConcurrentLinkedQueue<IMediaEventListener> q = getListeners(type);
        if (q == null) {
            q = new ConcurrentLinkedQueue<IMediaEventListener>();
            listeners.put(type, q);
        }
        // Registering the same listener again is ignored, unlike addListener.
        if (!q.contains(listener)) {
            q.add(listener);
        }
    }

    public synchronized void unregisterListener(IMediaEventListener listener) {
        if (listener == null) {
            throw new RuntimeException("remove IMediaEventListener null!");
        }
        Type[] tt = listener.getClass().getGenericInterfaces();
        int type = -1;
        if (tt[0] instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) tt[0];
            type = pt.getActualTypeArguments()[0].hashCode();
        } else {
            // Register and add both throw for such a listener, so it can't be in the map, and it
            // is ignored rather than thrown on.
            return;
        }


        ConcurrentLinkedQueue<IMediaEventListener> q = getListeners(type);
        if (q != null) {
            try {
                q.remove(listener);
                // The emptied queue is removed, after which getListeners returns null for this
                // key.
                if (q.isEmpty()) {
                    listeners.remove(type);
                }
            } catch (Exception e) {
                // 忽略
            }

        }
    }

    public void setHandler(Handler h) {
        handler = h;
    }
    // 不检查重复，同一监听器可能被多次添加
    public synchronized void addListener(IMediaEventListener listener) {
        if (listener == null) {
            throw new RuntimeException("register IMediaEventListener null!");
        }
        Type[] tt = listener.getClass().getGenericInterfaces();
        int type = -1;
        if (tt[0] instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) tt[0];
            type = pt.getActualTypeArguments()[0].hashCode();
        } else {
            throw new java.lang.IllegalArgumentException("Callback event class type is lost!");
        }
        ConcurrentLinkedQueue<IMediaEventListener> q = getListeners(type);
        if (q == null) {
            q = new ConcurrentLinkedQueue<IMediaEventListener>();
            listeners.put(type, q);
        }
        q.add(listener);
    }
    /**
     * The key is built the same way, e.g. SomeEvent.class.hashCode(); -1 throws.
     */
    public void clearListeners(int key) {
        if (key == -1) {
            throw new RuntimeException("remove IMediaEventListener null!");
        }
        ConcurrentLinkedQueue<IMediaEventListener> q = null;
        if (listeners != null) {
            q = listeners.get(key);
            if (q != null){
                listeners.remove(key);
                q.clear();
            }
        }
    }
    public void postEvent(Object event) {
        if (event == null) {
            throw new RuntimeException("post MediaEvent is null!");
        }
        // Only an exact class match counts; with no listeners for that class, dispatch gets null
        // and does nothing.
        ConcurrentLinkedQueue<IMediaEventListener> listeners = getListeners(event.getClass().hashCode());
        dispatch(listeners, event);
    }
    public void postEvent(final Object event, Handler ins) {
        if (event == null) {
            throw new RuntimeException("post MediaEvent is null!");
        }
        ConcurrentLinkedQueue<IMediaEventListener> listeners = getListeners(event.getClass().hashCode());
        // A null handler argument falls back to the shared handler from setHandler; a null queue
        // also goes to dispatch, which ignores it.
        if (ins == null || listeners == null) {
            dispatch(listeners, event);
        } else {
            // Posts one Runnable per listener to ins, each separately.
            for (final IMediaEventListener listener : listeners) {
                ins.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.getInstance().verbose(LOG_TAG,
                                "onMediaEvent  : " + event.getClass().getSimpleName() + "=" + event.toString());
                        listener.onMediaEvent(event);
                    }
                });
            }
        }
    }
    public ConcurrentLinkedQueue<IMediaEventListener> getListeners(int key) {
        // Returns null, not an empty queue, when nothing is registered for the key.
        if (listeners.containsKey(key)) {
            return listeners.get(key);
        } else {
            return null;
        }
    }
    public void dispatch(ConcurrentLinkedQueue<IMediaEventListener> q, final Object event) {
        // Without a handler set, events are dropped silently. The queue is read at post time, so a
        // listener removed afterwards still gets Runnables already posted.
        if (q != null && handler != null) {
            for (final IMediaEventListener listener : q) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.getInstance().verbose(LOG_TAG,
                                "onMediaEvent  : " + event.getClass().getSimpleName() + "=" + event.toString());
                        listener.onMediaEvent(event);
                    }
                });
            }
        }

    }
}
