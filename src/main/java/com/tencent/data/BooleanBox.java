/*
 * Mutable boolean holder starting at false, so a flag can be shared or written back by reference.
 */
package com.tencent.data;

public class BooleanBox {

    public boolean value = false;
}
