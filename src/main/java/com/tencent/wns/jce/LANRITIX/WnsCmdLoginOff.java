/*
 * Wraps a logoff message that holds a byte-array UID under tag 0 and a string sUID under tag 1,
 * and reads or writes it in JCE tagged form. Both tags are optional on read. writeTo skips either
 * one when it is null, so an instance with both fields null encodes to nothing. A lazily created
 * static one-byte array is passed to the stream as the template for tag 0; the usual display,
 * equals, clone and hashCode helpers sit alongside.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdLoginOff extends JceStruct implements Cloneable {

	public byte[] UID = null;
	public String sUID = "";

	public WnsCmdLoginOff() {
	}

	public WnsCmdLoginOff(byte[] UID, String sUID) {
		this.UID = UID;
		this.sUID = sUID;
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
		return "LANRITIX.WnsCmdLoginOff";
	}

	public String fullClassName() {
		return "com.tencent.wns.jce.LANRITIX.WnsCmdLoginOff";
	}

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.UID, "UID");
		_ds.display(this.sUID, "sUID");
	}

	@Override
	public void displaySimple(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.displaySimple(this.UID, true);
		_ds.displaySimple(this.sUID, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WnsCmdLoginOff)) {
			return false;
		}
		WnsCmdLoginOff other = (WnsCmdLoginOff) o;
		return JceUtil.equals(this.UID, other.UID)
				&& JceUtil.equals(this.sUID, other.sUID);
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

		// Created only on the first decode and then shared by every later one.
		if (cache_UID == null) {
			cache_UID = new byte[1];
			cache_UID[0] = 0;
		}
		this.UID = _is.read(cache_UID, 0, false);

		this.sUID = _is.readString(1, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.UID != null) {
			_os.write(this.UID, 0);
		}

		if (this.sUID != null) {
			_os.write(this.sUID, 1);
		}
	}

	public byte[] getUID() {
		return UID;
	}

	public void setUID(byte[] UID) {
		this.UID = UID;
	}

	public String getSUID() {
		return sUID;
	}

	public void setSUID(String sUID) {
		this.sUID = sUID;
	}

	public static byte[] cache_UID;
}
