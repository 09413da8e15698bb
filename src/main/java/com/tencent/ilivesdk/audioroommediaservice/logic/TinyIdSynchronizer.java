/*
 * Asks the server to map a list of user ids to tiny ids and hands each successful result to every
 * registered listener. Each call records a hash of the requested list. A failed request is retried
 * through the backoff only while that hash is still the latest, so a newer list supersedes pending
 * retries of an older one. Listeners sit in a copy-on-write list, so adding or removing one during
 * notification does not disturb the loop in progress.
 */
package com.tencent.ilivesdk.audioroommediaservice.logic;

import androidx.annotation.NonNull;

import com.tencent.ilivesdk.audioroommediaservice.AudioRoomContext;
import com.tencent.ilivesdk.audioroommediaservice.MLog;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomNetworkApi;
import com.tencent.ilivesdk.audioroommediaservice.utils.ExponentialBackoff;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TinyIdSynchronizer {
    public static final String TAG = "TinyIdSynchronizer";
    /**
     * Retries stop once the backoff's retry count exceeds this limit.
     */
    public static final long MAX_RETRY_TIMES = 200;
    public final AudioRoomContext context;
    public final CopyOnWriteArrayList<TinyIdSyncListener> listeners = new CopyOnWriteArrayList<>();
    public ExponentialBackoff backoff = new ExponentialBackoff(AudioRoomContext.getRetryExecutor());
    public long uidListHash;

    public TinyIdSynchronizer(AudioRoomContext context) {
        this.context = context;
    }

    public void syncTinyIds(@NonNull List<Long> uidList) {
        long[] uids = new long[uidList.size()];
        for (int i = 0; i < uids.length; ++i) {
            uids[i] = uidList.get(i);
        }
        // The hash is also kept in a local so the retry can later compare it with the field, which
        // any newer call overwrites.
        long currentHash = uidListHash = Arrays.hashCode(uids);
        context.getNetworkApi().requestTinyIdsByUid(uids, (error, result) -> {
            // A non-zero result code counts as a failure, just like a network error, and both lead
            // to a retry attempt.
            if (AudioRoomNetworkApi.checkNetworkError(error) || result.result != 0) {
                MLog.error(TAG, "updateUidList errors! %s", error);
                scheduleRetry(uidList, currentHash);
                return;
            }

            backoff.reset();
            notifyListeners(result.userid, result.tinyid);
        });
    }

    private void scheduleRetry(@NonNull List<Long> uidList, long currentHash) {
        backoff.schedule(() -> {
            // a newer list was requested meanwhile, so this one is obsolete
            if (currentHash != uidListHash) {
                MLog.info(TAG, "new updateUidList called, won't retry");
                return;
            }
            if (backoff.getRetryCount() > MAX_RETRY_TIMES) {
                MLog.error(TAG, "error for more than %d times, giveup", MAX_RETRY_TIMES);
                return;
            }
            syncTinyIds(uidList);
        });
    }

    public void addListener(TinyIdSyncListener listener) {
        // addIfAbsent ignores a listener that is already registered, so each listener is notified
        // once per result.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(TinyIdSyncListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(long[] userids, long[] tinyIds) {
        for (TinyIdSyncListener listener : listeners) {
            listener.onTinyIdsSynced(userids, tinyIds);
        }
    }

    public interface TinyIdSyncListener {
        void onTinyIdsSynced(long[] userids, long[] tinyIds);
    }
}
