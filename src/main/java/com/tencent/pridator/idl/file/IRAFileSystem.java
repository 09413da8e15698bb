/*
 * File system set up by init from a root URI, then resolving URIs to IRAFile handles.
 */
package com.tencent.pridator.idl.file;

public interface IRAFileSystem {
    boolean init(String rootUri);

    void uninit();

    IRAFile getFile(String uri);

    void clearCache();

    void moveFile(String sourceUri, String destUri);
}
