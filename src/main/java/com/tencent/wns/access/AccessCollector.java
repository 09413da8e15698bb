package com.tencent.wns.access;

import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 访问统计：收集Statistic，collect()把它们标记为可上报，upload()把可上报的批次写入日志后回收
 */
public class AccessCollector {
    public static final String TAG = "AccessCollector";
    private static final AccessCollector INSTANCE = new AccessCollector();

    private final List<Statistic> pending = new ArrayList<Statistic>();
    private final List<Statistic> ready = new ArrayList<Statistic>();
    private volatile Client client;
    private volatile String clientIp = "";

    public static AccessCollector getInstance() {
        return INSTANCE;
    }

    public Statistic obtainStatistic() {
        Statistic s = Statistic.obtain();
        Client c = client;
        if (c != null) {
            s.set(Statistic.APP_ID, c.getClientId());
        }
        s.set(Statistic.STIME, System.currentTimeMillis());
        s.set(Statistic.CIP_USER, clientIp);
        return s;
    }

    public void collect(Statistic statistic) {
        if (statistic != null) {
            synchronized (this) {
                pending.add(statistic);
            }
        }
    }

    /** 已收集的统计转为待上报 */
    public synchronized void collect() {
        ready.addAll(pending);
        pending.clear();
    }

    /** 上报待上报的统计（写入WNS日志），返回条数 */
    public int upload() {
        List<Statistic> batch;
        synchronized (this) {
            batch = new ArrayList<Statistic>(ready);
            ready.clear();
        }
        if (!batch.isEmpty()) {
            WnsLog.info(TAG, "report " + batch.size() + " statistics: " + Statistic.buildQuery(batch));
            for (Statistic s : batch) {
                s.recycle();
            }
        }
        return batch.size();
    }

    /** 一条只含命令、账号、结果码和耗时的统计，立即可上报；upload为true时马上上报 */
    public void report(String command, long uin, int resultCode, long timeCost, boolean upload) {
        Statistic s = obtainStatistic();
        s.set(Statistic.COMMAND_ID, command);
        s.set(Statistic.TO_UIN, uin);
        s.set(Statistic.RESULT_CODE, resultCode);
        s.set(Statistic.TM_COST, timeCost);
        collect(s);
        collect();
        if (upload) {
            upload();
        }
    }

    public void report(String command, long uin, int resultCode, long timeCost) {
        report(command, uin, resultCode, timeCost, true);
    }

    public void setClient(Client client) {
        this.client = client;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    /** 服务进程报来的统计开关；本进程不据此过滤 */
    public void handleServiceStat(int stat) {
    }
}
