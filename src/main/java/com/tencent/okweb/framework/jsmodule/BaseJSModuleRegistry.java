/*
 * Base registry whose register only checks the provider, logging an error when it is null, and
 * otherwise does nothing, leaving module registration to overriding subclasses.
 */
package com.tencent.okweb.framework.jsmodule;

import androidx.annotation.CallSuper;

import com.tencent.okweb.utils.OkWebLog;

/**
 * 扩展JsModule接口，一般用于registerJsModule
 */
public class BaseJSModuleRegistry implements IJSModuleRegistry {
    public static final String TAG = "JSModuleRegistry";

    /**
     * 注册JSModule，子类若要单独注册某个jsModule必须要调用super.register(provider)方法
     * @param provider IJsModuleProvider
     */
    @CallSuper
    @Override
    public void register(IJsModuleProvider provider) {
        // There is no early exit, so overriding code after the super call still runs with a null
        // provider.
        if (provider == null) {
            OkWebLog.error(TAG, "registerJSModule: js module provider is null, return");
        }
    }

}
