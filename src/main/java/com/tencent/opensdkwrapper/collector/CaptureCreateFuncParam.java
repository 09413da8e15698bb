/*
 * Carries the IParam and View that OpensdkCaptureCollector passes to ICameraCapture.create for
 * camera_create_function.
 */
package com.tencent.opensdkwrapper.collector;

import android.view.View;

import com.tencent.interfaces.IParam;

public class CaptureCreateFuncParam {
    public IParam param;
    public View view;

    public CaptureCreateFuncParam(IParam param, View view) {
        this.param = param;
        this.view = view;
    }
}
