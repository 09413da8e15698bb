/*
 * Builds the demo component and wires in a new DemoAdapterImpl, which supplies its text from the
 * live-over service.
 */
package com.tencent.ilive.uifactory.democomponent;

import com.tencent.ilive.uicomponent.DemoComponent;
import com.tencent.ilive.uicomponent.DemoComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class DemoCreateProcessor implements UICreateProcessor {

    @Override
    public Object create() {
        DemoComponent demoComponent = new DemoComponentImpl();
        demoComponent.setUIDemoAdapter(new DemoAdapterImpl());

        return demoComponent;
    }
}
