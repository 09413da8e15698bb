/*
 * Refreshes the pending, seat and privilege lists whenever the push channel reports that one has
 * changed, and skips pushes older than the last one seen for that list. start resets all three
 * repositories and fetches each of them in full. After that, each accepted push triggers a fetch
 * since its timestamp, and stop only detaches from the push receiver.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import android.util.SparseLongArray;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomPushReceiver;

public class AudioRoomListPolling implements AudioRoomPushReceiver.ListUpdateEventListener {
    public static final String TAG = "AudioRoomListPolling";
    public final AudioRoomContext context;
    public final AudioRoomPushReceiver pushReceiver;
    /**
     * Last accepted push timestamp for each list type; start clears it.
     */
    public final SparseLongArray lastTimestamps = new SparseLongArray();

    public AudioRoomListPolling(AudioRoomContext context) {
        this.context = context;
        this.pushReceiver = this.context.getAudioPushReceiver();
    }

    public void start() {
        pushReceiver.addListUpdateListener(this);

        lastTimestamps.clear();
        context.getSeatInfoListRepository().reset();
        context.getUserPrivilegeListRepository().reset();
        context.getPendingListRepository().reset();

        context.getSeatInfoListRepository().fetch(null);
        context.getUserPrivilegeListRepository().fetch(null);
        context.getPendingListRepository().fetch(null);
    }

    public void stop() {
        pushReceiver.removeListUpdateListener(this);
    }

    @Override
    public void onListUpdate(int listType, long timestamp, String serializedList) {
        // A type with no entry defaults to Long.MIN_VALUE, so its first push is always accepted.
        // With 500 stored, a push of 400 is dropped, while a push of 500 or 600 is accepted and
        // stored, even for a list type the switch does not handle.
        long oldTimestamp = lastTimestamps.get(listType, Long.MIN_VALUE);
        // 如果推送来的时间戳小于已缓存的时间戳，应该是旧的信息，忽略
        if (oldTimestamp > timestamp) {
            MLog.error(TAG, "onListUpdate Push, timestamp is old than previous, old: %d, prev: %d", timestamp, oldTimestamp);
            return;
        }
        MLog.debug(TAG, "onListUpdate Push, timestamp %d -> %d, will request list", oldTimestamp, timestamp);
        lastTimestamps.put(listType, timestamp);
        // Type 1 is the pending list, 2 the seat list and 3 the privilege list; any other type
        // only updates the stored timestamp.
        switch (listType) {
            case 1:
                context.getPendingListRepository().fetchSince(timestamp, null);
                break;
            case 2:
                context.getSeatInfoListRepository().fetchSince(timestamp, null);
                break;
            case 3:
                context.getUserPrivilegeListRepository().fetchSince(timestamp, null);
                break;
            default:
                break;
        }
    }
}
