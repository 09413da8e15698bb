/*
 * Response body carrying an anonymous id string, a nested WnsCmdLoginRsp and an extra byte array
 * under JCE tags 0, 1 and 2. readFrom decodes the nested struct against a static WnsCmdLoginRsp
 * template that it builds on first use and that all instances share, then casts the result back to
 * that type.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetAnonymousUidBusiRsp extends JceStruct {

	public String anonymousId = "";

	/**
	 * 密钥
	 */
	public WnsCmdLoginRsp secret_key = null;

	/**
	 * 附加字段
	 */
	public byte extra[] = null;

	public WnsCmdGetAnonymousUidBusiRsp() {
	}

	public void readFrom(JceInputStream _is) {
		this.anonymousId = _is.readString(0, false);
		if (cache_secret_key == null) {
			cache_secret_key = new WnsCmdLoginRsp();
		}
		// The static template guides the decoder on the nested struct's type; tag 1 is optional.
		this.secret_key = (WnsCmdLoginRsp) _is.read(cache_secret_key, 1, false);
		if (cache_extra == null) {
			cache_extra = (new byte[] { 0 });
		}
		this.extra = _is.read(cache_extra, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		// None of the three fields is written when it is null; writeTo has no always-written
		// primitive.
		if (this.anonymousId != null) {
			_os.write(anonymousId, 0);
		}
		if (this.secret_key != null) {
			_os.write(this.secret_key, 1);
		}
		if (this.extra != null) {
			_os.write(this.extra, 2);
		}
	}

	public WnsCmdGetAnonymousUidBusiRsp(String anonymousId,
			WnsCmdLoginRsp secret_key, byte extra[]) {
		this.anonymousId = anonymousId;
		this.secret_key = secret_key;
		this.extra = extra;
	}

	public static WnsCmdLoginRsp cache_secret_key;

	public static byte cache_extra[];
}
