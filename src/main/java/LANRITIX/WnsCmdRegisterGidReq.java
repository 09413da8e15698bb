/*
 * Holds three string fields as a JCE struct, each written under its own tag from 0 to 2 and read
 * back as optional. Getters and setters, field-wise equality, cloning and JceDisplayer output
 * round out the type. No static template is needed because strings are read with readString.
 */
package LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdRegisterGidReq extends JceStruct implements Cloneable {
    public String username;
    public String nickname;
    public String logoid;

    public WnsCmdRegisterGidReq() {
        this.username = "";
        this.nickname = "";
        this.logoid = "";
    }

    public String className() {
        return "LANRITIX.WnsCmdRegisterGidReq";
    }

    /**
     * Catching CloneNotSupportedException means a refused clone returns null to the caller.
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
        if (!(other instanceof WnsCmdRegisterGidReq)) {
            return false;
        }
        WnsCmdRegisterGidReq req = (WnsCmdRegisterGidReq) other;
        // Equality needs all three strings to match through JceUtil.equals. For example,
        // "u","n","x" against "u","n","y" fails only at the third check and returns false.
        if (JceUtil.equals(this.username, req.username)) {
            if (JceUtil.equals(this.nickname, req.nickname)) {
                if (JceUtil.equals(this.logoid, req.logoid)) {
                    equal = true;
                }
            }
        }
        return equal;
    }

    public String getUsername() {
        return this.username;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getLogoid() {
        return this.logoid;
    }

    /**
     * Every instance hashes to 0 after a stack trace is printed, which never contradicts equals.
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
        // Tags are read in the same ascending order that writeTo writes them, so non-null strings
        // written by writeTo read back unchanged.
        this.username = stream.readString(0, false);
        this.nickname = stream.readString(1, false);
        this.logoid = stream.readString(2, false);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLogoid(String logoid) {
        this.logoid = logoid;
    }

    public void writeTo(JceOutputStream stream) {
        // A null string is omitted rather than written, so after a round trip the reader sees that
        // tag as missing.
        if (this.username != null) {
            stream.write(this.username, 0);
        }
        if (this.nickname != null) {
            stream.write(this.nickname, 1);
        }
        if (this.logoid != null) {
            stream.write(this.logoid, 2);
        }
    }

    public void display(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        displayer.display(this.username, "username");
        displayer.display(this.nickname, "nickname");
        displayer.display(this.logoid, "logoid");
    }

    public void displaySimple(StringBuilder builder, int indent) {
        JceDisplayer displayer = new JceDisplayer(builder, indent);
        // Separators are requested after username and nickname but not after logoid.
        displayer.displaySimple(this.username, true);
        displayer.displaySimple(this.nickname, true);
        displayer.displaySimple(this.logoid, false);
    }

    /**
     * The arguments are stored as given, so null values are accepted here and later skipped by
     * writeTo.
     */
    public WnsCmdRegisterGidReq(String username, String nickname, String logoid) {
        this.username = username;
        this.nickname = nickname;
        this.logoid = logoid;
    }

    public String fullClassName() {
        return "LANRITIX.WnsCmdRegisterGidReq";
    }
}
