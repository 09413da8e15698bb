/*
 * Main-looper handler that drives periodic memory dumps. Each dump message triggers a dump and
 * re-queues itself after DUMP_PERIOD, so dumps repeat every 30 seconds until cancelMonitorMessages
 * removes the pending one.
 */
package com.tencent.mtt.log.plugin.memory;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MemoryHandler extends Handler {

    public MemoryHandler(Looper looper) {
        super(looper);
    }

    public void cancelMonitorMessages() {
        removeMessages(MemoryTracePlugin.HANDLER_MSG_DUMP);
    }

    /**
     * Replacing any queued message with the same code keeps a single dump chain even when
     * monitoring is started more than once.
     */
    public void postDelayedMessage(int what, Object obj, long delayMilliseconds) {
        if (this.hasMessages(what)) {
            this.removeMessages(what);
        }
        this.sendMessageDelayed(Message.obtain(this, what, obj), delayMilliseconds);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MemoryTracePlugin.HANDLER_MSG_DUMP:
                // Dump now, then schedule the next periodic dump
                MemoryTracePlugin.dumpMemoryInfoTask();
                postDelayedMessage(MemoryTracePlugin.HANDLER_MSG_DUMP, null, MemoryTracePlugin.DUMP_PERIOD);
                break;
            default:
                break;
        }
    }
}
