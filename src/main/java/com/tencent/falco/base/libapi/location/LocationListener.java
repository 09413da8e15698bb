package com.tencent.falco.base.libapi.location;

/**
 * 定位回调
 */
public interface LocationListener {
    void onSuccess(LocationInfo locationInfo);

    void onFail(LocationInfo locationInfo);
}
