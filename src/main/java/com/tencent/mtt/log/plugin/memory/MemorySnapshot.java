/*
 * Holds one memory sample as strings and renders it as a flat JSON object whose values are all
 * quoted strings.
 */
package com.tencent.mtt.log.plugin.memory;

import java.util.Locale;

public class MemorySnapshot {
    /**
     * Every field starts at "-1", so a value the collector does not fill, such as the API-gated
     * ones on older devices, appears as "-1" in the JSON.
     */
    public String dalvikHeap = "-1";
    public String nativeHeap = "-1";
    public String javaHeap = "-1";
    public String nativeHeapSize = "-1";
    public String graphics = "-1";
    public String stack = "-1";
    public String code = "-1";
    public String privateOther = "-1";
    public String system = "-1";
    public String totalPss = "-1";
    public String totalUss = "-1";
    public String sysMem = "-1";
    public String threshold = "-1";
    public String memClass = "-1";
    public String available = "-1";
    public String vmSize = "-1";
    public String memFree = "-1";

    public boolean isLowMemory = false;

    public MemorySnapshot() {
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder();
        // Some JSON keys differ from the field names: totalPss is "pss", javaHeap is "java",
        // nativeHeapSize is "native", privateOther is "other" and isLowMemory is "islow". The 18
        // placeholders must stay in the same order as the 18 arguments below.
        String template = "{\"sysMem\":\"%s\",\"threshold\":\"%s\",\"memClass\":\"%s\",\"vmsize\":\"%s\",\"memfree\":\"%s\",\"islow\":\"%s\",\"pss\":\"%s\",\"uss\":\"%s\",\"java\":\"%s\",\"native\":\"%s\",\"graphics\":\"%s\",\"stack\":\"%s\",\"code\":\"%s\",\"other\":\"%s\",\"dalvikHeap\":\"%s\",\"nativeHeap\":\"%s\",\"available\":\"%s\",\"system\":\"%s\"}";
        // Values are inserted without escaping. A null value renders as "null", and isLowMemory
        // renders as "true" or "false".
        sb.append(String.format(Locale.getDefault(), template,
                new Object[]{this.sysMem,
                             this.threshold,
                             this.memClass,
                             this.vmSize,
                             this.memFree,
                             this.isLowMemory,
                        this.totalPss,
                        this.totalUss,
                        this.javaHeap,
                        this.nativeHeapSize,
                        this.graphics,
                        this.stack,
                        this.code,
                        this.privateOther,
                        this.dalvikHeap,
                        this.nativeHeap,
                        this.available,
                        this.system}));
        return sb.toString();
    }
}
