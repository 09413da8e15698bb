package com.tencent.okweb.framework.jsmodule;

/**
 * 用于ModuleRegistry
 */
public interface IJSModuleRegistry {

    /**
     * 注册JsModule
     * @param jsModuleProvider 接收注册的JsModule Provider
     */
    void register(IJsModuleProvider jsModuleProvider);

}
