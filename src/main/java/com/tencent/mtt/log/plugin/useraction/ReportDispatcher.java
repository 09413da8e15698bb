/*
 * Declares two constructors; the one taking a marker simply delegates to the no-argument
 * constructor.
 */
package com.tencent.mtt.log.plugin.useraction;

public class ReportDispatcher {
    public ReportDispatcher() {
    }

    public ReportDispatcher(UserActionMarker marker) {
        this();
    }
}
