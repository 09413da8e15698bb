/*
 * Collects map entries into a caller-supplied list as key=value strings, passing each value
 * through TextCodec.encode first.
 */
package com.tencent.mtt.log.internal.inspector;

import com.tencent.mtt.log.util.EntryConsumer;
import com.tencent.mtt.log.util.TextCodec;

import java.util.List;
import java.util.Map;

public final class EncodedParamCollector implements EntryConsumer {
    public final List params;

    public EncodedParamCollector(List params) {
        this.params = params;
    }

    @Override
    public void acceptEntry(Map.Entry entry) {
        String k = (String) entry.getKey();
        String v = (String) entry.getValue();
        // Key and value are cast to String, so an entry holding any other type throws
        // ClassCastException.
        params.add(k + "=" + TextCodec.encode(v));
    }
}
