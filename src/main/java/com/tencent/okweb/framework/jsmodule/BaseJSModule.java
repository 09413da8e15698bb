/*
 * Base for modules callable from page JavaScript: the constructor captures the web client, its
 * adapter and, when the parent proxy yields one, the hosting activity, so subclasses can reach
 * them. A failed activity lookup is only logged and leaves activity null. The active flag is kept
 * by the module provider, which calls onEnable before setting it true and onDisable before setting
 * it false.
 */
package com.tencent.okweb.framework.jsmodule;

import android.app.Activity;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;
import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.utils.OkWebLog;

public abstract class BaseJSModule {
    public BaseWebClient webClient;
    public BaseWebAdapter webAdapter;
    public Activity activity;

    public boolean active = false;

    public BaseJSModule(BaseWebClient webClient) {
        this.webClient = webClient;
        if (webClient != null) {
            webAdapter = webClient.getAdapter();

            try {
                activity = this.webClient.getParentProxy().getActivity();
            } catch (Exception e) {
                OkWebLog.info("BaseJSModule", "get activity fail");
            }
        }
    }

    /**
     * 获取模块名称
     */
    public abstract String getModuleName();


    /**
     * 使Module可用
     */
    public abstract void onEnable();

    /**
     * 使Module不可用
     */
    public abstract void onDisable();

    /**
     * 设置是否激活
     *
     * @param active 是否激活
     */
    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * 是否已经激活
     */
    public final boolean isActive() {
        return active;
    }
}
