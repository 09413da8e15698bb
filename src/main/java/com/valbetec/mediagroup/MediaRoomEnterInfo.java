/*
 * Fluent parameter holder for MediaGroup.enterRoom: withKey selects joining by roomId and key,
 * otherwise the whole object goes to joinRoom. Each setter returns this for chaining, and
 * setExtraData and setExtra both write extra.
 */
package com.valbetec.mediagroup;

public class MediaRoomEnterInfo {
    /**
     * Defaults to false, so a default-built info takes the joinRoom path.
     */
    public boolean withKey = false;
    public int roomId;
    public byte[] key;
    public Object extra = null;

    public MediaRoomEnterInfo setWithKey(boolean value) {
        withKey = value;
        return this;
    }

    public MediaRoomEnterInfo setRoomId(int value) {
        roomId = value;
        return this;
    }

    public MediaRoomEnterInfo setKey(byte[] value) {
        key = value;
        return this;
    }

    public MediaRoomEnterInfo setExtraData(Object value) {
        extra = value;
        return this;
    }

    public MediaRoomEnterInfo setExtra(Object value) {
        extra = value;
        return this;
    }

    public MediaRoomEnterInfo(boolean withKey, Object extra) {
        this.withKey = withKey;
        this.extra = extra;
    }

    public MediaRoomEnterInfo() {
    }
}
