/*
 * A request task set up by chained calls that each return the task: timeout or retries, callback,
 * payload, priority, cancel.
 */
package com.tencent.falco.base.libapi.channel.helper;

import com.tencent.falco.base.libapi.channel.ChannelCallback;

public interface CsTask {
    CsTask setTimeout(int timeout);

    CsTask setTimeoutAndRetry(int times, int timeoutPerTime);

    CsTask cancel();

    CsTask setCallback(ChannelCallback callback);

    CsTask setData(byte[] bytes);

    CsTask setPriority(int priority);
}
