package com.tencent.wns.config;

import com.tencent.base.data.Convert;
import com.tencent.wns.jce.LANRITIX.WnsIpInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务端下发的接入地址（主、备、WiFi）与客户端所在运营商
 */
public class IpInfoManager {
    private volatile IpInfo primaryIpInfo;
    private volatile IpInfo backupIpInfo;
    private volatile IpInfo wifiIpInfo;
    private final List<IpInfo> ipInfoList = new ArrayList<IpInfo>();
    private volatile int operator;

    /** 把协议中的地址转成IpInfo；ip为网络字节序整数 */
    public static IpInfo parseIpInfo(WnsIpInfo info, int defaultPort) {
        IpInfo ipInfo = new IpInfo();
        ipInfo.ip = Convert.intToIpStr(info.ip);
        ipInfo.port = info.port != 0 ? info.port : defaultPort;
        return ipInfo;
    }

    /** 解析"ip:port,ip:port"形式的地址列表，格式不对的项跳过 */
    public static List<IpInfo> parseIpInfoList(String value) {
        List<IpInfo> list = new ArrayList<IpInfo>();
        if (value == null) {
            return list;
        }
        for (String item : value.split("[,;]")) {
            String[] parts = item.trim().split(":");
            if (parts.length == 2 && parts[0].length() > 0) {
                int port = Convert.strToInt(parts[1], -1);
                if (port > 0) {
                    list.add(new IpInfo(parts[0], port));
                }
            }
        }
        return list;
    }

    public IpInfo getPrimaryIpInfo() {
        return primaryIpInfo;
    }

    public IpInfo getBackupIpInfo() {
        return backupIpInfo;
    }

    public IpInfo getWifiIpInfo() {
        return wifiIpInfo;
    }

    public synchronized List<IpInfo> getIpInfoList() {
        return new ArrayList<IpInfo>(ipInfoList);
    }

    /** 由配置更新地址：PrimaryIP、BackupIP、WifiIP与ServerList */
    public synchronized void update(Settings settings) {
        primaryIpInfo = first(settings.get("PrimaryIP", null));
        backupIpInfo = first(settings.get("BackupIP", null));
        wifiIpInfo = first(settings.get("WifiIP", null));
        ipInfoList.clear();
        Object list = settings.get("ServerList", null);
        if (list != null) {
            ipInfoList.addAll(parseIpInfoList(list.toString()));
        }
    }

    private static IpInfo first(Object value) {
        List<IpInfo> list = value == null ? null : parseIpInfoList(value.toString());
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }
}
