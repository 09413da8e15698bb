/*
 * File-system kinds accepted by IRAFileModule.getFileSystem; only a local kind is defined.
 */
package com.tencent.pridator.idl.file;

public enum RASysType {
    SYS_TYPE_LOCAL
}
