/*
 * Holds the process-wide WNS client and its configuration in static fields, so every caller sees
 * the same values through the INSTANCE accessors.
 */
package com.tencent.mirana.wns;

import android.os.HandlerThread;

import com.tencent.wns.client.WnsClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MiranaWnsManager {
    public static final MiranaWnsManager INSTANCE = new MiranaWnsManager();

    // Config built with all default values
    @NotNull
    public static MiranaWnsConfig wnsConfig = new MiranaWnsConfig(0, null, 3, null);

    @Nullable
    public static WnsClient wns;

    @Nullable
    public final WnsClient getWns() {
        return wns;
    }

    @NotNull
    public final MiranaWnsConfig getWnsConfig() {
        return wnsConfig;
    }

    public final void setWns(@Nullable WnsClient wns) {
        MiranaWnsManager.wns = wns;
    }

    public final void setWnsClient(@NotNull WnsClient wnsClient) {
        wns = wnsClient;
    }

    public final void setWnsConfig(@NotNull MiranaWnsConfig config) {
        wnsConfig = config;
    }

    /**
     * Edits the config object held right now, so a later setWnsConfig call discards this change;
     * replace the config first, then adjust it.
     */
    public final void setWnsAppId(int wnsAppId) {
        wnsConfig.setWnsAppId(wnsAppId);
    }

    public final void setWnsPushHandlerThread(@NotNull HandlerThread handlerThread) {
        wnsConfig.setPushHandlerThread(handlerThread);
    }
}
