package com.tencent.ilive.uifactory.supervisionmenucomponent;

import com.tencent.ilive.supervisionmenucomponent.SupervisionMenuComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class SupervisionMenuProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        return new SupervisionMenuComponentImpl();
    }
}
