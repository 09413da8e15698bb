package com.tencent.ttcaige.module.log;

import android.app.Application;
import android.content.Context;

import com.tencent.mirana.sdk.MiranaRuntime;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runtime handed to MiranaEngine by MLogHelper.init.
 */
public class MyMiranaRuntime extends MiranaRuntime{

    public Context context;

    public MyMiranaRuntime(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void execute(@NotNull Runnable runnable, long delay) {
        // Each runnable gets its own new thread, started at once. delay is not used.
        new Thread(runnable).start();
    }

    @Nullable
    @Override
    public Application getApplication() {
        // The context given to the constructor must be an Application, or this cast throws.
        return (Application)context;
    }
}
