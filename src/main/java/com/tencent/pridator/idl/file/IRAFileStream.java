/*
 * Positioned stream whose read and write take an explicit byte count alongside the buffer.
 */
package com.tencent.pridator.idl.file;

public interface IRAFileStream {
    long size();

    long getPosition();

    long seek(long offset);

    long read(byte[] bytes, long size);

    long write(byte[] bytes, long size);

    void close();
}
