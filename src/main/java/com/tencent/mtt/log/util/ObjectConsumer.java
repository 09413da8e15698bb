/*
 * Callback that CollectionUtil.forEachObject calls for each non-null list element.
 */
package com.tencent.mtt.log.util;

public interface ObjectConsumer {
    void accept(Object object);
}
