package com.tencent.ilive.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块间事件：按事件类分发给观察者，总在主线程回调。每次 post 都会送达（不合并、不要求页面处于活跃状态）。
 */
public class BizModuleEvent {

    /**
     * 事件数据
     */
    public interface Event extends Parcelable {
    }

    public final Map<Class, List<Observer>> observers = new HashMap<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LifecycleOwner lifecycleOwner;

    public final LifecycleObserver destroyObserver = new LifecycleObserver() {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            clear();
        }
    };

    /**
     * 绑定的页面销毁时清空所有观察者
     */
    public void bindLifecycleOwner(LifecycleOwner owner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(destroyObserver);
        }
        lifecycleOwner = owner;
        if (owner != null) {
            owner.getLifecycle().addObserver(destroyObserver);
        }
    }

    public synchronized <T extends Event> void observe(Class<T> eventClass, Observer<T> observer) {
        List<Observer> list = observers.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(eventClass, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized <T extends Event> void removeObserver(Class<T> eventClass, Observer<T> observer) {
        List<Observer> list = observers.get(eventClass);
        if (list != null) {
            list.remove(observer);
        }
    }

    /**
     * 在主线程上调用时立即分发，否则投递到主线程
     */
    public <T extends Event> void post(final T event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event);
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    public void dispatch(Event event) {
        List<Observer> targets;
        synchronized (this) {
            List<Observer> list = observers.get(event.getClass());
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (Observer observer : targets) {
            observer.onChanged(event);
        }
    }

    public synchronized void clear() {
        observers.clear();
    }
}
