/*
 * Records one probe result as nine JCE fields at tags 0 to 8, including a nested
 * WnsSpeedLatencyInfo struct at tag 4. It is the element type of the test_ip_info list in
 * WnsCmdSpeed4TestReq. writeTo always emits the numeric fields and the nested struct, and skips
 * null strings. readFrom treats tags 0, 4 and 6 as required and the rest as optional. The nested
 * struct's template is created lazily on the first read and shared by all instances. display and
 * displaySimple print the same nine fields in tag order.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsReportTestIpInfo extends JceStruct implements Cloneable
{

    /**
     * retCmd, latencyInfo and apn are the fields that readFrom requires, so every encoded entry
     * must carry tags 0, 4 and 6.
     */
    public short retCmd = 0;
    public int ip = 0;
    public String domain = "";
    public short port = 0;
    /**
     * Starts as null, unlike the other fields, so a fresh instance has no nested struct until one
     * is set or read.
     */
    public WnsSpeedLatencyInfo latencyInfo = null;
    public String signal = "";
    public byte apn = 0;
    public String lbs = "";
    public int clientip = 0;

    /**
     * Shared by every instance; readFrom uses it only as the type template for tag 4.
     */
    public static WnsSpeedLatencyInfo cache_latencyInfo = null;

    public WnsReportTestIpInfo() {
    }

    /**
     * Makes a shallow copy, so the clone shares the same latencyInfo object with the original.
     */
    public Object clone() {
    Object o = null;
    try {
        o = (WnsReportTestIpInfo) super.clone();
    } catch(CloneNotSupportedException _ex) { }
    return o;
    }

    /**
     * Fields go out in tag order 0 to 8. The three strings are skipped when null, while retCmd,
     * ip, port, apn and clientip are written even when they are 0.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(retCmd, 0);
        _os.write(ip, 1);
        if (this.domain != null) {
        _os.write(domain, 2);
        }
        _os.write(port, 3);
        // The nested struct is handed to the stream, which writes it under tag 4.
        _os.write(latencyInfo, 4);
        if (this.signal != null) {
        _os.write(signal, 5);
        }
        _os.write(apn, 6);
        if (this.lbs != null) {
        _os.write(lbs, 7);
        }
        _os.write(clientip, 8);
    }

    public void readFrom(JceInputStream _is) {
    // Passing true marks tag 0 as required, so a stream without it is rejected instead of falling
    // back to 0.
    retCmd = _is.read(retCmd, 0, true);
    ip = _is.read(ip, 1, false);
    domain = _is.readString(2, false);
    port = _is.read(port, 3, false);
    // The template instance is built only once, then reused on every later read.
    if (null == cache_latencyInfo) {
        cache_latencyInfo = new WnsSpeedLatencyInfo();
    }
    // Tag 4 is required as well. The decoded struct comes back as an Object and is cast to
    // WnsSpeedLatencyInfo.
    latencyInfo = (WnsSpeedLatencyInfo)_is.read(cache_latencyInfo, 4, true);
    signal = _is.readString(5, false);
    // apn at tag 6 is also required, while the strings and clientip stay optional.
    apn = _is.read(apn, 6, true);
    lbs = _is.readString(7, false);
    clientip = _is.read(clientip, 8, false);
    }

    public void display(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.display(retCmd, "retCmd");
    _ds.display(ip, "ip");
    _ds.display(domain, "domain");
    _ds.display(port, "port");
    _ds.display(latencyInfo, "latencyInfo");
    _ds.display(signal, "signal");
    _ds.display(apn, "apn");
    _ds.display(lbs, "lbs");
    _ds.display(clientip, "clientip");
    }

    /**
     * Every field except clientip passes true, so a separator follows every entry except the last.
     */
    public void displaySimple(StringBuilder _os, int _level) {
    JceDisplayer _ds = new JceDisplayer(_os, _level);
    _ds.displaySimple(retCmd, true);
    _ds.displaySimple(ip, true);
    _ds.displaySimple(domain, true);
    _ds.displaySimple(port, true);
    _ds.displaySimple(latencyInfo, true);
    _ds.displaySimple(signal, true);
    _ds.displaySimple(apn, true);
    _ds.displaySimple(lbs, true);
    _ds.displaySimple(clientip, false);
    }

    /**
     * This compares all nine fields in declaration order, latencyInfo included. A null argument
     * or one of another class gives false.
     */
    public boolean equals(Object _o) {
    if (!(_o instanceof WnsReportTestIpInfo)) {
        return false;
    }
    WnsReportTestIpInfo _t = (WnsReportTestIpInfo) _o;
    return JceUtil.equals(retCmd, _t.retCmd) && 
           JceUtil.equals(ip, _t.ip) && 
           JceUtil.equals(domain, _t.domain) && 
           JceUtil.equals(port, _t.port) && 
           JceUtil.equals(latencyInfo, _t.latencyInfo) && 
           JceUtil.equals(signal, _t.signal) && 
           JceUtil.equals(apn, _t.apn) && 
           JceUtil.equals(lbs, _t.lbs) && 
           JceUtil.equals(clientip, _t.clientip);
    }

    /**
     * Prints a stack trace and returns 0 for every instance, which keeps hashes consistent with
     * equals.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception ex) { 
            ex.printStackTrace();
        }
        return 0;
    }

    public short getRetCmd() {
        return retCmd;
    }

    public void setRetCmd(short retCmd) {
        this.retCmd = retCmd;
    }

    public int getIp() {
        return ip;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public short getPort() {
        return port;
    }

    public void setPort(short port) {
        this.port = port;
    }

    public WnsSpeedLatencyInfo getLatencyInfo() {
        return latencyInfo;
    }

    public void setLatencyInfo(WnsSpeedLatencyInfo latencyInfo) {
        this.latencyInfo = latencyInfo;
    }

    public String getSignal() {
        return signal;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }

    public byte getApn() {
        return apn;
    }

    public void setApn(byte apn) {
        this.apn = apn;
    }

    public String getLbs() {
        return lbs;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public int getClientip() {
        return clientip;
    }

    public void setClientip(int clientip) {
        this.clientip = clientip;
    }

    /**
     * Takes the fields in the same tag order, 0 to 8, that writeTo uses, and assigns each one as
     * given.
     */
    public WnsReportTestIpInfo(short retCmd, int ip, String domain, short port, WnsSpeedLatencyInfo latencyInfo, String signal, byte apn, String lbs, int clientip) {
        this.retCmd = retCmd;
        this.ip = ip;
        this.domain = domain;
        this.port = port;
        this.latencyInfo = latencyInfo;
        this.signal = signal;
        this.apn = apn;
        this.lbs = lbs;
        this.clientip = clientip;
    }
    
    public String className() {
        return "LANRITIX.WnsReportTestIpInfo";
    }
    
    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsReportTestIpInfo";
    }
}
