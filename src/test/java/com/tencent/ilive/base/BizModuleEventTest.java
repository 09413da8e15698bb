package com.tencent.ilive.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BizModuleEventTest {

    static class Ping implements BizModuleEvent.Event {
        final int n;

        Ping(int n) {
            this.n = n;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    static class Pong extends Ping {
        Pong(int n) {
            super(n);
        }
    }

    @Test
    public void deliversEachPostByExactClassOnTheMainThreadUntilTheOwnerIsDestroyed() throws Exception {
        final List<Integer> pings = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        BizModuleEvent event = new BizModuleEvent();
        LifecycleOwner owner = new LifecycleOwner() {
            final LifecycleRegistry registry = new LifecycleRegistry(this);

            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.CREATED);
        event.bindLifecycleOwner(owner);
        event.observe(Ping.class, p -> {
            pings.add(p.n);
            threads.add(Thread.currentThread());
        });

        event.post(new Ping(1));
        event.post(new Ping(2));
        event.post(new Pong(3));
        assertEquals("every post arrives, subclasses do not", java.util.Arrays.asList(1, 2), pings);

        Thread worker = new Thread(() -> event.post(new Ping(4)));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pings.size());
        assertSame(Looper.getMainLooper().getThread(), threads.get(2));

        ((LifecycleRegistry) owner.getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
        event.post(new Ping(5));
        assertTrue(event.observers.isEmpty());
        assertEquals(3, pings.size());
    }
}
