/*
 * Keeps the set of user ids whose audio should be received and pushes that wish to the current AV
 * room, through one shared instance. Every add, remove or reset runs updateAudioList. That call
 * rebuilds requestIdentifiers from the ids that have an endpoint in the room. It then either
 * requests those ids' audio or cancels the request when none remain. disableRequest blocks new ids
 * until clearRequestIdentifiers resets it.
 */
package com.tencent.pe.impl.opensdk;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.OpenSdkMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RequestAudioListManagerPE {
    public static final String TAG = "MediaPESdk|RequestAudioListManagerPE";
    public static volatile RequestAudioListManagerPE instance;
    /**
     * Users whose audio is wanted; only those with an endpoint in the current room are actually
     * requested.
     */
    public Set<String> audioUserIds = new HashSet<>();
    /**
     * Scratch list, rebuilt by each update and emptied after a request is sent.
     */
    public List<String> requestIdentifiers = new ArrayList();
    public boolean enabled = true;
    /**
     * While true, addAudioViews ignores new ids. clearRequestIdentifiers sets it back to false.
     */
    public boolean disableRequest = false;




    public static RequestAudioListManagerPE getInstance() {
        if (instance == null) {
            synchronized (RequestAudioListManagerPE.class) {
                if (instance == null) {
                    instance = new RequestAudioListManagerPE();
                }
            }
        }
        return instance;
    }


    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void cancelAudioList() {
        LogUtils.getInstance().info(TAG, "cancelAudioList");
        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        AVRoomMulti transceiver = avContext.getRoom();
        if (transceiver != null) {
            LogUtils.getInstance().info(TAG, "room cancelAudioList");
            transceiver.cancelAudioList();
        }
    }

    /**
     * Resets disableRequest but leaves audioUserIds as they are.
     */
    public void clearRequestIdentifiers() {
        LogUtils.getInstance().info(TAG, "clear");
        this.requestIdentifiers.clear();
        this.disableRequest = false;
    }

    public void refreshAudios() {
        LogUtils.getInstance().info(TAG, "refreshAudios");
        updateAudioList();
    }

    public void updateAudioList() {
        // Collecting must come first, because requestAudioList sends whatever requestIdentifiers
        // holds at that moment.
        collectRequestIdentifiers(this.requestIdentifiers);
        requestAudioList();
    }


    private void requestAudioList() {
        LogUtils.getInstance().info(TAG, "requestAudioList disableRequest={}", Boolean.valueOf(this.disableRequest));

        AVContext avContext = OpenSdkMedia.getInstance().getAVContext();
        if (avContext == null) {
            return;
        }
        AVRoomMulti transceiver = avContext.getRoom();
        if (transceiver != null) {
            int count = this.requestIdentifiers.size();
            LogUtils.getInstance().info(TAG, "===== requestAudioList count={}, mRequestIdentifiers:{}", Integer.valueOf(count), this.requestIdentifiers.toString());
            // An empty result cancels the audio list instead of sending an empty request, so
            // removing the last user stops all requested audio.
            if (count > 0) {
                transceiver.requestAudioList(this.requestIdentifiers.toArray(new String[count]));
                this.requestIdentifiers.clear();
            } else {
                transceiver.cancelAudioList();
            }
        }
    }

    private void collectRequestIdentifiers(List<String> list) {
        // Cleared first, so when there is no room the list stays empty.
        list.clear();

        AVRoomMulti transceiver = OpenSdkMedia.getInstance().getAVRoom();
        if (transceiver == null) {
            return;
        }
        // For example, with audioUserIds {a, b} and only a present as an endpoint, the list
        // becomes [a].
        for (String uid : this.audioUserIds) {
            if (transceiver.getEndpointById(uid) != null) {
                list.add(uid);
            }
        }
    }

    public void setDisableRequest(boolean disable) {
        LogUtils.getInstance().info(TAG, "setDisableRequest disableRequest={}", Boolean.valueOf(disable));
        // Either value also empties audioUserIds and reruns the update. With no ids left, that
        // cancels the room's audio list whenever a room exists.
        this.disableRequest = disable;
        resetUserIds();
    }

    public synchronized void addAudioViews(String[] uIds) {
        LogUtils.getInstance().info(TAG, "addBizAudioView uIds={}", Arrays.toString(uIds));
        if (this.disableRequest) {
            LogUtils.getInstance().info(TAG, "addBizAudioView disableRequest={}", Boolean.valueOf(this.disableRequest));
            return;
        }
        this.audioUserIds.addAll(Arrays.asList(uIds));
        updateAudioList();
    }

    public synchronized void removeAudioViews(String[] uIds) {
        this.audioUserIds.removeAll(Arrays.asList(uIds));
        updateAudioList();
    }

    private synchronized void resetUserIds() {
        this.audioUserIds.clear();
        updateAudioList();
    }

}
