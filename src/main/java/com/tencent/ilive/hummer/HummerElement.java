/*
 * Encodes and decodes one message element as a type byte, a content length and a body made of
 * typed fields. Subclasses supply contentLength, writeContent and readField, and the base class
 * writes the header in writeTo. Parsing runs through readFrom and readFields, which call readField
 * once per field and skip any field the subclass does not consume. The static factories choose the
 * subclass from the type (1, 2 or 100): read takes it from a leading stream byte, and fromTlv
 * takes it from an already-split TLV.
 */
package com.tencent.ilive.hummer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class HummerElement {
    /**
     * Bytes counted for each field header (one type byte plus the length), subtracted once per
     * field by readFields.
     */
    public    static final int    HEADER_SIZE = 3;
    public                 int    type;

    //writeContent 写入的内容的长度
    public abstract int contentLength();

    //写入内容
    public abstract void writeContent(OutputStream outputStream) throws IOException;

    //读取单个字段，返回值<=0表示该字段未被读取，由调用方跳过
    public abstract int readField(InputStream inputStream, int fieldType, int fieldLength) throws IOException;

    /**
     * The result starts with the type byte, so it is the input fromBytes expects, not
     * readFromBytes.
     */
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        writeTo(outputStream);
        return outputStream.toByteArray();
    }

    public HummerElement(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * The TLV value holds the fields directly with no type or length prefix, so readFields is
     * given the TLV length as the content length; unrecognized types return null.
     */
    public static HummerElement fromTlv(TLV tlv) throws IOException {
        if (tlv == null || tlv.getLength() == 0) {
            throw new IllegalArgumentException("tlv is empty!");
        }
        int type = tlv.type;
        int length = tlv.getLength();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(tlv.value);
        HummerElement element = null;
        switch (type) {
            case 1:
                element = new TextElement();
                element.readFields(inputStream, length);
                break;
            case 2:
                element = new SysFaceElement();
                element.readFields(inputStream, length);
                break;
            case 100:
                element = new ImageElement();
                element.readFields(inputStream, length);
                break;
            default:
                break;
        }
        return element;
    }

    public static HummerElement fromBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        return read(inputStream);
    }

    /**
     * A type byte of -1 (end of stream) or any unlisted type falls to default and returns null.
     */
    public static HummerElement read(InputStream inputStream) throws IOException {
        HummerElement element = null;
        int type = inputStream.read();
        switch (type) {
            case 1:
                element = new TextElement();
                element.readFrom(inputStream);
                break;
            case 2:
                element = new SysFaceElement();
                element.readFrom(inputStream);
                break;
            case 100:
                element = new ImageElement();
                element.readFrom(inputStream);
                break;
            default:
                break;
        }
        return element;
    }

    /**
     * contentLength must equal the bytes writeContent emits, because readFrom takes the written
     * length as the field budget.
     */
    public void writeTo(OutputStream outputStream) throws IOException {
        outputStream.write(type);
        IOUtil.write(outputStream, contentLength(), false);
        writeContent(outputStream);
    }

    /**
     * The bytes must begin at the content length, without the type byte that toBytes writes.
     */
    public void readFromBytes(byte[] bytes) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        readFrom(inputStream);
    }

    /**
     * 按字段读取内容，每个字段为 类型+长度+值
     */
    public void readFields(InputStream inputStream, int contentLength) throws IOException {
        // A zero or negative content length means there are no fields, so nothing is read.
        if (contentLength <= 0) {
            return;
        }
        // Worked budget: content length 10 holding one field of length 7 gives 10 - 3 = 7, then 7
        // - 7 = 0, and the loop stops because 0 < 3; one or two leftover bytes are left unread.
        do {
            int fieldType = inputStream.read();
            int length = IOUtil.readInt(inputStream, false);
            // A zero or negative field length ends parsing at once, before any budget is deducted.
            if (length <= 0) {
                break;
            }
            contentLength -= HEADER_SIZE;
            int bytesRead = readField(inputStream, fieldType, length);
            // A positive return is taken to mean the whole value was consumed; it is not compared
            // with length. A non-positive return skips exactly length bytes, so the next read
            // lands on a field header.
            if (bytesRead <= 0) {
                //跳过未读取的字段
                IOUtil.skip(inputStream, length);
            }
            //开始读下一个字段
            contentLength -= length;
        } while (contentLength >= HEADER_SIZE);
    }

    /**
     * 先读取内容长度，再逐个读取字段
     */
    public void readFrom(InputStream inputStream) throws IOException {
        // The stream must sit just after the type byte, as read leaves it.
        int contentLength = IOUtil.readInt(inputStream, false);
        readFields(inputStream, contentLength);
    }
}
