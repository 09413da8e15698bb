package com.tencent.mtt.log.plugin.useraction;

import android.view.KeyEvent;
import android.view.View;

/**
 * Records a key press, with the key's name as the action's params.
 */
public class KeyEventListener extends ViewActionCollector {

    public KeyEventListener(ReportDispatcher dispatcher) {
        super(dispatcher);
    }

    public void recordKeyPress(View view, int keyCode, KeyEvent event) {
        record("press", KeyEvent.keyCodeToString(keyCode), view);
    }
}
