/*
 * Keeps one room state for the whole app and notifies registered listeners on each update. The API
 * module calls updateState as room steps succeed and getRoomState reads it back, with all access
 * synchronized on the single instance.
 */
package com.tencent.ttcaige.module.liveroom.room;

import java.util.HashSet;
import java.util.Set;

public class LiveRoomMonitor {

    public static LiveRoomMonitor instance = new LiveRoomMonitor();

    public static LiveRoomMonitor getInstance() {
        return instance;
    }

    public enum RoomState {
        /**
         * These int values are what Flutter receives from getRoomState.
         */
        Unknown(0),
        Prepare(1),
        StartLive(2),
        EndLive(3),
        EnterRoom(4),
        QuitRoom(5);

        private RoomState(int value) {
            this.value = value;
        }

        public final int value;
    }

    public interface OnRoomStateChangeListener {
        void onRoomStateChanged(long roomId, RoomState oldState, RoomState newState);
    }

    /**
     * Holds only the latest update across all rooms; getState ignores its roomId.
     */
    public RoomState state = RoomState.Unknown;

    public Set<OnRoomStateChangeListener> listeners = new HashSet<>();

    public synchronized void addListener(OnRoomStateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(OnRoomStateChangeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    public synchronized void updateState(long roomId, RoomState newState) {
        RoomState oldRoomState = state;
        state = newState;
        if (!listeners.isEmpty()) {
            // Listeners run on a copy, so one may add or remove listeners during its callback,
            // while the monitor lock is still held.
            for (OnRoomStateChangeListener listener : new HashSet<>(listeners)) {
                listener.onRoomStateChanged(roomId, oldRoomState, newState);
            }
        }
    }

    public synchronized RoomState getState(long roomId) {
        return state;
    }

}
