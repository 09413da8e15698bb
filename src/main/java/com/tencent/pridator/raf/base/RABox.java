/*
 * Pairs a value with a type tag and rejects, at construction, any pairing the tag does not allow:
 * STRING requires a String value, while CRASH_EXCEPTION accepts any value, including null.
 */
package com.tencent.pridator.raf.base;

public class RABox<T> {

    public static enum RABoxType {
        CRASH_EXCEPTION,
        STRING,
    }

    public T value;
    public RABoxType type;




    public RABox(T value, RABoxType type) {
        this.value = value;
        this.type = type;

        // A STRING box given an Integer or null fails here with a RuntimeException; this
        // constructor is the only place the pairing is checked.
        if (!isValidType()) {
            throw new RuntimeException("unsupport type");
        }
    }

    private boolean isValidType() {
        switch (this.type) {
            case CRASH_EXCEPTION:
                return true;
            case STRING:
                return value instanceof String ? true : false;
            default:
                break;
        }

        return false;
    }

    public T getValue() {
        return value;
    }

    public RABoxType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "RABox{" +
                "mType=" + type +
                '}';
    }
}
