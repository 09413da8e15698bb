package com.tencent.thread;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadCenterTest {

    @Test
    public void keyedTasksRunOnTheUiThreadUntilTheirKeyIsCleared() throws Exception {
        ThreadCenter.HandlerKeyable room = new ThreadCenter.HandlerKeyable() {
        };
        ThreadCenter.HandlerKeyable other = new ThreadCenter.HandlerKeyable() {
        };
        List<String> ran = new ArrayList<>();
        ThreadCenter.postDelayedTask(room, () -> ran.add("first"), 100);
        ThreadCenter.postDelayedTask(room, () -> ran.add("second"), 200);
        ThreadCenter.postDelayedTask(other, () -> ran.add("other"), 200);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ThreadCenter.clear(room);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Arrays.asList("first", "other"), ran);

        // A named task runs on the thread of that name.
        String[] threadName = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        ThreadCenter.postTask(() -> {
            threadName[0] = Thread.currentThread().getName();
            done.countDown();
        }, "ReportAVMonitor");
        done.await(5, TimeUnit.SECONDS);
        assertEquals("ReportAVMonitor", threadName[0]);
    }
}
