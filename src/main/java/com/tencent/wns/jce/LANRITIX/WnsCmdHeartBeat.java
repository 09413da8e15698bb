/*
 * Models a heartbeat message of six fields and encodes it in JCE tagged form, with tags 0 to 5 in
 * declaration order: a byte-array UID, ptime, an SdkConnMgrInfo, a string sUID and two byte flags.
 * readFrom treats every tag as optional, so no tag is mandatory on decode. writeTo omits null
 * references but always writes ptime and both flags. Two static templates, a one-byte array and an
 * SdkConnMgrInfo, are made on the first decode and reused to tell the stream which types to build
 * for tags 0 and 2.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdHeartBeat extends JceStruct implements Cloneable {

    public byte[] UID = null;
    public int ptime = 0;
    public SdkConnMgrInfo mgr_info = null;
    public String sUID = "";
    public byte is_fake_hb = 0;
    public byte sense = 0;

    public WnsCmdHeartBeat() {
    }

    public WnsCmdHeartBeat(byte[] UID, int ptime, SdkConnMgrInfo mgr_info, String sUID, byte is_fake_hb, byte sense) {
        this.UID = UID;
        this.ptime = ptime;
        this.mgr_info = mgr_info;
        this.sUID = sUID;
        this.is_fake_hb = is_fake_hb;
        this.sense = sense;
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
        return "LANRITIX.WnsCmdHeartBeat";
    }

    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdHeartBeat";
    }

    @Override
    public void display(StringBuilder sb, int l) {
        // Lists all six fields with their names at indent level l; displaySimple below prints them
        // unnamed in the same order.
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.display(this.UID, "UID");
        _ds.display(this.ptime, "ptime");
        _ds.display(this.mgr_info, "mgr_info");
        _ds.display(this.sUID, "sUID");
        _ds.display(this.is_fake_hb, "is_fake_hb");
        _ds.display(this.sense, "sense");
    }

    @Override
    public void displaySimple(StringBuilder sb, int l) {
        JceDisplayer _ds = new JceDisplayer(sb, l);
        _ds.displaySimple(this.UID, true);
        _ds.displaySimple(this.ptime, true);
        _ds.displaySimple(this.mgr_info, true);
        _ds.displaySimple(this.sUID, true);
        _ds.displaySimple(this.is_fake_hb, true);
        _ds.displaySimple(this.sense, false);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WnsCmdHeartBeat)) {
            return false;
        }
        WnsCmdHeartBeat other = (WnsCmdHeartBeat) o;
        // Both the byte-array UID and the string sUID take part, each compared through
        // JceUtil.equals, as do the two flags.
        return JceUtil.equals(this.UID, other.UID) && JceUtil.equals(this.ptime, other.ptime) && JceUtil.equals(this.mgr_info, other.mgr_info) && JceUtil.equals(this.sUID, other.sUID) && JceUtil.equals(this.is_fake_hb, other.is_fake_hb) && JceUtil.equals(this.sense, other.sense);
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

        // The single zero byte is a placeholder, and the array is built only on the first decode.
        if (cache_UID == null) {
            cache_UID = new byte[1];
            cache_UID[0] = 0;
        }
        this.UID = _is.read(cache_UID, 0, false);

        // Passing the current ptime as the first argument makes it the value kept when tag 1 is
        // absent.
        this.ptime = _is.read(this.ptime, 1, false);

        // Created once and shared across every instance as the struct template for tag 2.
        if (cache_mgr_info == null) {
            cache_mgr_info = new SdkConnMgrInfo();
        }
        this.mgr_info = (SdkConnMgrInfo) _is.read(cache_mgr_info, 2, false);

        this.sUID = _is.readString(3, false);

        this.is_fake_hb = _is.read(this.is_fake_hb, 4, false);

        this.sense = _is.read(this.sense, 5, false);
    }

    public void writeTo(JceOutputStream _os) {
        if (this.UID != null) {
            _os.write(this.UID, 0);
        }

        _os.write(this.ptime, 1);

        if (this.mgr_info != null) {
            _os.write(this.mgr_info, 2);
        }

        if (this.sUID != null) {
            _os.write(this.sUID, 3);
        }

        // The flags are primitives, so they are written even when they are 0.
        _os.write(this.is_fake_hb, 4);

        _os.write(this.sense, 5);
    }

    public byte[] getUID() {
        return UID;
    }

    public void setUID(byte[] UID) {
        this.UID = UID;
    }

    public int getPtime() {
        return ptime;
    }

    public void setPtime(int ptime) {
        this.ptime = ptime;
    }

    public SdkConnMgrInfo getMgr_info() {
        return mgr_info;
    }

    public void setMgr_info(SdkConnMgrInfo mgr_info) {
        this.mgr_info = mgr_info;
    }

    public String getSUID() {
        return sUID;
    }

    public void setSUID(String sUID) {
        this.sUID = sUID;
    }

    public byte getIs_fake_hb() {
        return is_fake_hb;
    }

    public void setIs_fake_hb(byte is_fake_hb) {
        this.is_fake_hb = is_fake_hb;
    }

    public byte getSense() {
        return sense;
    }

    public void setSense(byte sense) {
        this.sense = sense;
    }

    public static byte[] cache_UID;
    public static SdkConnMgrInfo cache_mgr_info;
}
