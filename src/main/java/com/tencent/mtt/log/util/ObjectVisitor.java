/*
 * Callback that CollectionUtil.forEachValue calls for each non-null map value.
 */
package com.tencent.mtt.log.util;

public interface ObjectVisitor {
    void visit(Object object);
}
