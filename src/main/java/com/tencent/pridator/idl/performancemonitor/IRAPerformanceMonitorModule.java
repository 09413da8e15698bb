package com.tencent.pridator.idl.performancemonitor;

import java.util.ArrayList;

/**
 * Each enableMode and disableMode call takes one key and one mode, and reports its outcome as a
 * boolean.
 */
public interface IRAPerformanceMonitorModule {

    /**
     * set config
     */
    void setConfig(RAQAPMConfig config);

    /**
     * start qapm module
     */
    void start();
    void stop();
    void destroy();

    /**
     * flush
     */
    void flush();

    /**
     * filter
     */
    void addFilter(String filter);
    void removeFilter(String filter);
    /**
     * List forms of addFilter and removeFilter.
     */
    void addFilters(ArrayList<String> array);
    void removeFilters(ArrayList<String> array);

    /**
     * Extra,additional information to be uploaded
     */
    void addExtra(String key, String value);

    /**
     * enable mode
     */
    boolean enableMode(String key, RAMode raMode);

    /**
     * disable mode
     */
    boolean disableMode(String key, RAMode raMode);
}
