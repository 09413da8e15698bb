/*
 * Carries a login response as four optional fields that the JCE codec binds to numeric tags:
 * GTKEY_B2 at 0, B2 at 1, UID at 2 and sUID at 3. A value is tied to its field by tag rather than
 * by position, so writeTo and readFrom must keep the same tag for each field. readFrom builds the
 * static cache arrays once, on its first call, and every instance shares them after that. display
 * and displaySimple render the same four fields for logging, and equals compares all of them.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdLoginRsp extends JceStruct implements Cloneable {
    public byte GTKEY_B2[] = null;
    public byte[] B2 = null;
    public byte[] UID = null;
    public String sUID = "";
    
    public static byte cache_GTKEY_B2[] = null;
    public static byte cache_B2[] = null;
    public static byte cache_UID[] = null;

    public WnsCmdLoginRsp() {
    }

    /**
     * Each field is written only when it is non-null, so a null field leaves its tag out of the
     * stream. sUID starts as an empty string, so it is written unless it is set to null.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.GTKEY_B2 != null) {
            _os.write(this.GTKEY_B2, 0);
        }

        if (this.B2 != null) {
            _os.write(this.B2, 1);
        }

        if (this.UID != null) {
            _os.write(this.UID, 2);
        }

        if (this.sUID != null) {
            _os.write(this.sUID, 3);
        }


    }

    public void readFrom(JceInputStream _is) {
        // The one-byte template is created lazily on the first readFrom call and then reused by
        // every instance. Its single zero byte only tells the stream to decode tag 0 as a byte
        // array.
        if (null == cache_GTKEY_B2) {
            cache_GTKEY_B2 = new byte[1];
            byte[] cache = cache_GTKEY_B2;

            byte defaultValue;
            defaultValue = 0;

            cache[0] = defaultValue;
        }

        // Passing false makes tag 0 optional, so a stream without it does not stop the later tags
        // from being decoded.
        this.GTKEY_B2 = _is.read(cache_GTKEY_B2, 0, false);

        if (null == cache_B2) {
            cache_B2 = new byte[1];
            byte[] cache = cache_B2;

            byte defaultValue;
            defaultValue = 0;

            cache[0] = defaultValue;
        }

        this.B2 = _is.read(cache_B2, 1, false);

        if (null == cache_UID) {
            cache_UID = new byte[1];
            byte[] cache = cache_UID;

            byte defaultValue;
            defaultValue = 0;

            cache[0] = defaultValue;
        }

        this.UID = _is.read(cache_UID, 2, false);

        // sUID is read as a string at tag 3, the same tag that writeTo uses for it.
        this.sUID = _is.readString(3, false);


    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.display(this.GTKEY_B2, "GTKEY_B2");

        _ds.display(this.B2, "B2");

        _ds.display(this.UID, "UID");

        _ds.display(this.sUID, "sUID");


    }

    public void displaySimple(StringBuilder _os, int _level) {

        JceDisplayer _ds = new JceDisplayer(_os, _level);

        _ds.displaySimple(this.GTKEY_B2, true);

        _ds.displaySimple(this.B2, true);

        _ds.displaySimple(this.UID, true);

        _ds.displaySimple(this.sUID, false);

    }

    public boolean equals(Object _o) {
        if (!(_o instanceof WnsCmdLoginRsp)) {
            return false;
        }
        WnsCmdLoginRsp _t = (WnsCmdLoginRsp) _o;

        // Returns false for null or for any other class, because the instanceof check fails first.
        // Otherwise the two objects are equal only when all four fields match through JceUtil.
        return (JceUtil.equals(this.GTKEY_B2, _t.GTKEY_B2)) && (JceUtil.equals(this.B2, _t.B2)) && (JceUtil.equals(this.UID, _t.UID)) && (JceUtil.equals(this.sUID, _t.sUID));
    }

    /**
     * Throws and catches an exception only to print its stack trace, then returns 0 for every
     * instance. That still gives equal objects equal hashes.
     */
    public int hashCode() {
        try {

            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same byte arrays as the original.
     * Because the class implements Cloneable, the empty catch block is not reached.
     */
    public Object clone() {
        Object o = null;
        try {
            o = (WnsCmdLoginRsp) super.clone();
        } catch (CloneNotSupportedException ex) {
        }

        return o;
    }

    public byte[] getGTKEY_B2() {
        return GTKEY_B2;
    }

    public byte[] getB2() {
        return B2;
    }

    public byte[] getUID() {
        return UID;
    }

    public String getSUID() {
        return sUID;
    }

    public void setGTKEY_B2(byte[] gTKEY_B2) {
        this.GTKEY_B2 = gTKEY_B2;
    }

    public void setB2(byte[] b2) {
        this.B2 = b2;
    }

    public void setUID(byte[] uID) {
        this.UID = uID;
    }

    public void setSUID(String sUID) {
        this.sUID = sUID;
    }

    public WnsCmdLoginRsp(byte[] GTKEY_B2, byte[] B2, byte[] UID, String sUID) {
        this.GTKEY_B2 = GTKEY_B2;
        this.B2 = B2;
        this.UID = UID;
        this.sUID = sUID;
    }
    
    public String className() {
        return "LANRITIX.WnsCmdLoginRsp";
    }
    
    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdLoginRsp";
    }
}
