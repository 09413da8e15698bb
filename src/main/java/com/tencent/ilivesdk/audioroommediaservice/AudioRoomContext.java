/*
 * Holds the per-room state and every component of the audio room service, so each component can
 * reach the others through one shared object. The constructor builds the media engine, network
 * API, push receiver, three list repositories, event dispatcher, list polling, media manager and
 * event monitor, and hands each of them this context. Login, channel, reporting and logging
 * services are not stored; they are fetched from the adapter on each call. Uid and room id are
 * mutable fields set on entering a room, and MyStatus tracks the current user's seat.
 */
package com.tencent.ilivesdk.audioroommediaservice;

import com.tencent.falco.base.libapi.channel.ChannelInterface;
import com.tencent.falco.base.libapi.channel.helper.PushReceiver;
import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.generalinfo.AppGeneralInfoService;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.login.LoginServiceInterface;
import com.tencent.ilivesdk.audioroommediaservice.logic.AudioMediaManager;
import com.tencent.ilivesdk.audioroommediaservice.logic.AudioRoomEventDispatcher;
import com.tencent.ilivesdk.audioroommediaservice.logic.AudioRoomListPolling;
import com.tencent.ilivesdk.audioroommediaservice.logic.EventMonitor;
import com.tencent.ilivesdk.audioroommediaservice.model.PendingListRepository;
import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoDO;
import com.tencent.ilivesdk.audioroommediaservice.model.SeatInfoListRepository;
import com.tencent.ilivesdk.audioroommediaservice.model.UserPrivilegeListRepository;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomNetworkApi;
import com.tencent.ilivesdk.audioroommediaservice.network.AudioRoomPushReceiver;
import com.tencent.ilivesdk.audioroommediaservice.provider.AVMediaEngineDelegate;
import com.tencent.ilivesdk.audioroommediaservice.provider.IAVMediaEngine;
import com.tencent.ilivesdk.audioroommediaservice_interface.AudioRoomMediaServiceAdapter;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public class AudioRoomContext {

    /**
     * Both executors are static, so every context in the process shares one retry thread and one
     * timer thread. Tasks on the same executor never run concurrently, and the naming patterns
     * make the threads easy to identify.
     */
    public static ScheduledExecutorService retryExecutor = Executors.newSingleThreadScheduledExecutor(new BasicThreadFactory.Builder().namingPattern("AudioRoomRetry-%d").build());
    public static ScheduledExecutorService timerExecutor = Executors.newSingleThreadScheduledExecutor(new BasicThreadFactory.Builder().namingPattern("AudioRoomTimer-%d").build());
    /**
     * The uid is 0 until setUid runs; AudioRoomMediaService rejects a uid of 0 before storing one.
     */
    public long uid;
    public long roomId;
    public final MyStatus myStatus = new MyStatus();
    public final AudioRoomMediaServiceAdapter adapter;
    public final IAVMediaEngine mediaEngine;
    public final AudioRoomNetworkApi networkApi;
    public final AudioRoomPushReceiver pushReceiver;
    public final SeatInfoListRepository seatInfoListRepository;
    public final UserPrivilegeListRepository userPrivilegeListRepository;
    public final PendingListRepository pendingListRepository;

    public final AudioRoomEventDispatcher eventDispatcher;

    public final AudioRoomListPolling listPolling;


    public final AudioMediaManager audioMediaManager;

    public final EventMonitor eventMonitor;

    /**
     * Fields are assigned in this order, and each component receives this while the fields below
     * it are still null. So a component's constructor must not read a later component from the
     * context. A null provider selects the default AVMediaEngineDelegate.
     */
    public AudioRoomContext(AudioRoomMediaServiceAdapter adapter, IAVMediaEngine.IAVMediaEngineProvider mediaEngineProvider) {
        this.adapter = adapter;
        mediaEngine = mediaEngineProvider == null ? new AVMediaEngineDelegate(this) : mediaEngineProvider.createEngine(this);
        networkApi = new AudioRoomNetworkApi(this);
        pushReceiver = new AudioRoomPushReceiver(this);
        seatInfoListRepository = new SeatInfoListRepository(this);
        userPrivilegeListRepository = new UserPrivilegeListRepository(this);
        pendingListRepository = new PendingListRepository(this);
        eventDispatcher = new AudioRoomEventDispatcher(this);
        listPolling = new AudioRoomListPolling(this);
        audioMediaManager = new AudioMediaManager(this);
        eventMonitor = new EventMonitor(this);
    }

    public static ScheduledExecutorService getRetryExecutor() {
        return retryExecutor;
    }

    public static ScheduledExecutorService getTimerExecutor() {
        return timerExecutor;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public AudioRoomEventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * adapter is not null-checked in the constructor, so these adapter-backed getters throw a
     * NullPointerException if it was null.
     */
    public LoginServiceInterface getLoginService() {
        return adapter.getLoginService();
    }

    public AppGeneralInfoService getAppGeneralInfo() {
        return adapter.getAppGeneralInfo();
    }

    public ChannelInterface getChannel() {
        return adapter.getChannel();
    }

    public DataReportInterface getDataReporter() {
        return adapter.getDataReporter();
    }

    public LogInterface getLogger() {
        return adapter.getLogger();
    }

    public long getUid() {
        return uid;
    }

    public PushReceiver getPushReceiver() {
        return adapter.getPushReceiver();
    }

    public long getRoomId() {
        return roomId;
    }

    public AudioRoomListPolling getListPolling() {
        return listPolling;
    }

    public EventMonitor getEventMonitor() {
        return eventMonitor;
    }

    public MyStatus getMyStatus() {
        return myStatus;
    }

    public AudioRoomNetworkApi getNetworkApi() {
        return networkApi;
    }

    public AudioRoomPushReceiver getAudioPushReceiver() {
        return pushReceiver;
    }

    public PendingListRepository getPendingListRepository() {
        return pendingListRepository;
    }

    public SeatInfoListRepository getSeatInfoListRepository() {
        return seatInfoListRepository;
    }

    public UserPrivilegeListRepository getUserPrivilegeListRepository() {
        return userPrivilegeListRepository;
    }

    public AudioMediaManager getAudioMediaManager() {
        return audioMediaManager;
    }

    public IAVMediaEngine getMediaEngine() {
        return mediaEngine;
    }

    /**
     * This is an inner, non-static class, so it calls the enclosing context's getUid and matches
     * seats against the uid stored at the time of each update.
     */
    public class MyStatus {
        public long seatId = NO_SEAT;
        public static final String TAG = "MyStatus";

        public static final int NO_SEAT = -1;

        /**
         * Scans the whole list and keeps the last seat whose user's uid equals the context uid.
         * Entries without a user are skipped, and an empty list yields NO_SEAT. A null list makes
         * the loop throw a NullPointerException. Example: with uid 42 and seatId -1, a list
         * holding seat 2 (uid 7) and seat 5 (uid 42) gives seat 5. That calls
         * notifySeatChanged(-1, 5) and sets seatId to 5; repeating the same list changes nothing.
         */
        public void updateSeatList(ArrayList<SeatInfoDO> list) {
            long seat = NO_SEAT;
            for (SeatInfoDO d : list) {
                if (d.getUser() != null && d.getUser().getUserId().getUid() == getUid()) {
                    seat = d.getSeatId();
                }
            }
            // The notification runs before the assignment so the old id can still be passed; an
            // unchanged seat sends nothing.
            if (seat != seatId) {
                notifySeatChanged(seatId, seat);
                seatId = seat;
            }
        }

        /**
         * Only logs the transition.
         */
        private void notifySeatChanged(long oldId, long newId) {
            MLog.debug(TAG, "notifyMyStatusChange seat %d -> %d", oldId, newId);
        }
    }

}
