/*
 * Poll rates for setPollingFrequency, which maps them to 5, 2 and 0.9 minutes.
 */
package com.tencent.mtt.log.plugin.cmdfetch;

public enum POLLING_FREQUENCY {
    NORMAL, // default
    FASTER,
    FASTEST
}
