/*
 * Holds a client key and an identifier string as a JCE struct, reading and writing them under tags
 * 0 and 1, both optional. Besides serialization it offers field-by-field equality, cloning,
 * getters and setters, and two text renderings through JceDisplayer.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdLoginNoUinReq extends JceStruct implements Cloneable {
    public byte[] public_clientkey;
    public String nouin_id;

    public WnsCmdLoginNoUinReq() {
        this.public_clientkey = null;
        this.nouin_id = "";
    }

    public String className() {
        return "LANRITIX.WnsCmdLoginNoUinReq";
    }

    /**
     * If the superclass refuses to clone, the caught exception makes this return null rather than
     * throw.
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
        if (!(other instanceof WnsCmdLoginNoUinReq)) {
            return false;
        }
        WnsCmdLoginNoUinReq req = (WnsCmdLoginNoUinReq) other;
        // Both fields must match: keys {1,2} with id "a" equal the same pair, but id "b" on one
        // side gives false.
        if (JceUtil.equals(this.public_clientkey, req.public_clientkey)) {
            if (JceUtil.equals(this.nouin_id, req.nouin_id)) {
                equal = true;
            }
        }
        return equal;
    }

    public byte[] getPublic_clientkey() {
        return this.public_clientkey;
    }

    public String getNouin_id() {
        return this.nouin_id;
    }

    /**
     * Every call prints a stack trace and returns 0, so all instances share one hash code, which
     * stays consistent with equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void readFrom(JceInputStream stream) {
        // Creates the shared one-byte template on first use; it only picks the byte-array overload
        // of read.
        if (cache_public_clientkey == null) {
            byte[] keyTemplate = new byte[1];
            keyTemplate[0] = 0;
            cache_public_clientkey = keyTemplate;
        }
        this.public_clientkey = stream.read(cache_public_clientkey, 0, false);
        this.nouin_id = stream.readString(1, false);
    }

    public void setPublic_clientkey(byte[] public_clientkey) {
        this.public_clientkey = public_clientkey;
    }

    public void setNouin_id(String nouin_id) {
        this.nouin_id = nouin_id;
    }

    public void writeTo(JceOutputStream stream) {
        if (this.public_clientkey != null) {
            stream.write(this.public_clientkey, 0);
        }
        // Each field is skipped when null, so a cleared field is absent from the stream rather
        // than encoded empty.
        if (this.nouin_id != null) {
            stream.write(this.nouin_id, 1);
        }
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.public_clientkey, "public_clientkey");
        displayer.display(this.nouin_id, "nouin_id");
    }

    public void displaySimple(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        // True is passed for every field except the last, so a separator follows each value but
        // the final one.
        displayer.displaySimple(this.public_clientkey, true);
        displayer.displaySimple(this.nouin_id, false);
    }

    public WnsCmdLoginNoUinReq(byte[] public_clientkey, String nouin_id) {
        this.public_clientkey = public_clientkey;
        this.nouin_id = nouin_id;
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdLoginNoUinReq";
    }

    public static byte[] cache_public_clientkey;
}
