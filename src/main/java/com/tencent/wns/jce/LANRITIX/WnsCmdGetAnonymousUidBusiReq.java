/*
 * Request body holding a client key byte array, an extra byte array and a keyfail byte, encoded
 * under JCE tags 0, 1 and 2. readFrom creates one-byte static arrays on first use and passes them
 * as templates for the byte-array reads; every instance shares them.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetAnonymousUidBusiReq extends JceStruct {

	public byte public_clientkey[] = null;

	public byte extra[] = null;

	public byte keyfail = 0;

	public WnsCmdGetAnonymousUidBusiReq() {
	}

	public void readFrom(JceInputStream _is) {
		if (cache_public_clientkey == null) {
			cache_public_clientkey = (new byte[] { 0 });
		}
		// Tags 0 and 1 are optional; the static array tells the stream only that a byte array is
		// expected.
		this.public_clientkey = _is.read(cache_public_clientkey, 0, false);
		if (cache_extra == null) {
			cache_extra = (new byte[] { 0 });
		}
		this.extra = _is.read(cache_extra, 1, false);
		this.keyfail = _is.read(this.keyfail, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		// A null array is left out of the output, while keyfail is always written under tag 2.
		if (this.public_clientkey != null) {
			_os.write(this.public_clientkey, 0);
		}
		if (this.extra != null) {
			_os.write(this.extra, 1);
		}
		_os.write(this.keyfail, 2);
	}

	public WnsCmdGetAnonymousUidBusiReq(byte public_clientkey[], byte extra[],
			byte keyfail) {
		this.public_clientkey = public_clientkey;
		this.extra = extra;
		this.keyfail = keyfail;
	}

	public static byte cache_public_clientkey[];

	public static byte cache_extra[];
}
