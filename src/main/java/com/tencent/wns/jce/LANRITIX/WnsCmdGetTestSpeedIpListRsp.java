/*
 * Response holding a list of WnsSpeedTestIpInfo entries under JCE tag 0. On first use, readFrom
 * builds a static list holding one empty WnsSpeedTestIpInfo, passes it to the stream as a template
 * for the element type, and casts the decoded result back to the list type. writeTo skips the tag
 * when the list is null. Display, equality and clone all cover the single list field, and clone
 * copies only the list reference.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class WnsCmdGetTestSpeedIpListRsp extends JceStruct implements Cloneable {

	/**
	 * Shared by all instances and filled only on the first readFrom; it holds a template element,
	 * not decoded data.
	 */
	public static ArrayList<WnsSpeedTestIpInfo> cache_test_ip_info;

	public ArrayList<WnsSpeedTestIpInfo> test_ip_info = null;

	public WnsCmdGetTestSpeedIpListRsp() {
	}

	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}

	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.test_ip_info, "test_ip_info");
	}

	public void displaySimple(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.displaySimple(this.test_ip_info, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof WnsCmdGetTestSpeedIpListRsp)) {
			return false;
		}

		WnsCmdGetTestSpeedIpListRsp t = (WnsCmdGetTestSpeedIpListRsp) o;
		// Compares the two lists as whole values through JceUtil.
		return (JceUtil.equals(this.test_ip_info, t.test_ip_info));
	}

	public ArrayList<WnsSpeedTestIpInfo> getTest_ip_info() {
		return test_ip_info;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public void readFrom(JceInputStream _is) {
		// The null check builds the template once; its single entry supplies the element type for
		// the list read.
		if (cache_test_ip_info == null) {
			cache_test_ip_info = new ArrayList<WnsSpeedTestIpInfo>();
			WnsSpeedTestIpInfo info = new WnsSpeedTestIpInfo();
			cache_test_ip_info.add(info);

		}
		// Tag 0 is optional, and the unchecked cast relies on the decoder returning a list of the
		// template's element type.
		this.test_ip_info = (ArrayList<WnsSpeedTestIpInfo>) _is.read(
				(Object) cache_test_ip_info, 0, false);
	}

	public void setTest_ip_info(ArrayList<WnsSpeedTestIpInfo> test_ip_info) {
		this.test_ip_info = test_ip_info;
	}

	public void writeTo(JceOutputStream _os) {
		// A null list writes nothing, leaving the response empty on the wire.
		if (this.test_ip_info != null) {
			_os.write(this.test_ip_info, 0);
		}
	}

	public WnsCmdGetTestSpeedIpListRsp(ArrayList<WnsSpeedTestIpInfo> test_ip_info) {
		this.test_ip_info = test_ip_info;
	}

	public String className() {
		return "LANRITIX.WnsCmdGetTestSpeedIpListRsp";
	}
	
	public String fullClassName() {
		return "com.tencent.wns.jce.LANRITIX.WnsCmdGetTestSpeedIpListRsp";
	}
}
