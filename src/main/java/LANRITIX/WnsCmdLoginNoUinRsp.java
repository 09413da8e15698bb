/*
 * Carries a server key and two numeric identifiers as a JCE struct under tags 0, 1 and 2, all read
 * as optional. It supports equality over all three fields, cloning, and text output through
 * JceDisplayer.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdLoginNoUinRsp extends JceStruct implements Cloneable {
    public byte[] public_serverkey;
    public int uin_id;
    public long uin_id_ex;

    public WnsCmdLoginNoUinRsp() {
        this.public_serverkey = null;
        this.uin_id = 0;
        this.uin_id_ex = 0L;
    }

    public String className() {
        return "LANRITIX.WnsCmdLoginNoUinRsp";
    }

    /**
     * A refused clone is swallowed and null is returned.
     */
    public Object clone() {
        Object copy = null;
        try {
            copy = super.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            return copy;
        }
    }

    public boolean equals(Object other) {
        boolean equal = false;
        if (!(other instanceof WnsCmdLoginNoUinRsp)) {
            return false;
        }
        WnsCmdLoginNoUinRsp rsp = (WnsCmdLoginNoUinRsp) other;
        // All three fields must match, checked in order: key bytes, then the int id, then the long
        // id.
        if (JceUtil.equals(this.public_serverkey, rsp.public_serverkey)) {
            if (JceUtil.equals(this.uin_id, rsp.uin_id)) {
                if (JceUtil.equals(this.uin_id_ex, rsp.uin_id_ex)) {
                    equal = true;
                }
            }
        }
        return equal;
    }

    /**
     * Prints a stack trace and returns 0 on every call, giving every instance the same hash code.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Reading the same tags that writeTo emits lets an object round-trip: writing key {7}, 42 and
     * 9L and reading them back yields equal fields.
     */
    public void readFrom(JceInputStream stream) {
        if (cache_public_serverkey == null) {
            byte[] keyTemplate = new byte[1];
            keyTemplate[0] = 0;
            cache_public_serverkey = keyTemplate;
        }
        this.public_serverkey = stream.read(cache_public_serverkey, 0, false);
        // The current field value is passed as the fallback, so an absent tag leaves the int at
        // its prior value, which is 0 for a freshly built instance.
        this.uin_id = stream.read(this.uin_id, 1, false);
        this.uin_id_ex = stream.read(this.uin_id_ex, 2, false);
    }

    public void writeTo(JceOutputStream stream) {
        // Only the key is optional on output; both numbers are always written, even when zero.
        if (this.public_serverkey != null) {
            stream.write(this.public_serverkey, 0);
        }
        stream.write(this.uin_id, 1);
        stream.write(this.uin_id_ex, 2);
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.public_serverkey, "public_serverkey");
        displayer.display(this.uin_id, "uin_id");
        displayer.display(this.uin_id_ex, "uin_id_ex");
    }

    public void displaySimple(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.displaySimple(this.public_serverkey, true);
        // The separator flag is true for every field but the final one.
        displayer.displaySimple(this.uin_id, true);
        displayer.displaySimple(this.uin_id_ex, false);
    }

    public WnsCmdLoginNoUinRsp(byte[] public_serverkey, int uin_id, long uin_id_ex) {
        this.public_serverkey = public_serverkey;
        this.uin_id = uin_id;
        this.uin_id_ex = uin_id_ex;
    }

    /**
     * Returns the same text as className.
     */
    public String fullClassName() {
        return "LANRITIX.WnsCmdLoginNoUinRsp";
    }

    public static byte[] cache_public_serverkey;
}
