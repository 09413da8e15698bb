/*
 * Holds the mutable parameters for entering a room: identifiers, server and stream URLs,
 * audio-only and video-only flags, mode, request key, event callback and timing values. Setters
 * return this so calls can chain, but most declare MediaRoomInfo as their return type, so a chain
 * continues only with MediaRoomInfo methods unless cast; setEventCallback and setRequestKey return
 * the subclass. releaseResources drops the callback and resets the request key once the info is no
 * longer needed.
 */
package com.tencent.pe.impl;

import com.tencent.data.RequestKey;
import com.tencent.interfaces.IAVCoreEventCallback;
import com.tencent.pe.core.MediaRoomInfo;

public class MediaRoomEnterInfo extends MediaRoomInfo {
    public String roomId;
    public String userId;
    public String serverUrl; //服务器url
    public String streamUrl; //流url地址

    public byte[] extraData;
    public boolean audioOnly = false; //只听
    public boolean videoOnly = false; //只看

    public long flags = 0;

    /**
     * The -1 default is always replaced, because the only constructor assigns aMode.
     */
    public int mode = -1;  //进房模式

    public RequestKey requestKey;

    public IAVCoreEventCallback eventCallback;


    public long timestamp = 0;

    public String authToken = null;
    public String authKey = null;
    public long startTime = 0;
    public long duration = 0;

    /**
     * type goes to MediaRoomInfo, and aMode overwrites the -1 field default.
     */
    public MediaRoomEnterInfo(int type, int aMode) {
        super(type);
        mode = aMode;
    }

    public MediaRoomEnterInfo setEventCallback(IAVCoreEventCallback aEventCallback)
    {
        eventCallback = aEventCallback;
        return this;
    }

    public IAVCoreEventCallback getEventCallback()
    {
        return eventCallback;
    }

    public MediaRoomInfo setServerUrl(String aServerUrl) {
        serverUrl = aServerUrl;
        return this;
    }

    public MediaRoomInfo setStreamUrl(String aStreamUrl) {
        streamUrl = aStreamUrl;
        return this;
    }

    /**
     * Read by PhonePlayerHelper.enterRoom together with isVideoOnly to decide whether the current
     * user is released before entering.
     */
    public RequestKey getRequestKey() {
        return requestKey;
    }

    public int getMode() {
        return mode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * @return the roomId
     */
    public String getRoomId() {
        return roomId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @return the serverUrl
     */
    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * @return the streamUrl
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * @return the audioOnly
     */
    public boolean isAudioOnly() {
        return audioOnly;
    }

    /**
     * @return the videoOnly
     */
    public boolean isVideoOnly() {
        return videoOnly;
    }

    public MediaRoomEnterInfo setRequestKey(RequestKey aRequestKey) {
        requestKey = aRequestKey;
        return this;
    }

    public MediaRoomInfo setUserId(String aUserId) {
        userId = aUserId;
        return this;
    }

    public long getStartTime() {
        return startTime;
    }

    public byte[] getExtraData() {
        return extraData;
    }

    public MediaRoomInfo setRoomId(String aRoomId) {
        roomId = aRoomId;
        return this;
    }


    public MediaRoomInfo setDuration(long aDuration) {
        duration = aDuration;
        return this;
    }

    public MediaRoomInfo setStartTime(long aStartTime) {
        startTime = aStartTime;
        return this;
    }


    public MediaRoomInfo setAudioOnly(boolean bAudio) {
        audioOnly = bAudio;
        return this;
    }

    public MediaRoomInfo setVideoOnly(boolean bVideo) {
        videoOnly = bVideo;
        return this;
    }

    public MediaRoomInfo setMode(int aMode) {
        mode = aMode;
        return this;
    }

    public MediaRoomInfo setTimestamp(long aTimestamp) {
        timestamp = aTimestamp;
        return this;
    }

    public MediaRoomInfo setExtraData(byte[] aExtraData) {
        extraData = aExtraData;
        return this;
    }

    /**
     * reset runs before the reference is dropped; a second call finds requestKey null and only
     * clears the callback again.
     */
    public void releaseResources() {
        eventCallback = null;

        if (requestKey != null) {
            requestKey.reset();
            requestKey = null;
        }
    }
}
