package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;

public interface CharmPushCallback {

    void onReceiveCharmInfo(CharmInfo info);

    void onReceiveCharmInfoFail(String msg);
}
