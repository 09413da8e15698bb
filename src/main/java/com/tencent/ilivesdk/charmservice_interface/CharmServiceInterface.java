package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilivesdk.charmservice_interface.model.CharmInfoReq;

/**
 * 主播魅力值服务：查询魅力值，订阅魅力值变化的推送
 */
public interface CharmServiceInterface extends ServiceBaseInterface {

    void setAdapter(CharmServiceAdapter adapter);

    void getCharmInfo(CharmInfoReq req, GetCharmInfoCallback callback);

    void registerCharmPush(CharmPushCallback callback);
}
