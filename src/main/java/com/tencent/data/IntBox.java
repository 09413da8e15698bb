/*
 * Mutable int holder starting at 0, so a value can be shared or written back by reference.
 */
package com.tencent.data;

public class IntBox {

    public int value = 0;
}
