package com.tencent.wns.session;

import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.speedtest.ThirdPartySpeedTest;

import java.util.List;

/**
 * 会话相关的统计上报
 */
public class SessionStatstic {
    private static final SessionStatstic INSTANCE = new SessionStatstic();

    public static SessionStatstic getInstance() {
        return INSTANCE;
    }

    /** 第三方测速的结果，每个地址一条 */
    public void reportSpeedTestResults(List<ThirdPartySpeedTest.SpeedTestResult> results) {
        if (results == null) {
            return;
        }
        for (ThirdPartySpeedTest.SpeedTestResult r : results) {
            Statistic s = AccessCollector.getInstance().obtainStatistic();
            s.set(Statistic.COMMAND_ID, r.getCmd());
            s.set(Statistic.RESULT_CODE, r.result);
            s.set(Statistic.TM_COST, r.getTimeCost());
            s.set(Statistic.DETAIL, r.getUrl());
            AccessCollector.getInstance().collect(s);
        }
        AccessCollector.getInstance().collect();
        AccessCollector.getInstance().upload();
    }
}
