package com.tencent.mtt.log.plugin.useraction;

import android.app.Activity;

/**
 * Records an activity coming to the front.
 */
public class ShowActionCollector extends ViewActionCollector {

    public ShowActionCollector() {
        super(null);
    }

    public void recordShow(Activity activity) {
        record("show", activity.getClass().getName(), null);
    }
}
