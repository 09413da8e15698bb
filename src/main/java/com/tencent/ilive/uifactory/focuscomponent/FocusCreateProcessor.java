/*
 * Creates the focus component with no adapter or further setup; each create() call returns a new
 * instance.
 */
package com.tencent.ilive.uifactory.focuscomponent;

import com.tencent.ilive.focuscomponent.FocusComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class FocusCreateProcessor implements UICreateProcessor {

    @Override
    public Object create() {
        return new FocusComponentImpl();
    }
}
