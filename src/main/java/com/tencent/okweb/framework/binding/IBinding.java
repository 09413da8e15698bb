/*
 * Contract for binding a web container into a view tree. It attaches to a parent with an optional
 * loading indicator, exposes the JS sender, and accepts a load strategy, proxy and UI controller.
 */
package com.tencent.okweb.framework.binding;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.okweb.framework.calljs.IJsSender;
import com.tencent.okweb.framework.core.ui.WebUiController;
import com.tencent.okweb.framework.loadstrategy.IStrategy;

public interface IBinding {

    void attachTo(@NonNull ViewGroup parent, boolean showLoading);

    IJsSender getJsSender();

    void setLoadStrategy(@NonNull IStrategy strategy, boolean showLoading);

    void setProxy(IBindingProxy webProxy);

    void setUiController(WebUiController uiController);
}
