/*
 * Template task: subclasses put their work in perform, and run records the outcome in state.
 */
package com.tencent.mtt.log.internal.task;

import com.tencent.mtt.log.internal.exception.SdkException2;

public abstract class BaseTask extends Task2 {
    public final TaskCallback callback;

    public BaseTask(TaskCallback callback) {
        this.callback = callback;
    }

    public abstract void perform() throws SdkException2;

    @Override
    public void run() {
        try {
            perform();
            // Success sets state 2 without notifying the callback; only an SdkException2 sets
            // state 3 and reports its message.
            this.state = 2;
        } catch (SdkException2 e) {
            this.state = 3;
            notifyCallback(callback, this, state, e.getErrorMessage());
        }
    }
}
