// Stand-in for the JCE runtime (com.qq.taf.jce): reads the tagged fields that JceOutputStream
// writes, with the members that the generated structs call. A missing optional
// field keeps the given default; a missing required one throws JceDecodeException.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JceInputStream {
    private ByteBuffer bs;
    private String charset = "GBK";
    private int headType;
    private int headTag;

    public JceInputStream(byte[] data) {
        bs = ByteBuffer.wrap(data);
    }

    public JceInputStream(byte[] data, int pos) {
        bs = ByteBuffer.wrap(data);
        bs.position(pos);
    }

    /** Sets the charset of strings. */
    public int setServerEncoding(String charset) {
        this.charset = charset;
        return 0;
    }

    private int readHead(ByteBuffer buf) {
        int b = buf.get() & 0xFF;
        headType = b & 0x0F;
        headTag = b >> 4;
        if (headTag == 15) {
            headTag = buf.get() & 0xFF;
            return 2;
        }
        return 1;
    }

    private int peekHead() {
        return readHead(bs.duplicate());
    }

    /** Moves to the field of the tag; false when the struct holds no such field. */
    private boolean skipToTag(int tag) {
        try {
            while (bs.hasRemaining()) {
                int len = peekHead();
                if (headType == JceStruct.STRUCT_END || tag <= headTag) {
                    return tag == headTag && headType != JceStruct.STRUCT_END;
                }
                bs.position(bs.position() + len);
                skipField(headType);
            }
        } catch (RuntimeException e) {
            throw new JceDecodeException("skip to tag " + tag + " failed: " + e);
        }
        return false;
    }

    private void skipToStructEnd() {
        while (true) {
            readHead(bs);
            if (headType == JceStruct.STRUCT_END) {
                return;
            }
            skipField(headType);
        }
    }

    private void skipField(int type) {
        switch (type) {
            case JceStruct.BYTE: bs.position(bs.position() + 1); break;
            case JceStruct.SHORT: bs.position(bs.position() + 2); break;
            case JceStruct.INT: case JceStruct.FLOAT: bs.position(bs.position() + 4); break;
            case JceStruct.LONG: case JceStruct.DOUBLE: bs.position(bs.position() + 8); break;
            case JceStruct.STRING1: bs.position(bs.position() + (bs.get() & 0xFF)); break;
            case JceStruct.STRING4: bs.position(bs.position() + bs.getInt()); break;
            case JceStruct.MAP: {
                int n = read(0, 0, true);
                for (int i = 0; i < n * 2; i++) {
                    readHead(bs);
                    skipField(headType);
                }
                break;
            }
            case JceStruct.LIST: {
                int n = read(0, 0, true);
                for (int i = 0; i < n; i++) {
                    readHead(bs);
                    skipField(headType);
                }
                break;
            }
            case JceStruct.SIMPLE_LIST: {
                readHead(bs);
                int n = read(0, 0, true);
                bs.position(bs.position() + n);
                break;
            }
            case JceStruct.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceStruct.STRUCT_END: case JceStruct.ZERO_TAG: break;
            default: throw new JceDecodeException("invalid type " + type);
        }
    }

    private boolean present(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            readHead(bs);
            return true;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist, tag " + tag);
        }
        return false;
    }

    private long readNumber(long d) {
        switch (headType) {
            case JceStruct.ZERO_TAG: return 0;
            case JceStruct.BYTE: return bs.get();
            case JceStruct.SHORT: return bs.getShort();
            case JceStruct.INT: return bs.getInt();
            case JceStruct.LONG: return bs.getLong();
            default: throw new JceDecodeException("type mismatch, not a number: " + headType);
        }
    }

    public boolean read(boolean d, int tag, boolean isRequire) {
        return read((byte) (d ? 1 : 0), tag, isRequire) != 0;
    }

    public byte read(byte d, int tag, boolean isRequire) {
        return present(tag, isRequire) ? (byte) readNumber(d) : d;
    }

    public short read(short d, int tag, boolean isRequire) {
        return present(tag, isRequire) ? (short) readNumber(d) : d;
    }

    public int read(int d, int tag, boolean isRequire) {
        return present(tag, isRequire) ? (int) readNumber(d) : d;
    }

    public long read(long d, int tag, boolean isRequire) {
        return present(tag, isRequire) ? readNumber(d) : d;
    }

    public float read(float d, int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return d;
        }
        return headType == JceStruct.ZERO_TAG ? 0 : bs.getFloat();
    }

    public double read(double d, int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return d;
        }
        if (headType == JceStruct.ZERO_TAG) {
            return 0;
        }
        return headType == JceStruct.FLOAT ? bs.getFloat() : bs.getDouble();
    }

    /** Reads a string. */
    public String readString(int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return null;
        }
        int len;
        if (headType == JceStruct.STRING1) {
            len = bs.get() & 0xFF;
        } else if (headType == JceStruct.STRING4) {
            len = bs.getInt();
        } else {
            throw new JceDecodeException("type mismatch, not a string: " + headType);
        }
        byte[] by = new byte[len];
        bs.get(by);
        try {
            return new String(by, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(by);
        }
    }

    public byte[] read(byte[] d, int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return d;
        }
        if (headType == JceStruct.SIMPLE_LIST) {
            readHead(bs);
            int n = read(0, 0, true);
            byte[] out = new byte[n];
            bs.get(out);
            return out;
        }
        if (headType == JceStruct.LIST) {
            int n = read(0, 0, true);
            byte[] out = new byte[n];
            for (int i = 0; i < n; i++) {
                out[i] = read((byte) 0, 0, true);
            }
            return out;
        }
        throw new JceDecodeException("type mismatch, not bytes: " + headType);
    }

    /** Reads a struct of the template's class. */
    public JceStruct read(JceStruct template, int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.STRUCT_BEGIN) {
            throw new JceDecodeException("type mismatch, not a struct: " + headType);
        }
        JceStruct o;
        try {
            o = template.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException("cannot create " + template.getClass() + ": " + e);
        }
        o.readFrom(this);
        skipToStructEnd();
        return o;
    }

    /** Reads a value shaped like the template: a wrapped number, string, bytes, struct, list or map. */
    @SuppressWarnings("unchecked")
    public Object read(Object template, int tag, boolean isRequire) {
        if (template instanceof Byte) {
            return read((byte) 0, tag, isRequire);
        } else if (template instanceof Boolean) {
            return read(false, tag, isRequire);
        } else if (template instanceof Short) {
            return read((short) 0, tag, isRequire);
        } else if (template instanceof Integer) {
            return read(0, tag, isRequire);
        } else if (template instanceof Long) {
            return read(0L, tag, isRequire);
        } else if (template instanceof Float) {
            return read(0f, tag, isRequire);
        } else if (template instanceof Double) {
            return read(0d, tag, isRequire);
        } else if (template instanceof String) {
            return readString(tag, isRequire);
        } else if (template instanceof byte[]) {
            return read((byte[]) null, tag, isRequire);
        } else if (template instanceof JceStruct) {
            return read((JceStruct) template, tag, isRequire);
        } else if (template instanceof Map) {
            return readMap((Map<Object, Object>) template, tag, isRequire);
        } else if (template instanceof List) {
            return readList((List<Object>) template, tag, isRequire);
        } else if (template != null && template.getClass().isArray()) {
            Object first = Array.getLength(template) > 0 ? Array.get(template, 0) : null;
            List<Object> l = new ArrayList<>();
            l.add(first);
            List<Object> read = readList(l, tag, isRequire);
            if (read == null) {
                return null;
            }
            Object arr = Array.newInstance(template.getClass().getComponentType(), read.size());
            for (int i = 0; i < read.size(); i++) {
                Array.set(arr, i, read.get(i));
            }
            return arr;
        }
        throw new JceDecodeException("read object error: unsupported type " + template);
    }

    private Map<Object, Object> readMap(Map<Object, Object> template, int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.MAP) {
            throw new JceDecodeException("type mismatch, not a map: " + headType);
        }
        Map<Object, Object> out = new HashMap<>();
        Map.Entry<Object, Object> en = template.isEmpty() ? null : template.entrySet().iterator().next();
        int n = read(0, 0, true);
        for (int i = 0; i < n; i++) {
            Object k = read(en == null ? "" : en.getKey(), 0, true);
            Object v = read(en == null ? new byte[0] : en.getValue(), 1, true);
            out.put(k, v);
        }
        return out;
    }

    private List<Object> readList(List<Object> template, int tag, boolean isRequire) {
        if (!present(tag, isRequire)) {
            return null;
        }
        if (headType != JceStruct.LIST) {
            throw new JceDecodeException("type mismatch, not a list: " + headType);
        }
        ArrayList<Object> out = new ArrayList<>();
        Object elem = template.isEmpty() ? null : template.get(0);
        int n = read(0, 0, true);
        for (int i = 0; i < n; i++) {
            out.add(read(elem, 0, true));
        }
        return out;
    }
}
