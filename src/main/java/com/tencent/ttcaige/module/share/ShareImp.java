/*
 * Keeps a registry of share channels keyed by integer channel ID, filled through chained
 * addChannel calls and read with getChannel.
 */
package com.tencent.ttcaige.module.share;

import android.app.Activity;
import android.util.SparseArray;

import com.tencent.ttcaige.module.share.channel.BaseShareChannel;

public class ShareImp {
    public Activity activity;
    public SparseArray<BaseShareChannel> channels = new SparseArray<>();

    public ShareImp() {
    }

    public ShareImp(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adding an ID twice replaces the earlier channel; returning this allows chaining.
     */
    public ShareImp addChannel(int channelID, BaseShareChannel share) {
        channels.put(channelID, share);
        return this;
    }

    /**
     * Returns null for an ID that was never added.
     */
    public BaseShareChannel getChannel(int channelID) {
        return channels.get(channelID);
    }
}
