/*
 * Stand-in for the PB micro runtime (com.tencent.mobileqq.pb, not served): what the fields that hold one Java int share.
 */
package com.tencent.mobileqq.pb;

public abstract class PBIntField extends PBPrimitiveField<Integer> {

    private final int defaultValue;
    private int value;

    PBIntField(int value) {
        this.defaultValue = value;
        this.value = value;
    }

    public int get() {
        return value;
    }

    public void set(int value) {
        this.value = value;
        setHas(true);
    }

    @Override
    public void clear() {
        value = defaultValue;
        setHas(false);
    }

    @Override
    Integer boxed() {
        return value;
    }

    @Override
    void assign(Integer value) {
        this.value = value;
    }

    @Override
    int wireType() {
        return WIRETYPE_VARINT;
    }
}
