/*
 * Handle on one path in an IRAFileSystem. It answers existence, type, permission and size queries,
 * reads and writes whole byte arrays, lists children as IRAFile, and opens positioned access
 * through IRAFileStream.
 */
package com.tencent.pridator.idl.file;

import java.util.ArrayList;

public interface IRAFile {
    boolean exists();

    boolean isFile();

    boolean isDirectory();

    boolean isReadable();

    boolean isWritable();

    long size();

    String getName();

    String getPath();

    String getParent();

    ArrayList<IRAFile> listFiles();

    byte[] readBytes();

    boolean createFile(String parent);

    boolean writeBytes(byte[] bytes);

    boolean renameTo(String newName);

    long lastModified();

    IRAFileStream openStream();

    long getUsedSpace();

    long getFreeSpace();
}
