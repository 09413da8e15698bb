// Stand-in for the JCE runtime (com.qq.taf.jce): prints the fields of a struct, one a line
// (display(value, name)) or on one line (displaySimple(value, more)).
package com.qq.taf.jce;

import java.util.Arrays;

public final class JceDisplayer {
    private final StringBuilder sb;
    private final int level;

    public JceDisplayer(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    private JceDisplayer field(Object v, String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
        sb.append(text(v)).append('\n');
        return this;
    }

    private JceDisplayer simple(Object v, boolean more) {
        sb.append(text(v));
        if (more) {
            sb.append('|');
        }
        return this;
    }

    private static String text(Object v) {
        if (v instanceof byte[]) {
            return Arrays.toString((byte[]) v);
        }
        if (v instanceof JceStruct) {
            StringBuilder inner = new StringBuilder("{");
            ((JceStruct) v).displaySimple(inner, 0);
            return inner.append('}').toString();
        }
        return String.valueOf(v);
    }

    public JceDisplayer display(boolean v, String name) { return field(v, name); }
    public JceDisplayer display(long v, String name) { return field(v, name); }
    public JceDisplayer display(double v, String name) { return field(v, name); }
    public JceDisplayer display(Object v, String name) { return field(v, name); }
    public JceDisplayer displaySimple(boolean v, boolean more) { return simple(v, more); }
    public JceDisplayer displaySimple(long v, boolean more) { return simple(v, more); }
    public JceDisplayer displaySimple(double v, boolean more) { return simple(v, more); }
    public JceDisplayer displaySimple(Object v, boolean more) { return simple(v, more); }
}
