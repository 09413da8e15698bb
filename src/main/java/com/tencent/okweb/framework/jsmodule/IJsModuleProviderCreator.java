/*
 * Factory interface whose single method supplies an IJsModuleProvider.
 */
package com.tencent.okweb.framework.jsmodule;

/**
 * 创建Provider的接口
 */
public interface IJsModuleProviderCreator {
    IJsModuleProvider create();
}
