/*
 * Factory building a BaseStrategy for the given web adapter.
 */
package com.tencent.okweb.framework.loadstrategy;

import com.tencent.okweb.framework.core.adapter.BaseWebAdapter;

public interface StrategyCreator {
    BaseStrategy create(BaseWebAdapter adapter);
}
