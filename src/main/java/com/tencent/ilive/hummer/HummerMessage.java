/*
 * Serializes a chat message in a fixed byte layout. The layout has a header (magic, placeholder
 * byte, reserved field, timestamp in seconds, nonce), a style block, a size-prefixed block of
 * TLVs, and then elements running to the end of the data. writeTo and readFrom call the section
 * methods in the same order, and reading depends on it because each section starts where the
 * previous one stopped. A type-0 TLV can carry a client type: toTlv builds it, parseClientType
 * extracts it, and readTlvs stores a recognized value in clientType instead of the TLV list.
 * fromText splits plain text into text and system-face elements.
 */
package com.tencent.ilive.hummer;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HummerMessage {

    public static final int VERSION_MAJOR = 1;
    public static final int VERSION_MINOR = 1;
    /**
     * Prefix that toTlv writes at the start of the client-type TLV and that parseClientType
     * requires.
     */
    public static final byte[] MAGIC = new byte[]{
            0x54, 0x44
    };

    /**
     * Field name written, masked, by toTlv ahead of the client type value; its 22-byte length is
     * written before it.
     */
    public static final byte[] CLIENT_TYPE_DATA = new byte[]{
            /*char array*/
            0x77, 0x00,
            0x43, 0x00,
            0x6C, 0x00,
            0x69, 0x00,
            0x65, 0x00,
            0x6E, 0x00,
            0x74, 0x00,
            0x54, 0x00,
            0x79, 0x00,
            0x70, 0x00,
            0x65, 0x00
    };


    /**
     * Milliseconds in memory but written as whole seconds: 5500 is written as 5 and read back as
     * 5000.
     */
    public long timestamp;
    /**
     * Replaced with a new random value on every writeHeader.
     */
    public int nonce;
    //客户端类型
    public int clientType = 0;

    /**
     * A null style is written as HummerStyle.DEFAULT; elements and tlvs stay null until the first
     * add call.
     */
    public HummerStyle          style;
    public List<HummerElement>  elements;
    public List<TLV>            tlvs;

    //计算客户端类型
    public static int parseClientType(TLV tlv) {
        // Walks the layout toTlv writes: magic, two version bytes, a field count, then per field a
        // type byte, a name length and name (skipped), and a value length read as a long. The
        // first field of type 4 with value length 2 yields the result; mismatch, no such field or
        // an IOException gives -1.
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(tlv.value);
            byte[] header = new byte[2];
            inputStream.read(header);
            if (!Arrays.equals(header, MAGIC)) {
                Log.w("HummerMessage", "parse client type failed!tx data header not match");
                return -1;
            }
            int majorVersion = inputStream.read();
            int minorVersion = inputStream.read();
            if (majorVersion != 1 && minorVersion != 1) {
                Log.w("HummerMessage", "parse client type failed! version not match");
                return -1;
            }
            int fieldCount = IOUtil.readInt(inputStream, false);
            if (fieldCount <= 0) {
                Log.w("HummerMessage", "parse client type failed! fieldCount is empty");
                return -1;
            }

            for (int i = 0; i < fieldCount; i++) {
                int type = inputStream.read();
                //读取后丢弃
                int nameLength = IOUtil.readInt(inputStream, false);
                inputStream.skip(nameLength);
                int length = (int) IOUtil.readLong(inputStream, false);
                // Type 4 with a 2-byte value is the pair toTlv writes; other fields are skipped by
                // their value length.
                if (type == 0x04 && length == 2) {
                    return IOUtil.readInt(inputStream, false);
                }
                if (length > 0) {
                    inputStream.skip(length);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Empty input throws, but any failure while parsing is caught and returns null.
     */
    public static HummerMessage fromBytes(byte[] content) {
        if (content == null || content.length == 0) {
            throw new IllegalArgumentException("content is empty!");
        }
        try {
            HummerMessage message = new HummerMessage();
            message.readFrom(new ByteArrayInputStream(content));
            return message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the type-0 TLV read by parseClientType; returns null if writing fails.
     */
    public TLV toTlv() {
        TLV tlv = null;
        try {
            tlv = new TLV();
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            //magic
            outputStream.write(MAGIC);
            //version major
            outputStream.write(VERSION_MAJOR);
            //version minor
            outputStream.write(VERSION_MINOR);
            //filed count
            int fieldCount = 0x01;
            int fieldType = 0x04;
            // 22 for the current name bytes, written both as the name length and as input to the
            // mask.
            short length = (short) CLIENT_TYPE_DATA.length;

            //字节取反后与长度异或
            byte xorValue = (byte) ((byte) length ^ (byte) (length >> 8));
            // For length 22 (0x0016) the mask is 0x16 ^ 0x00 = 0x16, so each name byte is stored
            // as ~b ^ 0x16; parseClientType skips these bytes without undoing the mask.
            byte[] inverseChars = new byte[CLIENT_TYPE_DATA.length];
            for (int i = 0; i < inverseChars.length; i++) {
                inverseChars[i] = (byte) (xorValue ^ ~CLIENT_TYPE_DATA[i]);
            }

            IOUtil.write(outputStream, fieldCount, false);
            outputStream.write(fieldType);
            IOUtil.write(outputStream, length, false);
            outputStream.write(inverseChars, 0, inverseChars.length);
            // Value length 2 is written as a long to match readLong in parseClientType, then the
            // client type with the readInt it uses.
            IOUtil.write(outputStream, 2l, false);
            IOUtil.write(outputStream, clientType, false);
            // Type 0 is the value readTlvs tests before trying parseClientType.
            tlv.type = 0;
            tlv.value = outputStream.toByteArray();
        } catch (IOException e) {
            tlv = null;
        }
        return tlv;
    }

    public List<TLV> getTlvs() {
        return tlvs;
    }

    public HummerStyle getStyle() {
        return style;
    }

    @Override
    public String toString() {
        // Concatenates each element's toString; no elements gives an empty string.
        if (elements == null || elements.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (HummerElement element : elements) {
            builder.append(element);
        }
        return builder.toString();
    }


    /**
     * Mirrors writeHeader: the 3-byte HummerDefines magic must match or an IOException is thrown;
     * then the placeholder byte, reserved long, seconds timestamp (scaled to milliseconds) and
     * nonce are read in that order.
     */
    public void readHeader(InputStream inputStream) throws IOException {
        //读取魔数
        byte[] header = new byte[3];
        inputStream.read(header);
        if (!Arrays.equals(header, HummerDefines.HEADER_MAGIC)) {
            throw new IOException("hummer magic invalid!");
        }
        //占位符
        inputStream.read();
        //跳过保留字段
        IOUtil.readLong(inputStream, false);
        //时间戳
        timestamp = IOUtil.readLong(inputStream, false) * 1000;
        // 随机数
        nonce = (int) IOUtil.readLong(inputStream, false);
    }

    /**
     * The leading int is the total byte size of all TLVs, each costing 3 header bytes plus its
     * value. For example, a block size of 10 holding a TLV with a 7-byte value gives 10 - (3 + 7)
     * = 0, ending the loop.
     */
    public void readTlvs(InputStream inputStream) throws IOException {
        int tlvSize = IOUtil.readInt(inputStream, false);
        while (tlvSize >= 3) {
            //至少三个字节
            TLV tlv = new TLV();
            tlv.readFrom(inputStream, false);
            tlvSize -= 3 + tlv.getLength();
            //客户端类型
            if (tlv.type == 0) {
                int clientType = parseClientType(tlv);
                if (clientType != -1) {
                    this.clientType = clientType;
                } else {
                    addTlv(tlv);
                }
            } else {
                addTlv(tlv);
            }
        }
    }

    /**
     * Elements carry no count or terminator, so reading continues while more than 3 bytes are
     * available; this relies on available() reporting the unread bytes, as ByteArrayInputStream
     * does.
     */
    public void readElements(InputStream inputStream) throws IOException {
        while (inputStream.available() > 3) {
            addElement(HummerElement.read(inputStream));
        }
    }

    /**
     * Each call overwrites timestamp and nonce, so writing the same message twice produces
     * different bytes; the Random is seeded from the current time.
     */
    public void writeHeader(OutputStream outputStream) throws IOException {
        outputStream.write(HummerDefines.HEADER_MAGIC);
        //占位符
        outputStream.write(0);
        //保留字段
        IOUtil.write(outputStream, 0L, false);
        //时间戳
        timestamp = System.currentTimeMillis();
        IOUtil.write(outputStream, timestamp / 1000, false);
        // 随机数
        nonce = new Random(System.currentTimeMillis()).nextInt();
        IOUtil.write(outputStream, (long) nonce, false);
    }

    /**
     * Sizes are summed in a first pass because the size prefix precedes the TLVs; the 3 + length
     * rule matches readTlvs, and 0 is still written when there are none.
     */
    public void writeTlvs(OutputStream outputStream) throws IOException {
        int tlvSize = 0;
        if (tlvs != null) {
            for (TLV tlv : tlvs) {
                tlvSize += 3 + tlv.getLength();
            }
        }
        IOUtil.write(outputStream, tlvSize, false);
        if (tlvs != null) {
            for (TLV tlv : tlvs) {
                tlv.writeTo(outputStream, false);
            }
        }
    }


    /**
     * Elements go last because the reader finds their end only by running out of data.
     */
    public void writeElements(OutputStream outputStream) throws IOException {
        if (elements == null || elements.size() == 0) {
            //没有元素，不写
            return;
        }
        for (HummerElement element : elements) {
            element.writeTo(outputStream);
        }
    }

    /**
     * A style block is always written, because readFrom always reads one.
     */
    public void writeStyle(OutputStream outputStream) throws IOException {
        HummerStyle style = this.style != null ? this.style : HummerStyle.DEFAULT;
        style.writeTo(outputStream);
    }

    public void setStyle(HummerStyle style) {
        this.style = style;
    }

    public List<HummerElement> getElements() {
        return elements;
    }

    public void setTlvs(List<TLV> tlvs) {
        this.tlvs = tlvs;
    }

    public void addTlv(TLV tlv) {
        if (tlvs == null) {
            tlvs = new ArrayList<>();
        }
        tlvs.add(tlv);
    }

    /**
     * An element already present by equals is not added again, so adding one instance twice keeps
     * one entry.
     */
    public void addElement(HummerElement element) {
        if (elements == null) {
            elements = new ArrayList<>();
        }
        if (!elements.contains(element)) {
            elements.add(element);
        }
    }

    //写入hummer数据
    public void writeTo(OutputStream outputStream) throws IOException {
        //写入hummer头
        writeHeader(outputStream);
        //写入style
        writeStyle(outputStream);
        //写入tlv
        writeTlvs(outputStream);
        //写入内容
        writeElements(outputStream);
    }

    /**
     * The order must match writeTo; a fresh style is created, so a parsed message always has a
     * non-null style.
     */
    public void readFrom(InputStream inputStream) throws IOException {
        //读取header
        readHeader(inputStream);
        //style
        this.style = new HummerStyle();
        this.style.readFrom(inputStream);
        //读取tlv
        readTlvs(inputStream);
        //读取elements
        readElements(inputStream);
    }

    /**
     * An IOException is printed and swallowed, leaving fields set up to the point of failure.
     */
    public void readFromBytes(byte[] message) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(message);
        try {
            readFrom(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Java's "utf-16" encoding gives big-endian units after a 2-byte byte-order mark; the swap
     * makes each unit little-endian and the mark is dropped. For example, "AB" becomes FF FE 41 00
     * 42 00, so 4 is written, then 41 00 42 00. The flag chooses a 1-byte length width when true,
     * otherwise 2 bytes.
     */
    public static void writeString(OutputStream os, String disc, boolean isLittleEndian) throws IOException {
        byte[] bytes = disc.getBytes("utf-16");
        swapBytePairs(bytes);
        IOUtil.writeNumber(os, bytes.length - 2, isLittleEndian ? 1 : 2, false);
        os.write(bytes, 2, bytes.length - 2);
    }

    /**
     * Swapping back restores big-endian units, which "utf-16" decodes without a mark; a length of
     * zero or less returns null rather than an empty string.
     */
    public static String readString(InputStream is, boolean isLittleEndian) throws IOException {
        int size = (int) IOUtil.readNumber(is, isLittleEndian ? 1 : 2, false);
        if (size <= 0) {
            return null;
        } else {
            byte[] buffer = new byte[size];
            is.read(buffer);
            swapBytePairs(buffer);
            return new String(buffer, "utf-16");
        }
    }

    //swap the two bytes of each utf-16 unit
    public static void swapBytePairs(byte[] src) {
        // Swaps in place, changing the caller's array; a trailing odd byte stays where it is.
        for (int i = 0; i < src.length - 1; i += 2) {
            byte temp = src[i];
            src[i] = src[i + 1];
            src[i + 1] = temp;
        }
    }

    /**
     * If writing fails, the bytes written so far are returned; each call also refreshes timestamp
     * and nonce.
     */
    public byte[] toBytes() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            writeTo(outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return outputStream.toByteArray();
    }

    /**
     * Text like "hi[:name:]yo" becomes a text element "hi", a face element and a text element "yo"
     * when SystemFaces knows the name.
     */
    public static HummerMessage fromText(String text) {
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("text is empty!");
        }
        HummerMessage message = new HummerMessage();
        // Group 1 is the name between "[:" and ":]", which may not contain '(', ':', ']' or ')'.
        Pattern pattern = Pattern.compile("\\[:([^(:\\])]+):\\]");
        Matcher matcher = pattern.matcher(text);
        int start = 0;
        while (matcher.find()) {
            String expression = matcher.group(1);
            int faceIndex = SystemFaces.getFaceIndex(expression, 0);
            faceIndex = SystemFaces.getFaceIndex(expression, 0);
            // start is not advanced, so an unknown token stays inside the next text segment:
            // "a[:zz:]b" with zz unknown yields one text element.
            if (faceIndex == -1) {
                //不认识的表情，跳过
                continue;
            }
            // Text between the previous match end and this match becomes its own element.
            int end = matcher.start(0);
            if (start < end) {
                String textValue = text.substring(start, end);
                TextElement textElement = new TextElement();
                textElement.setWord(textValue);
                message.addElement(textElement);
            }

            if (faceIndex != -1) {
                SysFaceElement face = new SysFaceElement();
                face.setFaceIndex(faceIndex);
                message.addElement(face);
            }
            // The next text segment begins after this face token.
            start = matcher.end(0);
        }
        if (start < text.length()) {
            String textValue = text.substring(start);
            TextElement textElement = new TextElement();
            textElement.setWord(textValue);
            message.addElement(textElement);
        }

        return message;
    }
}
