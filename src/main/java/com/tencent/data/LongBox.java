/*
 * Mutable long holder starting at 0, so a value can be shared or written back by reference.
 */
package com.tencent.data;

public class LongBox {

    public long value = 0L;
}
