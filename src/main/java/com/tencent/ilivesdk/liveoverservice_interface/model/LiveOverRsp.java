/*
 * Result of a successful live-over request, filled from the protobuf reply: totalTime becomes
 * liveTime and totalPeople becomes watchCount. Equality and hashing cover all five fields.
 */
package com.tencent.ilivesdk.liveoverservice_interface.model;

import java.util.Objects;

/**
 * 直播结束回调结果
 */
public class LiveOverRsp {
    public long anchorUin;

    public String anchorNickname;

    public String headLogoUrl;

    /**
     * 观看人数
     */
    public int watchCount;

    public int liveTime;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses exact class comparison, so a subclass instance never equals a LiveOverRsp.
        if (o == null || LiveOverRsp.class != o.getClass()) {
            return false;
        }
        LiveOverRsp liveOverRsp = (LiveOverRsp) o;
        return anchorUin == liveOverRsp.anchorUin &&
                watchCount == liveOverRsp.watchCount &&
                liveTime == liveOverRsp.liveTime &&
                Objects.equals(anchorNickname, liveOverRsp.anchorNickname) &&
                Objects.equals(headLogoUrl, liveOverRsp.headLogoUrl);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields that equals compares, so equal objects hash alike.
        return Objects.hash(anchorUin, anchorNickname, headLogoUrl, watchCount, liveTime);
    }

    @Override
    public String toString() {
        return "LiveOverRsp{" +
                "anchorUin=" + anchorUin +
                ", anchorNickname='" + anchorNickname + '\'' +
                ", headLogoUrl='" + headLogoUrl + '\'' +
                ", watchCount=" + watchCount +
                ", liveTime=" + liveTime +
                '}';
    }
}
