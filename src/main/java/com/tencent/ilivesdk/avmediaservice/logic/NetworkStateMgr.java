/*
 * Turns network up/down notifications into timed player events and error reports for a live
 * stream. After registerListener, each change reaches networkListener. That listener uses the
 * adapter's isBackground flag so each transition acts only once per flip, then schedules or
 * cancels the Runnable fields on ThreadCenter, keyed by this object. A disconnect runs
 * networkCheckRunnable after 200, which queues reconnectFailRunnable 500 later, while
 * backgroundTimeoutRunnable waits 120000 to stop reconnecting. A reconnect cancels the pending
 * steps and resets the reconnect state.
 */
package com.tencent.ilivesdk.avmediaservice.logic;

import android.content.Context;

import com.tencent.falco.base.libapi.network.OnNetworkListener;
import com.tencent.falco.utils.NetworkUtil;
import com.tencent.thread.ThreadCenter;
import com.tencent.ilivesdk.avmediaservice_interface.AVMediaServiceAdapter;
import com.tencent.ilivesdk.avmediaservice_interface.MediaBaseInterface;

public class NetworkStateMgr implements ThreadCenter.HandlerKeyable {

    public final String TAG = "NetworkStateMgr";


    /**
     * Its body reads fields set by the constructor, which works because it only runs once
     * registerListener has added it to the network state.
     */
    public OnNetworkListener networkListener = new OnNetworkListener() {
        @Override
        public void onNetworkChange(boolean closed, boolean isWifi) {
            mAvMediaServiceAdapter.getLogger().i(TAG, "onNetWorkChange.closed:" + closed + ",isWifi=" + isWifi);
            if (closed) {
                // 网络断开
                mAvMediaServiceAdapter.getLogger().i(TAG, "onRecv,if:" + mNetworkStateAdapter.isBackground());
                // Acts only when the flag is true and clears it, so a second disconnect notice
                // without a reconnect in between schedules nothing.
                if (mNetworkStateAdapter.isBackground()) {
                    mNetworkStateAdapter.setBackground(false);
                    // Removing before posting keeps at most one pending copy of each task,
                    // restarting its delay instead of stacking another.
                    ThreadCenter.removeTask(NetworkStateMgr.this, backgroundTimeoutRunnable);
                    ThreadCenter.postDelayedTask(NetworkStateMgr.this, backgroundTimeoutRunnable, 120000L);
                    ThreadCenter.removeTask(NetworkStateMgr.this, networkCheckRunnable);
                    ThreadCenter.postDelayedTask(NetworkStateMgr.this, networkCheckRunnable, 200);
                }
            } else {
                // 网络正常
                mAvMediaServiceAdapter.getLogger().i(TAG, "onRecv,else:" + mPlayerStatusNotify);
                // Checks Wi-Fi through NetworkUtil rather than the isWifi argument, and fires on
                // every reconnect notice, not just the first.
                if (!NetworkUtil.isWifi(mContext) && NetworkUtil.isNetworkAvailable(mContext) && mPlayerStatusNotify != null) {
                    mAvMediaServiceAdapter.getLogger().i(TAG, "onIsNotWifi:" + mPlayerStatusNotify);
                    mPlayerStatusNotify.onIsNotWifi();
                }
                // Mirror of the disconnect branch: only the first reconnect after a disconnect
                // sets the flag, cancels the check, break and failure tasks and sends the success
                // event.
                if (!mNetworkStateAdapter.isBackground()) {
                    mNetworkStateAdapter.setBackground(true);
                    ThreadCenter.removeTask(NetworkStateMgr.this, networkCheckRunnable);
                    ThreadCenter.removeTask(NetworkStateMgr.this, networkBreakRunnable);
                    ThreadCenter.removeTask(NetworkStateMgr.this, reconnectFailRunnable);
                    if (mPlayerStatusNotify != null) {
                        mPlayerStatusNotify.onPushEvent(0, "", "\u7f51\u7edc\u8fde\u63a5\u6210\u529f", "network OK!", false);
                    }
                }
                // Runs on every reconnect notice, so the timeout is cancelled and the reconnect
                // state reset to 0 even when the flag was already set.
                ThreadCenter.removeTask(NetworkStateMgr.this, backgroundTimeoutRunnable);
                mNetworkStateAdapter.setReconnectState(0);
            }
        }
    };
    /**
     * Fires only if no reconnect cancelled it within 120000 of the disconnect; it stops
     * reconnecting and tells the player that playback is over.
     */
    public Runnable backgroundTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mNetworkStateAdapter.stopReconnect();
            if (null != mPlayerStatusNotify) {
                mAvMediaServiceAdapter.getLogger().i(TAG, "RecordPlayer,mBackgroundTimeoutRunnable,onPlayOver:" );
                mPlayerStatusNotify.onPlayOver();
            }
            ThreadCenter.removeTask(NetworkStateMgr.this, backgroundTimeoutRunnable);
        }
    };
    /**
     * Runs 200 after a disconnect; the event and report go out only if the network is still
     * unavailable then, but the failure check is queued either way.
     */
    public Runnable networkCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerStatusNotify != null && !NetworkUtil.isNetworkAvailable(mContext)) {
                mPlayerStatusNotify.onPushEvent(1000002, "", "\u7f51\u7edc\u5f02\u5e38\uff0c\u76f4\u64ad\u91cd\u8fde\u4e2d...", "network break reconnect", false);
                mDataReporter.report("ERROR_CODE_NO_NETWORK", "\u7f51\u7edc\u5f02\u5e38\uff0c\u76f4\u64ad\u91cd\u8fde\u4e2d...");
            }
            ThreadCenter.removeTask(NetworkStateMgr.this, reconnectFailRunnable);
            ThreadCenter.postDelayedTask(NetworkStateMgr.this, reconnectFailRunnable, 500);
        }
    };
    /**
     * The push event depends on the network still being down, while the report is sent whenever a
     * player listener exists; reconnecting is cleared in every case.
     */
    public Runnable reconnectFailRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerStatusNotify != null) {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    mPlayerStatusNotify.onPushEvent(1000002, "", "\u91cd\u8fde\u5931\u8d25", "network break reconnect fail", false);
                }
                mDataReporter.report("ERROR_CODE_NO_NETWORK", "\u91cd\u8fde\u5931\u8d25\uff0c\u70b9\u51fb\u91cd\u65b0\u8fde\u63a5");
            }
            mNetworkStateAdapter.setReconnecting(false);
        }
    };
    /**
     * Sends its event and report only when a connection is available at run time and a player
     * listener is set.
     */
    public Runnable networkBreakRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayerStatusNotify != null) {
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    mPlayerStatusNotify.onPushEvent(1000002, "", "\u7f51\u7edc\u5f02\u5e38\uff0c\u76f4\u64ad\u91cd\u8fde\u4e2d...",
                            "network break reconnect", false);
                    mDataReporter.report("ERROR_CODE_NO_NETWORK", "\u7f51\u7edc\u5f02\u5e38\uff0c\u76f4\u64ad\u91cd\u8fde\u4e2d..network break reconnect");
                }
            }
        }
    };


    /**
     * Shared by the listener and all Runnables; the two adapters are used without null checks,
     * while a null mPlayerStatusNotify suppresses every event and report.
     */
    public Context mContext;
    public AVMediaServiceAdapter mAvMediaServiceAdapter;
    public NetworkStateAdapter mNetworkStateAdapter;
    public MediaBaseInterface.IPlayerStatusNotify mPlayerStatusNotify;
    public MediaDataReporter mDataReporter;

    /**
     * Implemented by the owner to hold the flag this class toggles and to receive reconnect
     * changes: state 0 on reconnect, reconnecting false after the failure check, stopReconnect on
     * timeout.
     */
    public interface NetworkStateAdapter {

        boolean isBackground();

        void setBackground(boolean isBackground);

        void setReconnectState(int reconnectState);

        void setReconnecting(boolean reconnecting);

        void stopReconnect();

    }

    public NetworkStateMgr(Context applicationContext, AVMediaServiceAdapter adapter, MediaBaseInterface.IPlayerStatusNotify playerStatusNotify, NetworkStateAdapter networkStateAdapter, MediaDataReporter reportAdapter) {
        mContext = applicationContext;
        mAvMediaServiceAdapter = adapter;
        mNetworkStateAdapter = networkStateAdapter;
        mPlayerStatusNotify = playerStatusNotify;
        mDataReporter = reportAdapter;
    }

    public void registerListener() {
        mAvMediaServiceAdapter.getNetworkState().addListener(networkListener);
    }

    /**
     * Removes the listener only; tasks already posted under this key stay queued.
     */
    public void unregisterListener() {
        mAvMediaServiceAdapter.getNetworkState().removeListener(networkListener);
    }

}
