package com.tencent.falco.base.libapi.datareport;

/**
 * Same calls as QualityReportTask, plus page, category, action and label setters. All of them
 * return the task for chaining.
 */
public interface ReportTask {
    void submit();

    void report(DataReportInterface dataReportInterface);

    ReportTask setPage(String page);

    ReportTask setCategory(String s);

    ReportTask setAction(String s);

    ReportTask setLabel(String s);

    ReportTask setPageDesc(String pageDesc);

    ReportTask setModule(String module);

    ReportTask setModuleDesc(String moduleDesc);

    ReportTask setActType(String actType);

    ReportTask setActTypeDesc(String actTypeDesc);

    /**
     * 附加一个上报字段，值按字符串上报
     */
    ReportTask addKeyValue(String key, Object value);

    /**
     * 发出上报，等同于submit
     */
    void send();
}
