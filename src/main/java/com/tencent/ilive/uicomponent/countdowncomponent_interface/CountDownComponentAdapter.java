package com.tencent.ilive.uicomponent.countdowncomponent_interface;

import com.tencent.falco.base.libapi.log.LogInterface;

public interface CountDownComponentAdapter {
    LogInterface getLog();
}
