/*
 * Request for a speed-test IP list carrying a single apn byte under JCE tag 0, with JceDisplayer
 * output, equality on that byte and a shallow clone.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdGetTestSpeedIpListReq extends JceStruct implements Cloneable {

	public byte apn = 0;

	public WnsCmdGetTestSpeedIpListReq() {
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
		_ds.display(this.apn, "apn");
	}

	public void displaySimple(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		// There is only one field, so the separator flag is false.
		_ds.displaySimple(this.apn, false);
	}

	public boolean equals(Object o) {
		if (!(o instanceof WnsCmdGetTestSpeedIpListReq)) {
			return false;
		}

		WnsCmdGetTestSpeedIpListReq t = (WnsCmdGetTestSpeedIpListReq) o;
		// Equality rests on the single apn byte.
		return (JceUtil.equals(this.apn, t.apn));
	}

	public byte getApn() {
		return apn;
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
		// Unlike the optional reads elsewhere in this package, tag 0 is required (true), so the
		// stream is asked to treat a missing tag as an error rather than keep apn's current value.
		this.apn = _is.read(this.apn, 0, true);
	}

	public void setApn(byte apn) {
		this.apn = apn;
	}

	public void writeTo(JceOutputStream _os) {
		// Always writes tag 0, which matches the required read above.
		_os.write(this.apn, 0);
	}

	public WnsCmdGetTestSpeedIpListReq(byte apn) {
		this.apn = apn;
	}

	public String className() {
		return "LANRITIX.WnsCmdGetTestSpeedIpListReq";
	}
	
	public String fullClassName() {
		return "com.tencent.wns.jce.LANRITIX.WnsCmdGetTestSpeedIpListReq";
	}
}
