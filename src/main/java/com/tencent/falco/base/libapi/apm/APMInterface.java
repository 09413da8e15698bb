/*
 * Adds to the base service lifecycle an APM configuration setter and a start call.
 */
package com.tencent.falco.base.libapi.apm;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface APMInterface extends ServiceBaseInterface{

    /**
     * 设置APM配置
     */
    void setConfiguration(APMConfiguration configuration);

    /**
     * 启动
     */
    void start();


}
