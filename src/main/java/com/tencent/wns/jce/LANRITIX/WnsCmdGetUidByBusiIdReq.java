/*
 * Request holding an int type, a code string and an extra byte array under JCE tags 0, 1 and 2,
 * with JceDisplayer output, field-wise equality and a shallow clone. readFrom keeps type's current
 * value when tag 0 is absent, reads code as a string, and decodes extra against a static one-byte
 * template array created on first use. writeTo always writes type but leaves out code or extra
 * when either is null.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdGetUidByBusiIdReq extends JceStruct implements Cloneable {
    public int type = 0;
    public String code = "";
    public byte[] extra = null;

    public WnsCmdGetUidByBusiIdReq() {
    }

    /**
     * Object.clone makes a shallow copy, so the extra array and the code string are shared with
     * the copy, and changing extra's bytes through either one shows in both.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.type, "type");
        _ds.display(this.code, "code");
        _ds.display(this.extra, "extra");
    }

    @Override
    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        // type and code pass true so a separator follows them; extra is last and passes false.
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.code, true);
        _ds.displaySimple(this.extra, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WnsCmdGetUidByBusiIdReq)) {
            return false;
        }
        WnsCmdGetUidByBusiIdReq t = (WnsCmdGetUidByBusiIdReq) o;
        return JceUtil.equals(this.type, t.type) &&
                JceUtil.equals(this.code, t.code) &&
                JceUtil.equals(this.extra, t.extra);
    }

    public String getCode() {
        return this.code;
    }

    public byte[] getExtra() {
        return this.extra;
    }

    public int getType() {
        return this.type;
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, false);
        this.code = _is.readString(1, false);
        // The template is created lazily and kept in a static field that every instance shares.
        if (cache_extra == null) {
            cache_extra = new byte[] {0};
        }
        this.extra = _is.read(cache_extra, 2, false);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExtra(byte[] extra) {
        this.extra = extra;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // type is a primitive and is always written; the null checks below keep absent values out
        // of the stream.
        _os.write(this.type, 0);
        if (this.code != null) {
            _os.write(this.code, 1);
        }
        if (this.extra != null) {
            _os.write(this.extra, 2);
        }
    }

    /**
     * Arguments are stored as given, so the caller's extra array is held by reference.
     */
    public WnsCmdGetUidByBusiIdReq(int type, String code, byte[] extra) {
        this.type = type;
        this.code = code;
        this.extra = extra;
    }

    public java.lang.String className() {
        return "LANRITIX.WnsCmdGetUidByBusiIdReq";
    }

    public java.lang.String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdGetUidByBusiIdReq";
    }

    /**
     * Serves only as the type template for the tag-2 read and is set on the first readFrom.
     */
    public static byte[] cache_extra;
}
