package com.tencent.ilive.uicomponent.countdowncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 开播倒计时：设置回调后开始播放 3、2、1
 */
public interface CountDownComponent extends UIOuter {

    void setCountDownCallback(CountDownCallback callback);

    void setAdapter(CountDownComponentAdapter adapter);
}
