/*
 * The exception's mExcepType picks its message from errorInfo. Only types 0 and 1 exist, so any
 * other type makes getMessage, toString and the print methods throw
 * ArrayIndexOutOfBoundsException.
 */
package com.tencent.report;

import com.tencent.base.LogUtils;

import java.io.PrintStream;
import java.io.PrintWriter;

public class AVReporterException extends Exception {

    public final static String TAG = "MediaPESdk|AVReporterException";


    public final String[] errorInfo = {"The IBaseAVReporter you setted is null,call AVReporterAgent.initReportAgent() with a object not null again!\n",
            "The av reporter channel is null!Please call AVReporterAgent.initReportAgent() function before run av module!\n"};
    public int mExcepType = 0;

    public AVReporterException(int exceptType) {
        this.mExcepType = exceptType;
    }

    public String getMessage() {
        return this.errorInfo[mExcepType];
    }

    public String toString() {
        return this.errorInfo[mExcepType];
    }

    /**
     * Throwable.printStackTrace() routes through printStackTrace(PrintStream) with System.err, so
     * the override below prefixes the message there. The message is then logged again at verbose
     * level.
     */
    public void printStackTrace() {
        super.printStackTrace();
        LogUtils.getInstance().verbose(TAG, this.errorInfo[mExcepType]);
    }

    @Override
    public void printStackTrace(PrintStream printStream) {
        printStream.append(this.errorInfo[mExcepType]);
        super.printStackTrace(printStream);
    }

    @Override
    public void printStackTrace(PrintWriter printWriter) {
        printWriter.append(this.errorInfo[mExcepType]);
        super.printStackTrace(printWriter);
    }
}
