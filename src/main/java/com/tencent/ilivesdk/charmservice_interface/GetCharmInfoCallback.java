package com.tencent.ilivesdk.charmservice_interface;

import com.tencent.ilivesdk.charmservice_interface.model.CharmInfo;

public interface GetCharmInfoCallback {

    void onFetchCharmInfo(CharmInfo info);

    void onFetchCharmInfoFail(String msg);
}
