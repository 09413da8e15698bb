/*
 * Adapts a plain Runnable to BaseTask so it can be submitted to TaskExecutor; its exceptions are
 * not SdkException2, so BaseTask.run does not catch them.
 */
package com.tencent.mtt.log.internal.task;

public class RunnableTask extends BaseTask {
    public final TaskExecutor executor;
    public final Runnable runnable;

    public RunnableTask(TaskExecutor executor, TaskCallback callback, Runnable runnable) {
        super(callback);
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void perform() {
        runnable.run();
    }
}
