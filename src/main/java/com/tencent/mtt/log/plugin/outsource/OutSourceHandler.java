/*
 * Runs outsource work on the looper it is built with: message 1000 runs an upload and posts itself
 * again, and 1001 shows its String payload as a toast. scheduleMessage first removes pending
 * messages of the same kind.
 */
package com.tencent.mtt.log.plugin.outsource;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class OutSourceHandler extends Handler {

    public OutSourceHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        case 1000:
            // upload timer: upload now, then again in ten minutes
            OutSourcePlugin.uploadPeriodically();
            scheduleMessage(1000, null, 600000);
            break;
        case 1001:
            // show message
            final String text = (String) msg.obj;
            OutSourcePlugin.showMessage(text);
            break;
        }
    }

    public void cancelUploadTimer() {
        removeMessages(1000);
    }

    public void scheduleMessage(final int what, final Object data, final long delay) {
        if (hasMessages(what)) {
            removeMessages(what);
        }
        // Message.obtain targets this handler with the given payload. The delay is in
        // milliseconds, and 0 queues the message for the next pass of the looper.
        sendMessageDelayed(Message.obtain(this, what, data), delay);
    }

}
