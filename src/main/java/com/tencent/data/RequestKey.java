/*
 * Carries the parameters of one request as an IParam: room and time values, identity strings,
 * payload and signature bytes, playback flags, and a view and bitmap. The constructor fills most
 * fields and derives sessionId. copy makes a second instance through that constructor and then
 * carries over a few extra fields. reset drops the view and bitmap references. Fields are public,
 * so the getters and setters are not the only way to reach them.
 */
package com.tencent.data;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.tencent.config.AVConfig;
import com.tencent.interfaces.IParam;

import java.util.Collections;
import java.util.List;

public class RequestKey implements IParam {

    public long         roomId;
    public long         createTime;
    public String       appKey;
    public String       userId;
    public String       token;
    public long         timestamp;
    public long         endTime;
    public byte[]       payload;
    public byte[]       signature;

    public boolean      autoPlay  = false;
    public boolean      videoEnabled = false;

    public View         view;
    public int          index     = 0;
    /**
     * The constructor does not set this, so it stays 0 unless assigned directly.
     */
    public  long         startTime = 0;

    public Bitmap bitmap;
    public int status = 0;
    public String extraInfo;
    public String sessionId = "";
    public boolean enabled = true;
    /**
     * Collections.emptyList() is immutable, so adding to this default throws
     * UnsupportedOperationException; assign a new list instead.
     */
    public List<String> tags = Collections.emptyList();
    public int requestType;
    public long bitrate;
    public byte[] freeFlowKey;

    /**
     * The indexLeft argument is stored in index, and the array, view and string arguments are kept
     * by reference.
     */
    public RequestKey(long roomId, long createTime, String appKey,
                      String userId, String token, long timestamp,
                      long endTime, byte[] payload, byte[] signature, boolean autoPlay,
                      boolean videoEnabled, View view, int indexLeft, String sessionId) {
        this.roomId = roomId;
        this.appKey = appKey;
        this.userId = userId;
        this.token = token;
        this.createTime = createTime;
        this.timestamp = timestamp;
        this.endTime = endTime;
        this.payload = payload;
        this.signature = signature;
        this.autoPlay = autoPlay;
        this.videoEnabled = videoEnabled;
        this.view = view;
        index = indexLeft;
        // TextUtils.isEmpty is true for null or zero length, so passing null gives sessionId =
        // AVConfig.getRole() at construction time, while a non-empty id is kept as given.
        if (TextUtils.isEmpty(sessionId)) {
            this.sessionId = AVConfig.getRole();
        } else {
            this.sessionId = sessionId;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the argument just stored, not the previous user id; setToken and setAppKey behave
     * the same way.
     */
    public String setUserId(String userId) {
        this.userId = userId;
        return userId;
    }

    public String setToken(String token) {
        this.token = token;
        return token;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getSignature() {
        return signature;
    }

    public int getStatus() {
        return status;
    }
    public View getView() {
        return view;
    }
    public String getSessionId() {
        return sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public byte[] getPayload() {
        return payload;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getFreeFlowKey() {
        return freeFlowKey;
    }

    public String setAppKey(String appKey) {
        this.appKey = appKey;
        return appKey;
    }

    /**
     * Goes through the constructor, so an empty old sessionId is replaced by AVConfig.getRole() at
     * copy time. payload, signature and view are passed as the same references. startTime,
     * extraInfo, requestType, bitrate and freeFlowKey are not carried over and keep their field
     * defaults in the copy.
     */
    public static RequestKey copy(RequestKey old) {
        RequestKey requestKey = new RequestKey(old.getRoomId(), old.getCreateTime(), old.getAppKey(),
                old.getUserId(), old.getToken(), old.getTimestamp(), old.getEndTime(), old.getPayload(), old.getSignature(), old.isAutoPlay(),
                old.isVideoEnabled(), old.getView(), old.getIndex(), old.sessionId);
        requestKey.setBitmap(old.getBitmap());
        requestKey.setStatus(old.getStatus());
        requestKey.enabled = old.enabled;
        // Assigns the same list object, so old and copy share one tags list.
        requestKey.tags = old.tags;
        return requestKey;
    }

    /**
     * Clears only the bitmap and view references; every other field keeps its value.
     */
    public void reset() {
        bitmap = null;
        view = null;
    }


}
