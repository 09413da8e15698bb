/*
 * Tracks a context's lifecycle with two atomic flags and runs the onClose hook at most once per
 * activation. The constructor activates immediately. close and the optional JVM shutdown hook both
 * reach closeInternal while holding the same lock object, so the two paths cannot run the hook at
 * the same time.
 */
package com.tencent.pridator.raf.framework.context;

import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractFrameworkContext implements IFrameworkContext {
    public final AtomicBoolean active = new AtomicBoolean();
    public final AtomicBoolean closed = new AtomicBoolean();
    public final Object lock = new Object();

    @Nullable
    public Thread shutdownHook;

    public AbstractFrameworkContext() {
        this.activate();
    }

    /**
     * A closed context and one never activated are told apart by the message.
     */
    public void checkActive() {
        if (!this.active.get()) {
            if (this.closed.get()) {
                throw new IllegalStateException("context has been closed already");
            } else {
                throw new IllegalStateException("context has not been refreshed yet");
            }
        }
    }

    public void closeInternal() {
        // compareAndSet lets only one caller through; active is cleared only after onClose, so
        // code running inside onClose still sees the context as active.
        if (this.active.get() && this.closed.compareAndSet(false, true)) {
            this.onClose();
            this.active.set(false);
        }
    }

    public void close() {
        synchronized(this.lock) {
            this.closeInternal();
            if(this.shutdownHook != null) {
                try {
                    // removeShutdownHook throws IllegalStateException once the JVM is already
                    // shutting down, and that case is ignored.
                    Runtime.getRuntime().removeShutdownHook(this.shutdownHook);
                } catch (IllegalStateException ignored) {
                }
            }

        }
    }

    public void onClose() {

    }

    public void activate() {
        this.closed.set(false);
        this.active.set(true);
    }

    public boolean isActive() {
        return this.active.get();
    }

    public void registerShutdownHook() {
        // At most one hook is registered per context; later calls do nothing.
        if (this.shutdownHook == null) {
            this.shutdownHook = new Thread() {
                public void run() {
                    // Takes the same lock as close, so a shutdown racing a manual close still runs
                    // the close logic once.
                    synchronized(AbstractFrameworkContext.Lock(AbstractFrameworkContext.this)) {
                        AbstractFrameworkContext.this.closeInternal();
                    }
                }
            };
            Runtime.getRuntime().addShutdownHook(this.shutdownHook);
        }
    }

    public static Object Lock(AbstractFrameworkContext context) {
        return context.lock;
    }


}
