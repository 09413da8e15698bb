/*
 * Holds the params-map keys that ReportModule reads for elapsed time and network size, and a
 * string prefix.
 */
package com.tencent.ttcaige.module.report;

/**
 * desc: 数据上报常量
 */
public class DataReportConstants {
    public static final String KEY_ELAPSE_TIME = "param_key_elapse_time";//耗时
    public static final String KEY_NET_SIZE = "param_key_net_size";//流量复用字段
    public static final String BEACON_PREFIX = "dataReport.beacon.";
}
