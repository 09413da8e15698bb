/*
 * Hosts the countdown animation in a screen. onCreate inflates the count_down_container layout
 * into the ViewStub it is given and builds a CountDownManager over the resulting FrameLayout.
 * setCountDownCallback hands the callback to that manager and, 100 ms later on the UI thread,
 * starts the animation. onDestroy dismisses and drops the manager. The adapter must be set before
 * show can fail, since the catch logs through it.
 */
package com.tencent.ilive.uicomponent.countdowncomponent;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.thread.ThreadCenter;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.UIView;
import com.tencent.ilive.uicomponent.UIViewModel;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownCallback;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponentAdapter;

/**
 * <p>描述：倒计时组件。通过 CountDownManager 展示倒计时动画
 */
public class CountDownComponentImpl extends UIBaseComponent implements ThreadCenter.HandlerKeyable, CountDownComponent {

    public CountDownComponentAdapter adapter;

    public CountDownManager countDownManager;

    @Override
    public UIViewModel getViewModel() {
        return null;
    }

    @Override
    public UIView getView() {
        return null;
    }

    @Override
    public void onCreate(View parent) {
        super.onCreate(parent);
        // The parent must be a ViewStub, and inflate replaces the stub in its parent, so onCreate
        // works once per stub.
        ViewStub stub = (ViewStub) parent;
        stub.setLayoutResource(R.layout.count_down_container);
        final FrameLayout viewGroup = (FrameLayout) stub.inflate();

        // The parent's context must be a FragmentActivity, because CountDownManager casts it to
        // one.
        countDownManager = new CountDownManager(parent.getContext(), viewGroup);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownManager != null) {
            countDownManager.dismiss();
            countDownManager = null;
        }

        ThreadCenter.clear(this);
    }

    @Override
    public void setCountDownCallback(CountDownCallback callback) {
        // onCreate must have run first, or countDownManager is null. The callback is stored before show
        // so the finish listener can reach it.
        countDownManager.setCallback(callback);

        // The component is the key for this task, the same key that onDestroy passes to
        // ThreadCenter.clear.
        ThreadCenter.postDelayedUITask(this, new Runnable() {
            @Override
            public void run() {
                try {
                    countDownManager.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.getLog().error("CountDown", "startCountDown error");
                }
            }
        }, 100L);
    }

    @Override
    public void setAdapter(CountDownComponentAdapter adapter) {
        this.adapter = adapter;
    }


}
