/*
 * Builds one report from a numeric id plus string key/value pairs, and hands itself to its
 * reporter when submitted.
 */
package com.tencent.report;

import java.util.HashMap;
import java.util.Map;

public class AVReportInfo {
    public int reportId = 0;
    public IBaseAVReporter reporter = null;
    public Map<String, String> params = null;

    /**
     * A null reporter throws AVReporterException type 1, so every instance starts with a reporter
     * and an empty map.
     */
    public AVReportInfo(int reportId, IBaseAVReporter reporter) throws AVReporterException {
        if(null == reporter) {
            throw new AVReporterException(1);
        }
        this.reportId = reportId;
        this.params = new HashMap<String, String>();
        this.reporter = reporter;
    }

    public AVReportInfo addString(String key,String value){
        // A null value is stored as the text "null"; the numeric and boolean adders use
        // String.valueOf.
        params.put(key,value == null ? "null":value);
        return this;
    }

    public int getReportId() {
        return this.reportId;
    }

    public Map getParams() {
        return this.params;
    }

    /**
     * One-shot: the reporter is dropped after the first call, so a second submit sends nothing.
     */
    public void submit() {
        if (null != reporter) {
            reporter.report(this);
        }
        reporter = null;
    }

    public AVReportInfo addLong(String key, long value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public AVReportInfo addInt(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public AVReportInfo addDouble(String key, double value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public AVReportInfo addBoolean(String key, boolean value) {
        params.put(key, String.valueOf(value));
        return this;
    }
}
