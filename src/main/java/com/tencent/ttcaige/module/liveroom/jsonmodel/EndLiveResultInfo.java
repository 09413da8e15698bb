/*
 * Public-field holder for a finished live session's results, such as income, duration, audience
 * count, first-frame URL and share link, with no logic.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel;

public class EndLiveResultInfo {
    public double income;
    public int liveTimes;
    public long duration;
    public int audienceCount;
    public String sdkUserId;
    public String bizUserId;
    public String vid;
    public String firstFrameUrl;
    public String nickname;
    public String avatar;
    public long endTime;
    public String recordShareUrl;

}
