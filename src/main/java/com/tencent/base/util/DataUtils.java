package com.tencent.base.util;

import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Parcel读写字节数组、对象序列化和流关闭
 */
public final class DataUtils {
    private DataUtils() {
    }

    /** 写入长度（null为-1）和内容 */
    public static void writeBytes(Parcel parcel, byte[] data) {
        if (data == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(data.length);
            parcel.writeByteArray(data);
        }
    }

    public static byte[] readBytes(Parcel parcel) {
        int len = parcel.readInt();
        if (len < 0) {
            return null;
        }
        byte[] data = new byte[len];
        parcel.readByteArray(data);
        return data;
    }

    public static void close(Closeable c) throws IOException {
        if (c != null) {
            c.close();
        }
    }

    public static void closeQuietly(Closeable c) {
        try {
            close(c);
        } catch (IOException e) {
            // ignore
        }
    }

    public static byte[] serialize(Object o) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(o);
        oos.close();
        return bos.toByteArray();
    }

    public static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
        if (data == null) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return ois.readObject();
        }
    }
}
