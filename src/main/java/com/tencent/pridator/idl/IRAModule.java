/*
 * Extends IRABase with a lifecycle pair: initialize and destroy.
 */
package com.tencent.pridator.idl;

public interface IRAModule extends IRABase {
    /**
     * 初始化
     */
    void initialize();

    /**
     * 销毁
     */
    void destroy();
}
