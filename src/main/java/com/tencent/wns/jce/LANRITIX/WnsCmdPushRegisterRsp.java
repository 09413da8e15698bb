/*
 * Carries a push registration response with two optional fields: UID, encoded at JCE tag 1, and
 * sUID, at tag 2. No field uses tag 0. writeTo and readFrom must keep these tag numbers in step.
 * The UID template array is created lazily on the first read and shared by all instances.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdPushRegisterRsp extends JceStruct implements Cloneable
{

    public byte UID[] = null;
    public String sUID = "";

    public static byte cache_UID[] = null;

    public WnsCmdPushRegisterRsp() {
    }

    /**
     * Makes a shallow copy, so the clone shares the UID array with the original.
     */
    public Object clone() {
    Object o = null;
    try {
        o = (WnsCmdPushRegisterRsp) super.clone();
    } catch(CloneNotSupportedException _ex) { }
        return o;
    }

    /**
     * Tags start at 1 here, so a peer must expect UID at tag 1 and sUID at tag 2.
     */
    public void writeTo(JceOutputStream _os) {
    if (this.UID != null)  {
        _os.write(this.UID, 1);
    }
    if (this.sUID != null)  {
        _os.write(this.sUID, 2);
    }
    }

    public void readFrom(JceInputStream _is) {
    // Builds the shared one-byte template only once; every later read reuses it.
    if (null == cache_UID) {
        cache_UID = new byte[1];
        byte defaultValue = 0;
        cache_UID[0] = defaultValue;
    }
    UID = _is.read(cache_UID, 1, false);
    sUID = _is.readString(2, false);
    }

    public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(UID, "UID");
    _ds.display(sUID, "sUID");
    }

    public void displaySimple(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(UID, true);
    _ds.displaySimple(sUID, false);
    }

    /**
     * Returns false for null or for any other class; otherwise it compares UID and sUID through
     * JceUtil.
     */
    public boolean equals(Object _o) {
    if (!(_o instanceof WnsCmdPushRegisterRsp)) {
        return false;
    }
    WnsCmdPushRegisterRsp _t = (WnsCmdPushRegisterRsp) _o;
    return JceUtil.equals(UID, _t.UID) && 
           JceUtil.equals(sUID, _t.sUID);
    }

    /**
     * Prints a stack trace on each call and always returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception ex) { 
            ex.printStackTrace();
        }
        return 0;
    }

    public byte[] getUID() {
        return UID;
    }

    public void setUID(byte UID[]) {
        this.UID = UID;
    }

    public String getSUID() {
        return sUID;
    }

    public void setSUID(String sUID) {
        this.sUID = sUID;
    }

    public WnsCmdPushRegisterRsp(byte UID[], String sUID) {
        this.UID = UID;
        this.sUID = sUID;
    }
    
    public String className() {
        return "LANRITIX.WnsCmdPushRegisterRsp";
    }
    
    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdPushRegisterRsp";
    }
}
