/*
 * Test that traverseAroundIndex runs for each index; returning true ends the traversal.
 */
package com.tencent.mtt.log.util;

public interface IndexPredicate {
    boolean test(int index);
}
