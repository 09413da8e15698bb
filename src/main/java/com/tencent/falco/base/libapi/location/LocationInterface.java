package com.tencent.falco.base.libapi.location;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

/**
 * 定位组件接口
 */
public interface LocationInterface extends ServiceBaseInterface {

    void setAdapter(LocationInterfaceAdapter adapter);

    void sendLocationRequest(LocationListener listener);

    interface LocationInterfaceAdapter {
        LogInterface getLog();
    }
}
