/*
 * Creates the input component with no adapter or further setup; each create() call returns a new
 * instance.
 */
package com.tencent.ilive.uifactory.inputcomponent;

import com.tencent.ilive.uicomponent.inputcomponent.InputComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class InputCreateProcessor implements UICreateProcessor {

    @Override
    public Object create() {
        return new InputComponentImpl();
    }
}
