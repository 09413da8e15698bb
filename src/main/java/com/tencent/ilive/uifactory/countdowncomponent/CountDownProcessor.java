/*
 * Builds the countdown UI component and gives it an adapter whose getLog() fetches the
 * LogInterface service from the room engine, so the component logs through the room's service.
 */
package com.tencent.ilive.uifactory.countdowncomponent;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.ilive.enginemanager.BizEngineMgr;
import com.tencent.ilive.uicomponent.countdowncomponent.CountDownComponentImpl;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponent;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownComponentAdapter;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class CountDownProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        CountDownComponent countDownComponent = new CountDownComponentImpl();
        countDownComponent.setAdapter(new CountDownComponentAdapter() {
            @Override
            public LogInterface getLog() {
                // The service is looked up on each call rather than cached, so the component
                // always gets whatever the room engine returns at that moment.
                return BizEngineMgr.getInstance().getRoomEngine().getService(LogInterface.class);
            }
        });
        return countDownComponent;
    }
}
