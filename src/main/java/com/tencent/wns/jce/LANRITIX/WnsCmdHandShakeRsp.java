/*
 * Carries a handshake response of five fields and maps it to and from JCE tagged binary: type goes
 * under tag 0, the redirect list under 1, two byte flags under 2 and 4, and clientinfo under 3.
 * readFrom needs tag 0 and reads the rest as optional; writeTo always writes the primitives and
 * skips null references. The list is decoded using a shared static template list that is built
 * lazily on the first read. display, displaySimple, equals and clone follow the same pattern as
 * the request struct.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WnsCmdHandShakeRsp extends JceStruct implements Cloneable {

    public int type = 0;
    public ArrayList<WnsIpInfo> redirect = null;
    public byte uprinciple = 0;
    public String clientinfo = "";
    public byte cross_opr = 0;

    public WnsCmdHandShakeRsp() {
    }

    public WnsCmdHandShakeRsp(int type, ArrayList<WnsIpInfo> redirect, byte uprinciple, String clientinfo, byte cross_opr) {
        this.type = type;
        this.redirect = redirect;
        this.uprinciple = uprinciple;
        this.clientinfo = clientinfo;
        this.cross_opr = cross_opr;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String className() {
        return "LANRITIX.WnsCmdHandShakeRsp";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdHandShakeRsp";
    }

    @Override
    public void display(StringBuilder sb, int l) {
        // Writes each field with its name into sb at indent level l, in tag order.
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.type, "type");
        _ds.display(this.redirect, "redirect");
        _ds.display(this.uprinciple, "uprinciple");
        _ds.display(this.clientinfo, "clientinfo");
        _ds.display(this.cross_opr, "cross_opr");
    }

    @Override
    public void displaySimple(StringBuilder sb, int l) {
        // The boolean is true for every field except cross_opr, the last one printed.
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.redirect, true);
        _ds.displaySimple(this.uprinciple, true);
        _ds.displaySimple(this.clientinfo, true);
        _ds.displaySimple(this.cross_opr, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WnsCmdHandShakeRsp)) {
            return false;
        }
        WnsCmdHandShakeRsp other = (WnsCmdHandShakeRsp) o;
        return JceUtil.equals(this.type, other.type) && JceUtil.equals(this.redirect, other.redirect) && JceUtil.equals(this.uprinciple, other.uprinciple) && JceUtil.equals(this.clientinfo, other.clientinfo) && JceUtil.equals(this.cross_opr, other.cross_opr);
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);

        // The template list holds one empty WnsIpInfo so the stream knows the element type. It is
        // created once and shared by all instances.
        if (cache_redirect == null) {
            cache_redirect = new ArrayList<WnsIpInfo>();
            WnsIpInfo info = new WnsIpInfo();
            cache_redirect.add(info);
        }
        // The cast through Object picks the generic read overload; the result is an unchecked cast
        // back to the list type.
        this.redirect = (ArrayList<WnsIpInfo>) _is.read((Object) cache_redirect, 1, false);

        this.uprinciple = _is.read(this.uprinciple, 2, false);

        this.clientinfo = _is.readString(3, false);

        this.cross_opr = _is.read(this.cross_opr, 4, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);

        if (this.redirect != null) {
            _os.write(this.redirect, 1);
        }

        _os.write(this.uprinciple, 2);

        if (this.clientinfo != null) {
            _os.write(this.clientinfo, 3);
        }

        _os.write(this.cross_opr, 4);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<WnsIpInfo> getRedirect() {
        return redirect;
    }

    public void setRedirect(ArrayList<WnsIpInfo> redirect) {
        this.redirect = redirect;
    }

    public byte getUprinciple() {
        return uprinciple;
    }

    public void setUprinciple(byte uprinciple) {
        this.uprinciple = uprinciple;
    }

    public String getClientinfo() {
        return clientinfo;
    }

    public void setClientinfo(String clientinfo) {
        this.clientinfo = clientinfo;
    }

    public byte getCross_opr() {
        return cross_opr;
    }

    public void setCross_opr(byte cross_opr) {
        this.cross_opr = cross_opr;
    }

    public static ArrayList<WnsIpInfo> cache_redirect;
}
