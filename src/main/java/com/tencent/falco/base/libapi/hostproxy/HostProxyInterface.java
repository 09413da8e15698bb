package com.tencent.falco.base.libapi.hostproxy;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/**
 * 宿主代理：宿主提供的登录和上报能力
 */
public interface HostProxyInterface extends ServiceBaseInterface {

    HostLoginInterface getLoginProxy();

    HostReportInterface getReportInterface();
}
