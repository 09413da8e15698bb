package com.tencent.mtt.log.plugin.useraction;

import android.view.View;

/**
 * Records a touch action (click, long click, drag) on a view.
 */
public class TouchEventListener extends ViewActionCollector {

    public TouchEventListener(ReportDispatcher dispatcher) {
        super(dispatcher);
    }

    public void recordViewAction(String action, String params, View view) {
        record(action, params, view);
    }
}
