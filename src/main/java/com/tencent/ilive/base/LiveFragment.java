package com.tencent.ilive.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tencent.ilive.interfaces.LiveStartCallback;
import com.tencent.ilive.pagefactory.LiveActivityType;
import com.tencent.ilive.pagefactory.PageFactory;

/**
 * 直播页面的 Fragment：持有本页模块共用的事件，返回键先交给它处理
 */
public class LiveFragment extends Fragment {

    public BizModuleEvent moduleEvent = new BizModuleEvent();

    // 宿主传入，页面创建和需要重新登录时通知宿主
    public LiveStartCallback liveStartCallback;

    public void onPageCreated() {
        if (liveStartCallback != null) {
            liveStartCallback.onFragmentCreated(this);
        }
    }

    public void retryLogin() {
        if (liveStartCallback != null) {
            liveStartCallback.onFragmentAction(LiveStartCallback.LiveFragmentAction.RE_LOGIN, null);
        }
    }

    public BizModuleEvent getModuleEvent() {
        return moduleEvent;
    }

    /**
     * true 表示返回键已被处理，页面不再关闭
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isHandled() {
        return false;
    }

    public void startLiveActivity(Intent intent, LiveActivityType type) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        intent.setClass(activity, PageFactory.getActivityClass(type));
        activity.startActivity(intent);
    }

    public void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void closePage() {
        finish();
    }

    public void releasePage() {
        moduleEvent.clear();
    }
}
