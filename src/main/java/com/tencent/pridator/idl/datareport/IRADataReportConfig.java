package com.tencent.pridator.idl.datareport;

/**
 * Settings of the data report module, supplied by the app. No setting is read yet.
 */
public interface IRADataReportConfig {
}
