/*
 * Pairs a user id with a volume reading held as a long.
 */
package com.tencent.ttcaige.module.liveroom.jsonmodel.stage;

import com.tencent.ttcaige.module.liveroom.jsonmodel.LiveUserId;

/**
 * 麦上人员是否在说话标识
 */
public class AudioVolume {
    public LiveUserId uid;
    public long volume;
}
