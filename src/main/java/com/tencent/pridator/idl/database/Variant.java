/*
 * Carries one database value as a byte array plus a VariantType tag, so rows and bind values can
 * mix types. The of* factories encode a Java value into bytes, and the to* converters decode them
 * and cross between tags: numeric tags call each other, STRING parses text, and UINT8_LIST reads
 * raw bytes as a number. Failed parses and short or null arrays are logged under TAG and yield
 * null.
 */
package com.tencent.pridator.idl.database;

import android.util.Log;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class Variant {
    /**
     * One byte for BOOL, big-endian two's complement or IEEE 754 bits for numbers, UTF-8 for
     * STRING; null for NULL_TYPE or for a null string.
     */
    public byte[] data;

    public VariantType type;

    public static final String TAG = "Variant";

    public Variant(byte[] data, VariantType type) {
        this.data = data;
        this.type = type;
    }

    public VariantType getType() {
        return this.type;
    }

    public byte[] getData() {
        return this.data;
    }

    /**
     * Booleans and numbers are formatted through their converter. A UTF-8 decode failure, such as
     * null data, is logged and falls through to the default null.
     */
    public String asString() {
        switch (type) {
            case BOOL_TYPE:
                return toBoolean().toString();
            case INT_32_TYPE:
                return toInt().toString();
            case INT_64_TYPE:
                return toLong().toString();
            case DOUBLE_TYPE:
                return toDouble().toString();
            case STRING_TYPE:
            case UINT8_LIST_TYPE:
                try {
                    return new String(data, Charset.forName("UTF-8"));
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            default:
                return null;
        }
    }

    public static Variant ofBool(boolean value) {
        byte[] data = new byte[1];
        data[0] = (byte) (value ? 1 : 0);
        return new Variant(data, VariantType.BOOL_TYPE);
    }

    public static Variant ofInt(int value) {
        // ByteBuffer writes big-endian, so ofInt(258) stores {0,0,1,2}, the order the readers
        // below expect.
        byte[] data = ByteBuffer.allocate(Integer.BYTES).putInt(value).array();
        return new Variant(data, VariantType.INT_32_TYPE);
    }

    public static Variant ofLong(long value) {
        byte[] data = ByteBuffer.allocate(Long.BYTES).putLong(value).array();
        return new Variant(data, VariantType.INT_64_TYPE);
    }

    public static Variant ofDouble(double value) {
        byte[] data = ByteBuffer.allocate(Double.BYTES).putDouble(value).array();
        return new Variant(data, VariantType.DOUBLE_TYPE);
    }

    public static Variant ofString(String value) {
        // A null string still gets STRING_TYPE with null data, not NULL_TYPE, and asString then
        // returns null.
        byte[] data = null;
        if (value != null) {
            data = value.getBytes(Charset.forName("UTF-8"));
        }
        return new Variant(data, VariantType.STRING_TYPE);
    }

    /**
     * The caller's array is kept by reference, so later changes to it show through this Variant.
     */
    public static Variant ofBytes(@NonNull byte[] value) {
        return new Variant(value, VariantType.UINT8_LIST_TYPE);
    }

    public static Variant ofNull() {
        return new Variant(null, VariantType.NULL_TYPE);
    }

    public Boolean toBoolean() {
        switch (type) {
            case BOOL_TYPE:
                return data[0] == 0 ? false : true;
            case INT_32_TYPE:
                return toInt() == 0 ? false : true;
            case INT_64_TYPE:
                return toLong() == 0 ? false : true;
            case DOUBLE_TYPE:
                return toDouble() == 0 ? false : true;
            case STRING_TYPE: {
                // Boolean.valueOf accepts only "true" in any letter case; anything else is retried
                // as an integer, so "7" reads true and "0" false.
                boolean value = Boolean.valueOf(asString());
                if (!value) {
                    // text that is neither "true" nor a number reads as false
                    Integer intValue = toInt();
                    value = intValue != null && intValue != 0;
                }
                return value;
            }
            case UINT8_LIST_TYPE:
                // Only the first byte counts; a null or empty array gives null rather than false.
                return (data != null && data.length != 0) ? data[0] != 0 : null;
            default:
                return null;
        }
    }

    /**
     * BOOL_TYPE has no case here, so it yields null.
     */
    public Double toDouble() {
        switch (type) {
            case INT_32_TYPE:
                return toInt().doubleValue();
            case INT_64_TYPE:
                return toLong().doubleValue();
            case DOUBLE_TYPE:
            case UINT8_LIST_TYPE:
                try {
                    // Reads the first eight bytes; fewer bytes or null data throw, and the
                    // exception is logged and returned as null.
                    return ByteBuffer.wrap(data).getDouble();
                } catch (java.lang.Exception e) {
                    Log.e(TAG, e.toString());
                    return null;
                }
            case STRING_TYPE:
                try {
                    // On a parse failure the catch logs and falls through to default, so "2.5"
                    // gives 2.5 but "abc" gives null.
                    return Double.valueOf(asString());
                } catch (NumberFormatException | NullPointerException e) {
                    Log.e(TAG, "Cannot parse Double value for " + asString());
                }
            default:
                return null;
        }
    }

    public Integer toInt() {
        switch (type) {
            case INT_32_TYPE:
            case UINT8_LIST_TYPE:
                try {
                    // Reads only the first four bytes, so a UINT8_LIST of {0,0,1,2,9} gives 258
                    // and ignores the last byte.
                    return ByteBuffer.wrap(data).getInt();
                } catch (java.lang.Exception e) {
                    Log.e(TAG, e.toString());
                    return null;
                }
            case INT_64_TYPE:
                // intValue keeps the low 32 bits, so 4294967297L becomes 1.
                return toLong().intValue();
            case DOUBLE_TYPE:
                // Truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
                return toDouble().intValue();
            case STRING_TYPE:
                try {
                    // Decimal text such as "3.5" fails here, is logged and falls through to null.
                    return Integer.valueOf(asString());
                } catch (java.lang.NumberFormatException e) {
                    Log.e(TAG, "Cannot parse Integer value for " + asString());
                }
            default:
                return null;
        }
    }

    public Long toLong() {
        switch (type) {
            case INT_32_TYPE:
                return toInt().longValue();
            case INT_64_TYPE:
            case UINT8_LIST_TYPE:
                try {
                    return ByteBuffer.wrap(data).getLong();
                } catch (java.lang.Exception e) {
                    Log.e(TAG, e.toString());
                    return null;
                }
            case DOUBLE_TYPE:
                return toDouble().longValue();
            case STRING_TYPE:
                try {
                    return Long.valueOf(asString());
                } catch (NumberFormatException e) {
                    Log.e(TAG, "Cannot parse Long value for " + asString());
                }
            default:
                return null;
        }
    }

    /**
     * The cast is unchecked, so T comes from the caller's assignment, and a mismatch such as
     * reading INT_64 into an Integer fails with ClassCastException at the call site. UINT8_LIST
     * returns the stored array itself.
     */
    public <T> T getValue() {
        switch (type) {
            case BOOL_TYPE:
                return (T) toBoolean();
            case INT_32_TYPE:
                return (T) toInt();
            case INT_64_TYPE:
                return (T) toLong();
            case DOUBLE_TYPE:
                return (T) toDouble();
            case UINT8_LIST_TYPE:
                return (T) getData();
            case STRING_TYPE:
                return (T) asString();
            default:
                return null;
        }
    }
}
