// Stand-in for the JCE runtime (com.qq.taf.jce): writes tagged fields (a head byte of tag and
// type, then the value), with the obfuscated member names that the generated structs call.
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
    public int a(String charset) {
        this.charset = charset;
        return 0;
    }

    public void a(OnIllegalArgumentException listener) {
        this.onIllegal = listener;
    }

    /** The bytes written so far. */
    public byte[] c() {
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
                    onIllegal.a(e, bs, bs.capacity(), newLen);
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

    public void a(boolean b, int tag) {
        a((byte) (b ? 1 : 0), tag);
    }

    public void a(byte b, int tag) {
        reserve(3);
        if (b == 0) {
            head(JceStruct.ZERO_TAG, tag);
        } else {
            head(JceStruct.BYTE, tag);
            bs.put(b);
        }
    }

    public void a(short n, int tag) {
        reserve(4);
        if (n >= Byte.MIN_VALUE && n <= Byte.MAX_VALUE) {
            a((byte) n, tag);
        } else {
            head(JceStruct.SHORT, tag);
            bs.putShort(n);
        }
    }

    public void a(int n, int tag) {
        reserve(6);
        if (n >= Short.MIN_VALUE && n <= Short.MAX_VALUE) {
            a((short) n, tag);
        } else {
            head(JceStruct.INT, tag);
            bs.putInt(n);
        }
    }

    public void a(long n, int tag) {
        reserve(10);
        if (n >= Integer.MIN_VALUE && n <= Integer.MAX_VALUE) {
            a((int) n, tag);
        } else {
            head(JceStruct.LONG, tag);
            bs.putLong(n);
        }
    }

    public void a(float n, int tag) {
        reserve(6);
        head(JceStruct.FLOAT, tag);
        bs.putFloat(n);
    }

    public void a(double n, int tag) {
        reserve(10);
        head(JceStruct.DOUBLE, tag);
        bs.putDouble(n);
    }

    public void a(String s, int tag) {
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

    public void a(byte[] b, int tag) {
        reserve(8 + b.length);
        head(JceStruct.SIMPLE_LIST, tag);
        head(JceStruct.BYTE, 0);
        a(b.length, 0);
        bs.put(b);
    }

    public <K, V> void a(Map<K, V> m, int tag) {
        reserve(8);
        head(JceStruct.MAP, tag);
        a(m == null ? 0 : m.size(), 0);
        if (m != null) {
            for (Map.Entry<K, V> en : m.entrySet()) {
                a(en.getKey(), 0);
                a(en.getValue(), 1);
            }
        }
    }

    public <T> void a(Collection<T> l, int tag) {
        reserve(8);
        head(JceStruct.LIST, tag);
        a(l == null ? 0 : l.size(), 0);
        if (l != null) {
            for (T o : l) {
                a(o, 0);
            }
        }
    }

    public void a(JceStruct o, int tag) {
        reserve(2);
        head(JceStruct.STRUCT_BEGIN, tag);
        o.writeTo(this);
        reserve(2);
        head(JceStruct.STRUCT_END, 0);
    }

    public void a(Object o, int tag) {
        if (o instanceof Byte) {
            a(((Byte) o).byteValue(), tag);
        } else if (o instanceof Boolean) {
            a(((Boolean) o).booleanValue(), tag);
        } else if (o instanceof Short) {
            a(((Short) o).shortValue(), tag);
        } else if (o instanceof Integer) {
            a(((Integer) o).intValue(), tag);
        } else if (o instanceof Long) {
            a(((Long) o).longValue(), tag);
        } else if (o instanceof Float) {
            a(((Float) o).floatValue(), tag);
        } else if (o instanceof Double) {
            a(((Double) o).doubleValue(), tag);
        } else if (o instanceof String) {
            a((String) o, tag);
        } else if (o instanceof Map) {
            a((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            a((Collection<?>) o, tag);
        } else if (o instanceof JceStruct) {
            a((JceStruct) o, tag);
        } else if (o instanceof byte[]) {
            a((byte[]) o, tag);
        } else {
            throw new JceDecodeException("write object error: unsupported type " + (o == null ? "null" : o.getClass()));
        }
    }
}
