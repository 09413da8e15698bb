/*
 * Fans remote video frames out from the AV SDK to per-identifier lists of listeners, through one
 * shared instance from getInstance. registerCallback installs frameCallback on the SDK's video
 * control. Each incoming frame is then looked up by its identifier and passed to every callback
 * registered for that identifier. Callers manage the lists with addCallback, removeCallback and
 * removeCallbacks. The map, the lists and dispatch all coordinate through the single lock object.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.base.LogUtils;
import com.tencent.mediasdk.opensdk.AVContextModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AudioVideoRegisterCallbackManager {
    public static final String TAG = "MediaPESdk|AudioVideoRegisterCallbackManager";
    /**
     * Volatile so that the double-checked test in getInstance sees a fully built instance from any
     * thread.
     */
    public static volatile AudioVideoRegisterCallbackManager instance;
    /**
     * Maps a frame identifier to its listener list. Entries are created lazily by addCallback and
     * are dropped only by removeCallbacks.
     */
    public Map<String, RemoteVideoCallbackList> callbackLists = Collections.synchronizedMap(new HashMap<String, RemoteVideoCallbackList>());
    /**
     * One monitor is shared by every RemoteVideoCallbackList and by addCallback's get-or-create
     * step. As a result, adding, removing, clearing and dispatching never interleave, even across
     * different identifiers.
     */
    public Integer lock = 0;

    public class RemoteVideoCallbackList {
        public ArrayList<AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer> callbacks;

        private RemoteVideoCallbackList() {
            this.callbacks = new ArrayList<>();
        }


        public void addCallback(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer callback) {
            synchronized (AudioVideoRegisterCallbackManager.this.lock) {
                // Duplicates are kept, so a callback added twice receives each frame twice.
                this.callbacks.add(callback);
                LogUtils.getInstance().info(AudioVideoRegisterCallbackManager.TAG, "->addCallback(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer element{})", callback);
            }
        }


        public void removeCallback(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer callback) {
            synchronized (AudioVideoRegisterCallbackManager.this.lock) {
                // ArrayList.remove drops only the first matching entry. Removing a callback that
                // is not in the list does nothing.
                this.callbacks.remove(callback);
                LogUtils.getInstance().info(AudioVideoRegisterCallbackManager.TAG, "->remove(AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer element{})", callback);
            }
        }


        public void dispatchFrame(AVVideoCtrl.VideoFrameWithByteBuffer _frame) {
            synchronized (AudioVideoRegisterCallbackManager.this.lock) {
                Iterator<AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer> it = this.callbacks.iterator();
                // Listeners run in insertion order on the delivering thread while the lock is
                // held, so a slow listener delays adds and removes for every identifier. An
                // exception thrown here ends the loop for this frame.
                while (it.hasNext()) {
                    it.next().onFrameReceive(_frame);
                }
            }
        }


        public void clear() {
            synchronized (AudioVideoRegisterCallbackManager.this.lock) {
                this.callbacks.clear();
                LogUtils.getInstance().info(AudioVideoRegisterCallbackManager.TAG, "->clear()");
            }
        }
    }


    /**
     * Double-checked locking: the unsynchronized test skips the monitor once the instance exists,
     * and the second test inside stops two racing threads from each creating one.
     */
    public static AudioVideoRegisterCallbackManager getInstance() {
        if (instance == null) {
            synchronized (AudioVideoRegisterCallbackManager.class) {
                if (instance == null) {
                    instance = new AudioVideoRegisterCallbackManager();
                }
            }
        }
        return instance;
    }

    public AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer frameCallback = new AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer() {

        @Override
        public void onFrameReceive(AVVideoCtrl.VideoFrameWithByteBuffer _frame) {
            try {
                // Frames whose identifier has no registered list are dropped silently.
                if (AudioVideoRegisterCallbackManager.this.callbackLists.containsKey(_frame.identifier) && AudioVideoRegisterCallbackManager.this.callbackLists.get(_frame.identifier) != null) {
                    AudioVideoRegisterCallbackManager.this.callbackLists.get(_frame.identifier).dispatchFrame(_frame);
                }
            } catch (Exception e) {
                // The exception is caught and logged here rather than thrown back to whoever
                // called onFrameReceive. Listeners after the failing one in the same list miss
                // this frame.
                LogUtils.getInstance().info(AudioVideoRegisterCallbackManager.TAG, "->onFrameReceive Exception:" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
    };


    /**
     * Requires AVContextModel to already hold a context, because the chained calls dereference it
     * and its video control directly.
     */
    public void registerCallback() {
        LogUtils.getInstance().info(TAG, "registerToOpenSdk");
        AVContextModel.getInstance().getAVContext().getVideoCtrl().setRemoteVideoPreviewCallbackWithByteBuffer(this.frameCallback);
    }


    public void addCallback(String identifier, AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallback) {
        LogUtils.getInstance().info(TAG, "addCallback identifier={}, remoteVideoPreviewCallback={}", identifier, remoteVideoPreviewCallback);

        // A null identifier is logged and ignored, and no list is created for it.
        if (identifier == null) {
            LogUtils.getInstance().verbose(TAG, "->addCallback identifier={}", identifier);
            return;
        }

        // The lookup and the put share one lock, so two first registrations for the same
        // identifier end up in one list instead of one list replacing the other.
        synchronized (this.lock) {
            RemoteVideoCallbackList list = this.callbackLists.get(identifier);
            if (list != null) {
                list.addCallback(remoteVideoPreviewCallback);
            } else {
                RemoteVideoCallbackList l = new RemoteVideoCallbackList();
                l.addCallback(remoteVideoPreviewCallback);
                this.callbackLists.put(identifier, l);
            }
        }
    }


    public void removeCallback(String identifier, AVVideoCtrl.RemoteVideoPreviewCallbackWithByteBuffer remoteVideoPreviewCallback) {
        LogUtils.getInstance().info(TAG, "removeCallback identifier={}", identifier);

        // The list stays in the map even when it becomes empty; only removeCallbacks drops the
        // entry.
        if (this.callbackLists.containsKey(identifier)) {
            RemoteVideoCallbackList list = this.callbackLists.get(identifier);
            if (list != null) {
                list.removeCallback(remoteVideoPreviewCallback);
            }
        } else {
            LogUtils.getInstance().verbose(TAG, "removeCallback identifier not exist");
        }
    }


    public void removeCallbacks(String identifier) {
        LogUtils.getInstance().info(TAG, "removeCallback identifier={}", identifier);
        if (this.callbackLists == null) {
            LogUtils.getInstance().verbose(TAG, "->removeCallback (String identifier).mRemoteVideoPreviewCallback is null");
            return;
        }
        // The list is emptied under the shared lock before its entry is removed. Any code still
        // holding a reference to it therefore finds no listeners.
        if (this.callbackLists.containsKey(identifier)) {
            RemoteVideoCallbackList list = this.callbackLists.get(identifier);
            if (list != null) {
                list.clear();
            }
            this.callbackLists.remove(identifier);
            LogUtils.getInstance().info(TAG, "->removeCallback (String identifier).mRemoteVideoPreviewCallback .remove(identifier{})", identifier);
        } else {
            LogUtils.getInstance().verbose(TAG, "removeCallback identifier not exist");
        }
    }

}
