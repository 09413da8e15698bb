// Stand-in for the JCE runtime (com.qq.taf.jce): writes tagged fields (a head byte of tag and
// type, then the value), with the members that the generated structs call.
package com.qq.taf.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

public class JceOutputStream {
    private ByteBuffer bs;
    private String charset = "GBK";
    private OnIllegalArgumentException onIllegal;

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int capacity) {
        bs = ByteBuffer.allocate(capacity);
    }

    /** Sets the charset of strings. */
    public int setServerEncoding(String charset) {
        this.charset = charset;
        return 0;
    }

    public void setOnIllegalArgumentListener(OnIllegalArgumentException listener) {
        this.onIllegal = listener;
    }

    /** The bytes written so far. */
    public byte[] toByteArray() {
        byte[] out = new byte[bs.position()];
        System.arraycopy(bs.array(), 0, out, 0, out.length);
        return out;
    }

    private void reserve(int len) {
        if (bs.remaining() < len) {
            int newLen = (bs.capacity() + len) * 2;
            try {
                ByteBuffer grown = ByteBuffer.allocate(newLen);
                grown.put(bs.array(), 0, bs.position());
                bs = grown;
            } catch (IllegalArgumentException e) {
                if (onIllegal != null) {
                    onIllegal.onIllegalArgument(e, bs, bs.capacity(), newLen);
                }
                throw e;
            }
        }
    }

    void head(byte type, int tag) {
        if (tag < 15) {
            reserve(1);
            bs.put((byte) ((tag << 4) | type));
        } else if (tag < 256) {
            reserve(2);
            bs.put((byte) (0xF0 | type));
            bs.put((byte) tag);
        } else {
            throw new JceDecodeException("tag is too large: " + tag);
        }
    }

    public void write(boolean b, int tag) {
        write((byte) (b ? 1 : 0), tag);
    }

    public void write(byte b, int tag) {
        reserve(3);
        if (b == 0) {
            head(JceStruct.ZERO_TAG, tag);
        } else {
            head(JceStruct.BYTE, tag);
            bs.put(b);
        }
    }

    public void write(short n, int tag) {
        reserve(4);
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            write((byte) n, tag);
        } else {
            head(JceStruct.SHORT, tag);
            bs.putShort(n);
        }
    }

    public void write(int n, int tag) {
        reserve(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            write((short) n, tag);
        } else {
            head(JceStruct.INT, tag);
            bs.putInt(n);
        }
    }

    public void write(long n, int tag) {
        reserve(10);
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            write((int) n, tag);
        } else {
            head(JceStruct.LONG, tag);
            bs.putLong(n);
        }
    }

    public void write(float n, int tag) {
        reserve(6);
        head(JceStruct.FLOAT, tag);
        bs.putFloat(n);
    }

    public void write(double n, int tag) {
        reserve(10);
        head(JceStruct.DOUBLE, tag);
        bs.putDouble(n);
    }

    public void write(String s, int tag) {
        byte[] by;
        try {
            by = s.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            by = s.getBytes();
        }
        reserve(10 + by.length);
        if (by.length > 255) {
            head(JceStruct.STRING4, tag);
            bs.putInt(by.length);
        } else {
            head(JceStruct.STRING1, tag);
            bs.put((byte) by.length);
        }
        bs.put(by);
    }

    public void write(byte[] b, int tag) {
        reserve(8 + b.length);
        head(JceStruct.SIMPLE_LIST, tag);
        head(JceStruct.BYTE, 0);
        write(b.length, 0);
        bs.put(b);
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        reserve(8);
        head(JceStruct.MAP, tag);
        write(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> en : m.entrySet()) {
                write(en.getKey(), 0);
                write(en.getValue(), 1);
            }
        }
    }

    public <T> void write(Collection<T> l, int tag) {
        reserve(8);
        head(JceStruct.LIST, tag);
        write(l == null ? 0 : l.size(), 0);
        if (l != null) {
            for (T o : l) {
                write(o, 0);
            }
        }
    }

    public void write(JceStruct o, int tag) {
        reserve(2);
        head(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        reserve(2);
        head(JceStruct.STRUCT_END, 0);
    }

    public void write(Object o, int tag) {
        if (o instanceof Byte) {
            write(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            write(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            write(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            write(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            write(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            write(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            write(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            write((String) o, tag);
        } else if (o instanceof Map) {
            write((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            write((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            write((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            write((byte[]) o, tag);
        } else {
            throw new JceDecodeException("write object error: unsupported type " + (o == null ? "null" : o.getClass()));
        }
    }
}
