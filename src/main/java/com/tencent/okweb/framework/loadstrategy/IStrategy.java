package com.tencent.okweb.framework.loadstrategy;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.interceptor.Interceptor;

import java.util.List;

/**
 * 加载策略
 */
public interface IStrategy {

    /**
     * 加载url
     */
    void load(String url, List<Interceptor> interceptors);

    /**
     * 显示
     */
    void setVisible(boolean visible);

    /**
     * 是否显示
     */
    boolean isVisible();


    /**
     * 绑定WebAdapter
     */
    boolean bindAdapter(BaseWebAdapter adapter);

    /**
     * 解绑WebAdapter
     */
    void unbindAdapter(BaseWebAdapter adapter);

}
