/*
 * Reference points a seek offset can be measured from: start, end or current position.
 */
package com.tencent.pridator.idl.file;

public enum RASeekOrigin {
    SEEK_FROM_BEGIN,
    SEEK_FROM_END,
    SEEK_FROM_CURRENT
}
