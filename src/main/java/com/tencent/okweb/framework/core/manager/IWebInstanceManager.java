/*
 * Contract for a named manager that OkWebManager initializes with the configuration and later
 * destroys.
 */
package com.tencent.okweb.framework.core.manager;

public interface IWebInstanceManager {
    /**
     * 初始化
     */
    void init(OkWebConfiguration config);

    /**
     * 清空
     */
    void destroy();
}
