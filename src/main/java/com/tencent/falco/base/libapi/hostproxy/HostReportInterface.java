package com.tencent.falco.base.libapi.hostproxy;

import java.util.Map;

/**
 * 宿主提供的公共上报字段
 */
public interface HostReportInterface {
    Map<String, String> getReportFields();
}
