/*
 * Collects map entries into a caller-supplied list as raw key=value strings, with no encoding of
 * the value.
 */
package com.tencent.mtt.log.internal.inspector;

import com.tencent.mtt.log.util.EntryConsumer;

import java.util.List;
import java.util.Map;

public final class ParamCollector implements EntryConsumer {
    public final List params;

    public ParamCollector(List params) {
        this.params = params;
    }

    @Override
    public void acceptEntry(Map.Entry entry) {
        String k = (String) entry.getKey();
        String v = (String) entry.getValue();
        // String concatenation turns a null value into the text null.
        params.add(k + "=" + v);
    }
}
