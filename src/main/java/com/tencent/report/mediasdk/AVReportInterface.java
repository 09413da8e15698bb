/*
 * Fluent contract for reports: chained put calls add keys, then report sends them.
 */
package com.tencent.report.mediasdk;

public interface AVReportInterface
{

    void report();

    AVReportInterface put(String key, int value);
    AVReportInterface put(String key, long value);


    AVReportInterface put(String key, double value);

    AVReportInterface put(String key, String value);
}
