/*
 * Callback that CollectionUtil.forEachEntry calls for each non-null map entry.
 */
package com.tencent.mtt.log.util;

import java.util.Map;

public interface EntryConsumer {
    void acceptEntry(Map.Entry entry);
}
