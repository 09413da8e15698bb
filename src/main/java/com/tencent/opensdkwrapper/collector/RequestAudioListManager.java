/*
 * Keeps a set of user ids whose audio is wanted and turns it into an audio request to the AV room.
 * Every change (add, remove, replace, disable, refresh) runs updateAudioList. That method first
 * rebuilds identifiers from bizAudioIds, keeping ids whose endpoint is in the room and has audio.
 * It then passes them to AVRoomMulti.requestAudioList, and an empty result sends an empty request.
 * disableRequest blocks only additions; removals and replacements still go through. The instance
 * is a lazily created singleton built with double-checked locking on a volatile field.
 */
package com.tencent.opensdkwrapper.collector;

import androidx.collection.ArraySet;

import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.base.LogUtils;
import com.tencent.opensdkwrapper.OpenSdkMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class RequestAudioListManager {
    public static final String TAG = "MediaPESdk|RequestAudioListManager";
    public static volatile RequestAudioListManager instance;
    /**
     * Scratch list filled by fillBizAudioList and emptied again after each non-empty request, so
     * between updates it is normally empty.
     */
    public List<String> identifiers = new ArrayList<>();
    public boolean enabled = true;
    public boolean disableRequest = false;
    /**
     * A set, so adding an id twice keeps one entry and removing an absent id does nothing.
     */
    public Set<String> bizAudioIds = new ArraySet<>();

    /**
     * Clears only the scratch list and re-allows additions; bizAudioIds is kept and no request is
     * sent.
     */
    public void clearRequests() {
        LogUtils.getInstance().info(TAG, "clear");

        identifiers.clear();
        disableRequest = false;
    }

    public static RequestAudioListManager getInstance() {
        if (instance == null) {
            synchronized (RequestAudioListManager.class) {
                if (instance == null) {
                    instance = new RequestAudioListManager();
                }
            }
        }
        return instance;
    }

    /**
     * With the set emptied first, the following update always sends an empty audio request.
     */
    private synchronized void clearAndRequest() {
        bizAudioIds.clear();
        updateAudioList();
    }

    /**
     * Whether the flag is turned on or off, all wanted ids are dropped and no audio is requested.
     * After setDisableRequest(true), addBizAudioViews is ignored until the flag is cleared again.
     */
    public void setDisableRequest(boolean disableRequest) {
        LogUtils.getInstance().info(TAG, "setDisableRequest disableRequest={}", disableRequest);
        this.disableRequest = disableRequest;
        clearAndRequest();
    }

    public void refreshAudios() {
        LogUtils.getInstance().info(TAG, "refreshAudios");
        updateAudioList();
    }

    /**
     * Callers pass the identifiers field itself. It is emptied on every rebuild; disableRequest
     * is left as it is.
     */
    private void fillBizAudioList(List<String> requestIds) {
        // Cleared first so ids from an earlier build never carry over, even when there is no room
        // and the method returns early.
        requestIds.clear();

        AVRoomMulti multi = OpenSdkMedia.getInstance().getAVRoom();
        if (multi == null) {
            return;
        }
        LogUtils.getInstance().info(TAG, "[P0] createRequestViewList: requestIdentifiers=%s bizAudioList=%s",
                requestIds, bizAudioIds);
        for (String uid : bizAudioIds) {
            AVEndpoint endpointById = multi.getEndpointById(uid);
            if (endpointById == null) {
                LogUtils.getInstance().info(TAG, "[P0] createRequestViewList: %s 不在 endpoint 忽略", uid);
                continue;
            }
            // Example: bizAudioIds {a, b, c}, where a has audio, b has no endpoint and c has no
            // audio, gives identifiers [a].
            if (endpointById.hasAudio()) {
                requestIds.add(uid);
            }
        }
    }

    public synchronized void addBizAudioViews(String[] uIds) {
        LogUtils.getInstance().info(TAG, "addBizAudioView uIds={}", Arrays.toString(uIds));
        if (disableRequest) {
            LogUtils.getInstance().info(TAG, "addBizAudioView disableRequest={}  ", disableRequest);
            return;
        }
        bizAudioIds.addAll(Arrays.asList(uIds));
        updateAudioList();
    }

    public synchronized void removeBizAudioViews(String[] uIds) {
        bizAudioIds.removeAll(Arrays.asList(uIds));
        updateAudioList();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Replaces the whole set with a new ArraySet built from ids, so duplicates in ids collapse;
     * disableRequest does not block this path.
     */
    public synchronized void setBizAudioList(List<String> ids) {
        bizAudioIds = new ArraySet<>(ids);
        updateAudioList();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Runs under the instance lock when called from the synchronized add, remove and set methods,
     * but refreshAudios calls it without taking the lock.
     */
    public void updateAudioList() {
        fillBizAudioList(identifiers);
        requestAudioList();
    }

    private void requestAudioList() {
        LogUtils.getInstance().info(TAG, "requestAudioList disableRequest={}", disableRequest);
        AVContext context = OpenSdkMedia.getInstance().getAVContext();
        if (context == null) {
            return;
        }
        AVRoomMulti room = context.getRoom();
        if (room == null) {
            return;
        }
        int size = identifiers.size();
        String roomId = OpenSdkMedia.getInstance().getRoomId();
        LogUtils.getInstance().info(TAG, "[P0] ===== requestAudioList count=%d, mRequestIdentifiers:%s", size,
                identifiers.toString().replace(roomId, roomId + "(自己)"));
        if (size > 0) {
            room.requestAudioList(identifiers.toArray(new String[size]));
            // Cleared after sending so the next update starts from an empty list.
            identifiers.clear();
        } else {
            // With no matching ids, an empty array is still sent, asking the room for no audio.
            room.requestAudioList(new String[] {});
        }
    }
}
