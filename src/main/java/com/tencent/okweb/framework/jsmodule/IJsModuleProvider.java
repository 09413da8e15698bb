package com.tencent.okweb.framework.jsmodule;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.Provider;

import java.util.List;
import java.util.Map;

/**
 * 用于从外部导入，或者从内部注册JSModule
 */
public interface IJsModuleProvider {

    /**
     * 设置webClient
     *
     * @param webClient BaseWebClient
     */
    void setWebClient(BaseWebClient webClient);

    /**
     * Adds a ready instance under its getModuleName(). In the default provider the same instance
     * is stored once and replaces a listed instance of its direct superclass.
     */
    void registerJsModule(BaseJSModule jsModule);
    /**
     * 延迟注册Module，首次使用时才通过provider创建
     *
     * @param moduleName     module名称
     * @param moduleProvider module provider
     */
    void registerJsModuleLazy(String moduleName, Provider<? extends BaseJSModule> moduleProvider);

    /**
     * Runs functionName on a module registered as moduleName with params. The default provider
     * first creates any lazy modules for that name.
     */
    void callFunction(String moduleName, String functionName, Map<String, String> params);

    /**
     * 注销所有激活的JSModule
     */
    void deactivateAll();

    /**
     * 重置数据，清理当前状态
     */
    void reset();

    /**
     * 获取WebClient
     *
     * @return BaseWebClient
     */
    BaseWebClient getWebClient();

    /**
     * 获取对应的JsModule
     *
     * @param moduleName module名称
     * @return BaseJSModule
     */
    BaseJSModule getJsModule(String moduleName, Class clazz);

    /**
     * 获取对应的BaseJSModules
     *
     * @param moduleName module名称
     * @return List
     */
    List<BaseJSModule> getJsModuleList(String moduleName);

    /**
     * 获取某个名称下尚未加载的延迟注册的provider，没有时返回null
     */
    List<Provider<? extends BaseJSModule>> getProviders(String moduleName);
}
