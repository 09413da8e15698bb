/*
 * Reporting contract: setConfig supplies an IRADataReportConfig and an enable flag, and report
 * returns a boolean for each event.
 */
package com.tencent.pridator.idl.datareport;

import java.util.HashMap;

public interface IRADataReportModule {
    void setConfig(IRADataReportConfig info, boolean enable);

    boolean report(String key, String value, String app_Key, String eventType, HashMap<String, String> extraInfo, boolean isForeground);
}
