/*
 * Carries two optional lists: speed4test, holding WnsIpInfo entries at tag 0, and test_ip_info,
 * holding WnsReportTestIpInfo entries at tag 1. The JCE stream encodes each element through that
 * element's own writeTo and readFrom. To decode a list, readFrom needs a typed template, so on
 * first use it builds a static one-element list for each field and shares it across instances.
 * WnsReportTestIpInfo reads tags 0, 4 and 6 as required, so every element in test_ip_info must
 * carry those tags.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WnsCmdSpeed4TestReq extends JceStruct implements Cloneable
{

    public ArrayList<WnsIpInfo> speed4test = null;
    public ArrayList<WnsReportTestIpInfo> test_ip_info = null;

    public static ArrayList<WnsIpInfo> cache_speed4test = null;
    public static ArrayList<WnsReportTestIpInfo> cache_test_ip_info = null;

    public WnsCmdSpeed4TestReq() {
    }

    /**
     * The copy is shallow, so the clone shares both list objects. Adding an entry through one
     * instance shows up in the other.
     */
    public Object clone() {
        Object o = null;
        try {
        o = (WnsCmdSpeed4TestReq) super.clone();
        } catch(CloneNotSupportedException _ex) { }
        return o;
    }

    /**
     * Each list is written only when non-null; a null list leaves its tag absent.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.speed4test != null)  {
        _os.write(speed4test, 0);
        }
        if (this.test_ip_info != null)  {
        _os.write(this.test_ip_info, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (null == cache_speed4test) {
            // The single default WnsIpInfo in this list only tells the stream which element type
            // to build.
            cache_speed4test = new ArrayList<>();
            WnsIpInfo _tmp = new WnsIpInfo();
            cache_speed4test.add(_tmp);
        }
        // The stream returns a plain Object, which is cast to a raw ArrayList, so the element type
        // is not checked at compile time.
        speed4test = (ArrayList)_is.read((Object) cache_speed4test, 0, false);
        if (null == cache_test_ip_info) {
            cache_test_ip_info = new ArrayList<>();
            // Works the same way as the speed4test template, but with a WnsReportTestIpInfo
            // element.
            WnsReportTestIpInfo _tmp2 = new WnsReportTestIpInfo();
            cache_test_ip_info.add(_tmp2);
        }
        test_ip_info = (ArrayList)_is.read((Object) cache_test_ip_info, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(speed4test, "speed4test");
        _ds.display(test_ip_info, "test_ip_info");
    }

    public void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(speed4test, true);
        _ds.displaySimple(test_ip_info, false);
    }

    public boolean equals(Object _o) {
    if (!(_o instanceof WnsCmdSpeed4TestReq)) {
        return false;
    }
    WnsCmdSpeed4TestReq _t = (WnsCmdSpeed4TestReq) _o;
    // JceUtil compares the two lists, and each element comparison falls to that element class's
    // own equals.
    return JceUtil.equals(speed4test, _t.speed4test) && 
           JceUtil.equals(test_ip_info, _t.test_ip_info);
    }

    /**
     * Prints a stack trace and returns 0 for every instance.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch(Exception ex) { 
            ex.printStackTrace();
        }
        return 0;
    }

    public ArrayList<WnsIpInfo> getSpeed4test() {
        return speed4test;
    }

    public void setSpeed4test(ArrayList<WnsIpInfo> speed4test) {
        this.speed4test = speed4test;
    }

    public ArrayList<WnsReportTestIpInfo> getTest_ip_info() {
        return test_ip_info;
    }

    public void setTest_ip_info(ArrayList<WnsReportTestIpInfo> test_ip_info) {
        this.test_ip_info = test_ip_info;
    }

    public WnsCmdSpeed4TestReq(ArrayList<WnsIpInfo> speed4test, ArrayList<WnsReportTestIpInfo> test_ip_info) {
        this.speed4test = speed4test;
        this.test_ip_info = test_ip_info;
    }
    
    public String className() {
        return "LANRITIX.WnsCmdSpeed4TestReq";
    }
    
    public String fullClassName() {
        return "com.tencent.wns.jce.LANRITIX.WnsCmdSpeed4TestReq";
    }
}
