/*
 * register returns the receiver, so several commands can be chained.
 */
package com.tencent.falco.base.libapi.channel.helper;

import com.tencent.falco.base.libapi.channel.PushCallback;

public interface PushReceiver {
    PushReceiver register(int cmd, PushCallback callback);

    void unregister();
}
