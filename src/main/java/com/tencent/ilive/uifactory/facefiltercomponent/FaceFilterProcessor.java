/*
 * Creates the face filter panel component with no adapter or further setup; each create() call
 * returns a new instance.
 */
package com.tencent.ilive.uifactory.facefiltercomponent;

import com.tencent.ilive.facefiltercomponent.FaceFilterPanelComponentImp;
import com.tencent.ilive.uifactory.UICreateProcessor;

public class FaceFilterProcessor implements UICreateProcessor {
    @Override
    public Object create() {
        return new FaceFilterPanelComponentImp();
    }
}
