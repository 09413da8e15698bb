/*
 * Base message element whose type starts as Invalid; getTypeValue returns that type's numeric
 * value.
 */
package com.tencent.imsdk;

public class TIMElem {
    public static final String TAG = "imsdk." + TIMElem.class.getSimpleName();
    public TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return this.type;
    }

    public int getTypeValue() {
        return this.type.value();
    }
}
