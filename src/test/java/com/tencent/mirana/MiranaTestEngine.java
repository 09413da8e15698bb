package com.tencent.mirana;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.tencent.mirana.sdk.MiranaConfig;
import com.tencent.mirana.sdk.MiranaEngine;
import com.tencent.mirana.sdk.MiranaRuntime;
import com.tencent.mirana.standin.MiranaServerStandIn;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/**
 * The engine is made once per process, as the app makes it: one engine for the mirana tests,
 * pointed at one loopback server stand-in, with a runtime whose work can be waited for.
 */
public final class MiranaTestEngine {
    public static final String APP_ID = "1000645";
    public static final String UID = "u42";

    private static final AtomicInteger RUNNING = new AtomicInteger();
    private static MiranaServerStandIn server;

    public static synchronized MiranaServerStandIn start(final Context context) throws Exception {
        if (server == null) {
            server = new MiranaServerStandIn();
            server.start();
            MiranaRuntime runtime = new MiranaRuntime(context) {
                @Override
                public void execute(Runnable runnable, long delay) {
                    RUNNING.incrementAndGet();
                    new Thread(() -> {
                        try {
                            runnable.run();
                        } finally {
                            RUNNING.decrementAndGet();
                        }
                    }).start();
                }

                @Override
                public Application getApplication() {
                    return (Application) context;
                }
            };
            MiranaEngine.createInstance(runtime, new MiranaConfig.Builder()
                    .setAppId(APP_ID)
                    .setUid(UID)
                    .setLogDir(new File(context.getFilesDir(), "mirana_log").getPath())
                    .setServerUrl(server.baseUrl())
                    .build());
        }
        return server;
    }

    /** Waits for the runtime's work and then runs what it posted to the main thread. */
    public static void awaitIdle() throws InterruptedException {
        for (int i = 0; i < 200 && RUNNING.get() > 0; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
