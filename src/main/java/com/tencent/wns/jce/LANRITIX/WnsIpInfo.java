/*
 * Describes one address entry as four tagged JCE fields: ip (int, tag 0), port (short, tag 1), apn
 * (byte, tag 2) and remark (string, tag 3). It is the element type of the speed4test list in
 * WnsCmdSpeed4TestReq, whose codec calls these writeTo and readFrom methods for each element.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsIpInfo extends JceStruct implements Cloneable
{
    public int ip = 0;
    /**
     * port is a signed short, so values above 32767 read back as negative numbers. For example,
     * 8080 fits as is, while 50000 is stored as -15536.
     */
    public short port = 0;
    public byte apn = 0;
    public String remark = "";

    public WnsIpInfo() {
    }

    /**
     * Every field is a primitive or a String, so this shallow copy shares no mutable state with
     * the original.
     */
    public Object clone() {
    Object o = null;
    try {
        o = (WnsIpInfo) super.clone();
    } catch(CloneNotSupportedException _ex) { }
    return o;
    }

    /**
     * The three numeric fields are always written, even when 0; remark is written only when it is
     * non-null.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(this.ip, 0);
        _os.write(this.port, 1);
        _os.write(this.apn, 2);
        if (this.remark != null) {
            _os.write(this.remark, 3);
        }
    }

    /**
     * Every tag is optional, and each numeric read passes the field's current value as the
     * fallback.
     */
    public void readFrom(JceInputStream _is) {
    this.ip = _is.read(this.ip, 0, false);
    this.port = _is.read(this.port, 1, false);
    this.apn = _is.read(this.apn, 2, false);
    this.remark = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(this.ip, "ip");
    _ds.display(this.port, "port");
    _ds.display(this.apn, "apn");
    _ds.display(this.remark, "remark");
    }

    public void displaySimple(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(this.ip, true);
    _ds.displaySimple(this.port, true);
    _ds.displaySimple(this.apn, true);
    _ds.displaySimple(this.remark, false);
    }

    public boolean equals(Object _o) {
        if (!(_o instanceof WnsIpInfo)) {
            return false;
        }
        WnsIpInfo _t = (WnsIpInfo) _o;
        // Objects of any other class, or null, return false before the fields are compared.
        return JceUtil.equals(this.ip, _t.ip) && JceUtil.equals(this.port, _t.port) && JceUtil.equals(this.apn, _t.apn) && JceUtil.equals(this.remark, _t.remark);
    }

    /**
     * Prints a stack trace and always returns 0.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception ex) { 
            ex.printStackTrace();
        }
        return 0;
    }

    public int getIp() {
        return ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public short getPort() {
        return port;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public byte getApn() {
        return apn;
    }

    public void setApn(byte apn) {
        this.apn = apn;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public WnsIpInfo(int ip, short port, byte apn, String remark) {
        this.ip = ip;
        this.port = port;
        this.apn = apn;
        this.remark = remark;
    }
    
    public String className() {
        return "LANRITIX.WnsIpInfo";
    }
    
    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsIpInfo";
    }
}
