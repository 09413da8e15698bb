/*
 * Main-looper Handler that drives the poll loop: each START_POLL_PATH message triggers one fetch
 * and queues the next, so polling repeats until cancelPolling removes the pending message.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PollHandler extends Handler {
    
    static final int START_POLL_PATH = 1001;
    
    public PollHandler(Looper looper) {
        super(looper);
    }
    
    public void cancelPolling() {
        removeMessages(START_POLL_PATH);
    }
    
    public void schedulePoll(int what, Object data, long delay) {
        // Dropping earlier messages of the same what keeps at most one poll pending, so repeated
        // scheduling does not stack polls.
        if (hasMessages(what)) {
            removeMessages(what);
        }
        
        Message message = Message.obtain(this, what, data);
        sendMessageDelayed(message, delay);
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == START_POLL_PATH) {
            CmdFetchPlugin.INSTANCE.fetchCmdList();
            
            // The interval is read fresh each time, so a setPollingFrequency change applies from
            // this reschedule on.
            long delay = CmdFetchPlugin.withJitter(CmdFetchPlugin.getFetchInterval(), CmdFetchPlugin.fetchJitter);
            schedulePoll(START_POLL_PATH, null, delay);
        }
    }
}
