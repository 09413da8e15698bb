/*
 * Model form of a recommended live room; LiveOverService's convertRecmdLives builds one from each
 * protobuf entry. equals and hashCode use all four fields, and a null roomPic or jumpUrl is equal
 * only to another null.
 */
package com.tencent.ilivesdk.liveoverservice_interface.model;

import java.util.Objects;

/**
 * 推荐直播间信息
 */
public class RecmdLive {
    /**
     * 图片
     */
    public String roomPic;
    /**
     * 用户数量
     */
    public int userNum;
    /**
     * 跳转页面
     */
    public String jumpUrl;
    public int anchorType;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses a getClass comparison rather than instanceof, so subclasses never compare equal.
        if (o == null || RecmdLive.class != o.getClass()) {
            return false;
        }
        RecmdLive recmdLive = (RecmdLive) o;
        return userNum == recmdLive.userNum &&
                anchorType == recmdLive.anchorType &&
                Objects.equals(roomPic, recmdLive.roomPic) &&
                Objects.equals(jumpUrl, recmdLive.jumpUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(roomPic, userNum, jumpUrl, anchorType);
    }

    @Override
    public String toString() {
        return "RecmdLive{" +
                "roomPic='" + roomPic + '\'' +
                ", userNum=" + userNum +
                ", jumpUrl='" + jumpUrl + '\'' +
                ", anchorType=" + anchorType +
                '}';
    }
}
