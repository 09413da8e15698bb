/*
 * Defines a login request of four fields: two byte arrays under tags 0 and 1, an int flag under
 * tag 2 and a string sUID under tag 3. It converts them to and from JCE tagged binary. Decoding
 * treats every tag as optional and uses two lazily built static one-byte arrays as templates for
 * the array tags. Encoding writes flag unconditionally and each reference field only when it is
 * non-null.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsCmdLoginReq extends JceStruct implements Cloneable {

	public byte[] UID = null;
	public byte[] devicetoken = null;
	public int flag = 0;
	public String sUID = "";

	public WnsCmdLoginReq() {
	}

	public WnsCmdLoginReq(byte[] UID, byte[] devicetoken, int flag, String sUID) {
		this.UID = UID;
		this.devicetoken = devicetoken;
		this.flag = flag;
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
		return "LANRITIX.WnsCmdLoginReq";
	}

	public String fullClassName() {
		return "com.tencent.wns.jce.LANRITIX.WnsCmdLoginReq";
	}

	@Override
	public void display(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.display(this.UID, "UID");
		_ds.display(this.devicetoken, "devicetoken");
		_ds.display(this.flag, "flag");
		_ds.display(this.sUID, "sUID");
	}

	@Override
	public void displaySimple(StringBuilder sb, int l) {
		JceDisplayer _ds = new JceDisplayer(sb, l);
		_ds.displaySimple(this.UID, true);
		_ds.displaySimple(this.devicetoken, true);
		_ds.displaySimple(this.flag, true);
		_ds.displaySimple(this.sUID, false);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WnsCmdLoginReq)) {
			return false;
		}
		WnsCmdLoginReq other = (WnsCmdLoginReq) o;
		return JceUtil.equals(this.UID, other.UID)
				&& JceUtil.equals(this.devicetoken,
						other.devicetoken)
				&& JceUtil.equals(this.flag, other.flag)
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

		if (cache_UID == null) {
			cache_UID = new byte[1];
			cache_UID[0] = 0;
		}
		this.UID = _is.read(cache_UID, 0, false);

		// Follows the same lazy pattern as cache_UID: one shared placeholder array, built on the
		// first decode.
		if (cache_devicetoken == null) {
			cache_devicetoken = new byte[1];
			cache_devicetoken[0] = 0;
		}
		this.devicetoken = _is.read(cache_devicetoken, 1, false);

		// The current flag is the fallback kept when tag 2 is missing.
		this.flag = _is.read(this.flag, 2, false);

		this.sUID = _is.readString(3, false);
	}

	public void writeTo(JceOutputStream _os) {
		if (this.UID != null) {
			_os.write(this.UID, 0);
		}

		if (this.devicetoken != null) {
			_os.write(this.devicetoken, 1);
		}

		_os.write(this.flag, 2);

		if (this.sUID != null) {
			_os.write(this.sUID, 3);
		}
	}

	public byte[] getUID() {
		return UID;
	}

	public void setUID(byte[] UID) {
		this.UID = UID;
	}

	public byte[] getDevicetoken() {
		return devicetoken;
	}

	public void setDevicetoken(byte[] devicetoken) {
		this.devicetoken = devicetoken;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getSUID() {
		return sUID;
	}

	public void setSUID(String sUID) {
		this.sUID = sUID;
	}

	public static byte[] cache_UID;
	public static byte[] cache_devicetoken;
}
