/*
 * Holds three one-byte connection settings (IP-stack preference, network type and a background
 * flag) and converts them to and from the JCE tagged binary format, using tags 0, 1 and 2 in both
 * readFrom and writeTo. It also prints itself through JceDisplayer, compares field by field and
 * makes a shallow clone. Each tag number in readFrom must match the one in writeTo, because a peer
 * finds every value by its tag rather than by its position.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class SdkConnMgrInfo extends JceStruct implements Cloneable {

	/**
	 * IP栈偏好。
	 */
	public byte ip_principle = 0;

	/**
	 * 网络类型。
	 */
	public byte apn_type = 0;

	/**
	 * 是否为后台。
	 */
	public byte is_bgd = 0;

	public SdkConnMgrInfo() {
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
		_ds.display(this.ip_principle, "ip_principle");
		_ds.display(this.apn_type, "apn_type");
		_ds.display(this.is_bgd, "is_bgd");
	}

	public void displaySimple(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		// Every call except the last passes true, so a separator follows each value except is_bgd;
		// keep that pattern if fields are added or reordered.
		_ds.displaySimple(this.ip_principle, true);
		_ds.displaySimple(this.apn_type, true);
		_ds.displaySimple(this.is_bgd, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof SdkConnMgrInfo)) {
			return false;
		}

		SdkConnMgrInfo t = (SdkConnMgrInfo) o;
		// All three bytes take part, so two instances that differ only in is_bgd are not equal.
		return (JceUtil.equals(this.ip_principle, t.ip_principle)
				&& JceUtil.equals(this.apn_type, t.apn_type) && JceUtil
					.equals(this.is_bgd, t.is_bgd));
	}

	public byte getApn_type() {
		return apn_type;
	}

	public byte getIp_principle() {
		return ip_principle;
	}

	public byte getIs_bgd() {
		return is_bgd;
	}

	public int hashCode() {
		try {
			throw new Exception("Need define key first!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Every tag is optional, and each read is given the field's current value as the one to keep
	 * when the tag is absent (0 on a freshly built instance).
	 */
	public void readFrom(JceInputStream _is) {
		this.ip_principle = _is.read(this.ip_principle, 0, false);
		this.apn_type = _is.read(this.apn_type, 1, false);
		this.is_bgd = _is.read(this.is_bgd, 2, false);
	}

	public void setApn_type(byte apn_type) {
		this.apn_type = apn_type;
	}

	public void setIp_principle(byte ip_principle) {
		this.ip_principle = ip_principle;
	}

	public void setIs_bgd(byte is_bgd) {
		this.is_bgd = is_bgd;
	}

	public void writeTo(JceOutputStream _os) {
		// Bytes are primitives, so all three tags are always written, in ascending tag order.
		_os.write(this.ip_principle, 0);
		_os.write(this.apn_type, 1);
		_os.write(this.is_bgd, 2);
	}

	public SdkConnMgrInfo(byte ip_principle, byte apn_type, byte is_bgd) {
		this.ip_principle = ip_principle;
		this.apn_type = apn_type;
		this.is_bgd = is_bgd;
	}

	public String className() {
		// The short name keeps the LANRITIX prefix; both name strings are literals and must be
		// edited by hand if the class or package is renamed.
		return "LANRITIX.SdkConnMgrInfo";
	}
	
	public String fullClassName() {
		return "com.tencent.wns.jce.LANRITIX.SdkConnMgrInfo";
	}
}
