/*
 * A chainable quality report: set a name, act type and key-values, then submit, send, or report
 * through a DataReportInterface.
 */
package com.tencent.falco.base.libapi.datareport;

public interface QualityReportTask {
    void submit();

    QualityReportTask setName(String name);

    QualityReportTask setActType(String actType);

    QualityReportTask addKeyValue(String key, Object value);

    /**
     * 发出上报，等同于submit
     */
    void send();

    void report(DataReportInterface dataReportInterface);
}
