// Stand-in for the WUP runtime (com.qq.jce.wup): a map from names to JCE values. Each value is
// kept as the JCE bytes of the value at tag 0 under its type name, so that get() gives back the
// same type that put() was given; the whole map encodes as one JCE map.
package com.qq.jce.wup;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OldUniAttribute {
    protected HashMap<String, HashMap<String, byte[]>> data = new HashMap<>();
    protected String encodeName = "GBK";

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public <T> void put(String name, T t) {
        if (name == null) {
            throw new IllegalArgumentException("put key can not is null");
        }
        if (t == null) {
            throw new IllegalArgumentException("put value can not is null");
        }
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding(encodeName);
        out.write(t, 0);
        HashMap<String, byte[]> pair = new HashMap<>(1);
        pair.put(typeName(t), out.toByteArray());
        data.put(name, pair);
    }

    public Object get(String name) {
        HashMap<String, byte[]> pair = data.get(name);
        if (pair == null || pair.isEmpty()) {
            return null;
        }
        Map.Entry<String, byte[]> en = pair.entrySet().iterator().next();
        JceInputStream in = new JceInputStream(en.getValue());
        in.setServerEncoding(encodeName);
        return in.read(template(en.getKey()), 0, true);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name, T defaultValue) {
        try {
            Object v = get(name);
            return v == null ? defaultValue : (T) v;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean containsKey(String name) {
        return data.containsKey(name);
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public Set<String> getKeySet() {
        return data.keySet();
    }

    public byte[] encode() {
        JceOutputStream out = new JceOutputStream(0);
        out.setServerEncoding(encodeName);
        out.write(data, 0);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public void decode(byte[] buffer) {
        data.clear();
        if (buffer == null || buffer.length == 0) {
            return;
        }
        JceInputStream in = new JceInputStream(buffer);
        in.setServerEncoding(encodeName);
        HashMap<String, byte[]> inner = new HashMap<>(1);
        inner.put("", new byte[0]);
        HashMap<String, HashMap<String, byte[]>> template = new HashMap<>(1);
        template.put("", inner);
        Map<Object, Object> read = (Map<Object, Object>) in.read((Object) template, 0, true);
        for (Map.Entry<Object, Object> en : read.entrySet()) {
            data.put((String) en.getKey(), (HashMap<String, byte[]>) en.getValue());
        }
    }

    private static String typeName(Object t) {
        if (t instanceof Integer) return "int32";
        if (t instanceof Long) return "int64";
        if (t instanceof Short) return "short";
        if (t instanceof Byte) return "char";
        if (t instanceof Boolean) return "bool";
        if (t instanceof Float) return "float";
        if (t instanceof Double) return "double";
        if (t instanceof String) return "string";
        if (t instanceof byte[]) return "list<char>";
        if (t instanceof JceStruct) return t.getClass().getName();
        throw new IllegalArgumentException("type not supported by UniAttribute: " + t.getClass());
    }

    private static Object template(String type) {
        switch (type) {
            case "int32": return 0;
            case "int64": return 0L;
            case "short": return (short) 0;
            case "char": return (byte) 0;
            case "bool": return false;
            case "float": return 0f;
            case "double": return 0d;
            case "string": return "";
            case "list<char>": return new byte[0];
            default:
                try {
                    return Class.forName(type).newInstance();
                } catch (Exception e) {
                    throw new JceDecodeException("unknown type " + type + ": " + e);
                }
        }
    }
}
