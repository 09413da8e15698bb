/*
 * Minimal config contract that exposes the directory holding the log files.
 */
package com.tencent.pridator.log.logservice;

public interface ILogConfig {

    String getLogDir();
}
