/*
 * Holds one token's type, raw bytes and expiry time under JCE tags 0, 1 and 2. type starts at -1
 * rather than 0, so an instance that was never filled still carries a negative type.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class TokenInfo extends JceStruct {

	/**
	 * token的类型
	 */
	public int type = -1;

	/**
	 * token的内容
	 */
	public byte[] token = null;

	/**
	 * token的过期时间
	 */
	public long expire_in = 0;

	public TokenInfo() {
	}

	public void readFrom(JceInputStream _is) {
		this.type = _is.read(this.type, 0, false);
		// The shared one-byte cache_token array is passed only as the type template for the tag-1
		// byte-array read.
		this.token = _is.read(cache_token, 1, false);
		this.expire_in = _is.read(this.expire_in, 2, false);
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.type, 0);
		// A null token writes no tag 1, so a reader sees that field as absent.
		if (this.token != null) {
			_os.write(this.token, 1);
		}
		_os.write(this.expire_in, 2);
	}

	public TokenInfo(int type, byte[] token, long expire_in) {
		this.type = type;
		this.token = token;
		this.expire_in = expire_in;
	}

	public static byte[] cache_token;

	static {
		cache_token = new byte[1];
		cache_token[0] = 0;
	}
}
