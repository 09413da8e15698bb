/*
 * Hands out an IRAFileSystem for a given RASysType.
 */
package com.tencent.pridator.idl.file;

public interface IRAFileModule {
    IRAFileSystem getFileSystem(RASysType type);
}
