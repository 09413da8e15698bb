package com.tencent.ttcaige.module.log;

import com.tencent.mirana.wns.MiranaPushService;

/**
 * desc: 服务端推送对接
 */
public class WnsPushService extends MiranaPushService {
}
