package com.tencent.mtt.log.plugin.useraction;

/**
 * Records a navigation to a new screen.
 */
public class NavigateActionCollector extends ViewActionCollector {

    public NavigateActionCollector(ReportDispatcher dispatcher) {
        super(dispatcher);
    }

    public void recordNavigate(String target) {
        record("navigate", target, null);
    }
}
