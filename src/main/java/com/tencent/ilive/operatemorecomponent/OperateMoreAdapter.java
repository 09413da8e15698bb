/*
 * Supplies the data-report and logging services the component uses; both are called, so it must be
 * set before showing.
 */
package com.tencent.ilive.operatemorecomponent;

import com.tencent.falco.base.libapi.datareport.DataReportInterface;
import com.tencent.falco.base.libapi.log.LogInterface;

public interface OperateMoreAdapter {
    /**
     * 上报
     * @return DataReportInterface
     */
    DataReportInterface getDataReport();

    /**
     * log
     * @return LogInterface
     */
    LogInterface getLog();
}
