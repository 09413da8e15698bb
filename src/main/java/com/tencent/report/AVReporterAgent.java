/*
 * Holds the single process-wide reporter that every AVReportInfo is created with. Set it before
 * calling createReportInfo, which otherwise throws type 1.
 */
package com.tencent.report;

public class AVReporterAgent {
    public static IBaseAVReporter reporter;

    /**
     * A null reporter is refused with type 0, and any earlier reporter stays in place.
     */
    public static void setReporter(IBaseAVReporter reporter) throws AVReporterException {
        if (null == reporter) {
            throw new AVReporterException(0);
        }
        AVReporterAgent.reporter = reporter;
    }

    public static boolean hasReporter() {
        if (AVReporterAgent.reporter == null) {
            return false;
        }
        return true;
    }

    public static AVReportInfo createReportInfo(int reportId) throws AVReporterException {
        if (null == reporter) {
            throw new AVReporterException(1);
        }
        return new AVReportInfo(reportId, reporter);
    }

    /**
     * Returns false when no reporter was set, and true after clearing one.
     */
    public static boolean clearReporter() {
        if (reporter == null) {
            return false;
        }
        reporter = null;
        return true;
    }
}
