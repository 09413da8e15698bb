/*
 * Supplies the anchor-info UI component for the UI factory; each create call returns a new
 * AnchorInfoComponentImpl with no further setup.
 */
package com.tencent.ilive.uifactory.anchorinfocomponent;

import com.tencent.ilive.uicomponent.anchorinfocomponent.AnchorInfoComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class AnchorInfoCreateProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        AnchorInfoComponentImpl anchorInfoComponent = new AnchorInfoComponentImpl();
        return anchorInfoComponent;
    }
}
