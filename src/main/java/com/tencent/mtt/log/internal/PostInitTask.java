/*
 * Deferred step of postInit, run on the main thread, that loads the remote white list.
 */
package com.tencent.mtt.log.internal;

import com.tencent.mtt.log.internal.write.LogWriterManager;

public final class PostInitTask implements Runnable {
    @Override
    public void run() {
        LogWriterManager.INSTANCE.loadRemoteWhiteList();
    }
}
