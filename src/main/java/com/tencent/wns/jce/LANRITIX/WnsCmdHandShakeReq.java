/*
 * Encodes and decodes a two-field handshake request in JCE tagged form and supplies the JceStruct
 * helpers around it: display and displaySimple render the fields, equals compares them and clone
 * copies the object. readFrom requires tag 0 and treats tag 1 as optional, and writeTo writes tag
 * 1 only when mgr_info is set. A shared static SdkConnMgrInfo is created lazily on the first
 * decode and reused as the type template for every later one.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdHandShakeReq extends JceStruct implements Cloneable {

    public int type = 0;
    public SdkConnMgrInfo mgr_info = null;

    public WnsCmdHandShakeReq() {
    }

    public WnsCmdHandShakeReq(int type, SdkConnMgrInfo mgr_info) {
        this.type = type;
        this.mgr_info = mgr_info;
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
        return "LANRITIX.WnsCmdHandShakeReq";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdHandShakeReq";
    }

    @Override
    public void display(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.type, "type");
        _ds.display(this.mgr_info, "mgr_info");
    }

    @Override
    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.displaySimple(this.type, true);
        _ds.displaySimple(this.mgr_info, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WnsCmdHandShakeReq)) {
            return false;
        }
        WnsCmdHandShakeReq other = (WnsCmdHandShakeReq) o;
        return JceUtil.equals(this.type, other.type) && JceUtil.equals(this.mgr_info, other.mgr_info);
    }

    @Override
    public int hashCode() {
        // Every instance hashes to 0, and each call prints a stack trace before returning. This
        // still agrees with equals, because equal objects share the hash.
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void readFrom(JceInputStream _is) {
        this.type = _is.read(this.type, 0, true);

        // The template is built only on the first decode; later calls reuse the same static
        // instance.
        if (cache_mgr_info == null) {
            cache_mgr_info = new SdkConnMgrInfo();
        }
        this.mgr_info = (SdkConnMgrInfo) _is.read(cache_mgr_info, 1, false);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(this.type, 0);

        if (this.mgr_info != null) {
            _os.write(this.mgr_info, 1);
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SdkConnMgrInfo getMgr_info() {
        return mgr_info;
    }

    public void setMgr_info(SdkConnMgrInfo mgrInfo) {
        this.mgr_info = mgrInfo;
    }

    public static SdkConnMgrInfo cache_mgr_info;
}
