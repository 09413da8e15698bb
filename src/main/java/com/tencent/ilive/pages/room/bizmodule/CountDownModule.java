/*
 * Builds the start-of-live countdown component in the countdown slot during creation and gives it
 * a finish callback that does nothing. On destroy it tears the component down before the base
 * module.
 */
package com.tencent.ilive.pages.room.bizmodule;

import android.content.Context;

import com.tencent.ilive.R;
import com.tencent.ilive.uicomponent.UIBaseComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownCallback;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;

/**
 * 开播倒计时
 */

public class CountDownModule extends BaseBizModule {

    public static final String LOG_TAG = "CountDownModule";

    public CountDownComponent countDownComponent;//倒计时前几秒的动画

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // 开播倒计时
        countDownComponent = getUiFactory().getUIComponent(CountDownComponent.class)
                .setRootView(getRootView().findViewById(R.id.countdown_slot))
                .build();
        // The finish callback is empty, so the countdown ending triggers nothing in this module.
        countDownComponent.setCountDownCallback(new CountDownCallback() {
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * The cast requires the built component to extend UIBaseComponent, otherwise it throws
     * ClassCastException; the component is destroyed before the base module tears down.
     */
    @Override
    public void onDestroy() {
        ((UIBaseComponent)countDownComponent).onDestroy();
        super.onDestroy();
    }
}
