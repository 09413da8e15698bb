/*
 * Carries a registration status integer and a string identifier as a JCE struct under tags 0 and
 * 1, both read as optional. The status starts at -1 rather than 0. Because readFrom passes the
 * current value as its fallback, a fresh instance keeps that -1 when the tag is absent.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdRegisterGidRsp extends JceStruct implements Cloneable {
    public int isRegister;
    public String gid;

    public WnsCmdRegisterGidRsp() {
        this.isRegister = -1;
        this.gid = "";
    }

    public String className() {
        return "LANRITIX.WnsCmdRegisterGidRsp";
    }

    /**
     * A refused clone yields null instead of an exception.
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
        if (!(other instanceof WnsCmdRegisterGidRsp)) {
            return false;
        }
        WnsCmdRegisterGidRsp rsp = (WnsCmdRegisterGidRsp) other;
        // Both fields must match: status 1 with gid "g" against status 0 with gid "g" returns
        // false at the first check.
        if (JceUtil.equals(this.isRegister, rsp.isRegister)) {
            if (JceUtil.equals(this.gid, rsp.gid)) {
                equal = true;
            }
        }
        return equal;
    }

    public int getIsRegister() {
        return this.isRegister;
    }

    public String getGid() {
        return this.gid;
    }

    /**
     * Returns 0 for every instance after printing a stack trace.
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
        this.isRegister = stream.read(this.isRegister, 0, false);
        this.gid = stream.readString(1, false);
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void writeTo(JceOutputStream stream) {
        // The status is always written, including the -1 default, while gid is written only when
        // non-null.
        stream.write(this.isRegister, 0);
        if (this.gid != null) {
            stream.write(this.gid, 1);
        }
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.isRegister, "isRegister");
        displayer.display(this.gid, "gid");
    }

    public void displaySimple(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        // True after the status and false after gid gives one separator between the two values.
        displayer.displaySimple(this.isRegister, true);
        displayer.displaySimple(this.gid, false);
    }

    /**
     * No check is made, so a -1 status or a null gid can be set directly.
     */
    public WnsCmdRegisterGidRsp(int isRegister, String gid) {
        this.isRegister = isRegister;
        this.gid = gid;
    }

    public String fullClassName() {
        return "LANRITIX.WnsCmdRegisterGidRsp";
    }
}
