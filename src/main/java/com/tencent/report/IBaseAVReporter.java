/*
 * Receives each submitted AVReportInfo; submit ignores the returned boolean.
 */
package com.tencent.report;

public interface IBaseAVReporter {
    public boolean report(AVReportInfo info);
}
