/*
 * Factory that builds an IBindingProxy for a given BaseWebAdapter.
 */
package com.tencent.okweb.framework.binding;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;

public interface BindingProxyCreator {
    IBindingProxy createProxy(BaseWebAdapter adapter);
}
