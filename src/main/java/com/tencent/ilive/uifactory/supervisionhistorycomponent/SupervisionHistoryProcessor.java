package com.tencent.ilive.uifactory.supervisionhistorycomponent;

import com.tencent.ilive.supervisionhistorycomponent.SupervisionHistoryComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class SupervisionHistoryProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        return new SupervisionHistoryComponentImpl();
    }
}
