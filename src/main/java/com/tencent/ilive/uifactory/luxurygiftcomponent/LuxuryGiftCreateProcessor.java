/*
 * Creates the luxury gift component with no adapter or further setup; each create() call returns a
 * new instance.
 */
package com.tencent.ilive.uifactory.luxurygiftcomponent;

import com.tencent.ilive.uicomponent.luxurygiftcomponent.LuxuryGiftComponentImpl;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class LuxuryGiftCreateProcessor implements UICreateProcessor {

    @Override
    public Object create() {
        return new LuxuryGiftComponentImpl();
    }
}
