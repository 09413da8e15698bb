/*
 * Abstract base for title bars that implement ITitle. It holds the Android context and a root view
 * that subclasses must assign, and getRootView returns that view unchanged.
 */
package com.tencent.ilivesdk.webcomponent.widget;

import android.content.Context;
import android.view.View;

import com.tencent.okweb.framework.component.ITitle;

public abstract class BaseActionBar implements ITitle {

    public View rootView = null;
    public Context context = null;

    public BaseActionBar(Context context) {
        this.context = context;
    }

    public View getRootView() {
        return rootView;
    }
}
