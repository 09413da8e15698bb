/*
 * Default adapter that concrete engines extend. It records the Activity on create and holds the
 * url and the callback map that the client shares with it. Otherwise it returns null, false or
 * MODE_NORMAL. BaseWebClient hands it the client's callback map in initWithUrl and calls
 * onActivityCreate from attach.
 */
package com.tencent.okweb.framework.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.CallSuper;

import com.tencent.okweb.framework.binding.IBinding;
import com.tencent.okweb.framework.jsmodule.IJsModuleProvider;
import com.tencent.okweb.framework.widget.IWebInstance;

import java.util.HashMap;
import java.util.Map;

public class BaseWebAdapter implements IWebAdapter, ILifeCycle {

    public Activity activity;
    /**
     * Replaced by setCallbacks with the client's own map, so both sides read and write the same
     * entries.
     */
    public Map<String, String> callbacks = new HashMap<>();
    public String url;
    public long startTime = 0L;

    @Override
    public int getMode() {
        // Always normal mode here; setMode ignores its argument, so preload mode needs a subclass.
        return MODE_NORMAL;
    }

    @Override
    public void setMode(int mode) {
    }

    public void setCallbacks(Map<String, String> callbacks) {
        this.callbacks = callbacks;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 获取开始加载页面时间
    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public IBinding getBinding(String url) {
        return null;
    }

    @Override
    public void setJsModuleProvider(IJsModuleProvider iJsModuleProvider) {

    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Clears the map before dropping it. Since the client passed its own map in, this also
        // empties the client's callbacks.
        if (callbacks != null) {
            callbacks.clear();
        }
        callbacks = null;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Subclasses must call super so that activity is set for the other callbacks.
     */
    @Override
    @CallSuper
    public void onActivityCreate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRestart() {

    }

    public void onReset() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onNewIntent(Intent intent) {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setName(String name) {

    }


    @Override
    public IWebInstance getWebInstance() {
        return null;
    }

}
