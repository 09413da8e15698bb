package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The ticket a request carries: its type and key.
 */
public final class QmfTokenInfo extends JceStruct {
	public int Type = 0;

	public byte[] Key = null;

	public QmfTokenInfo() {
	}

	public QmfTokenInfo(int Type, byte[] Key) {
		this.Type = Type;
		this.Key = Key;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.Type, 0);
		if (this.Key != null) {
			_os.write(this.Key, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.Type = _is.read(this.Type, 0, false);
		this.Key = _is.read(cache_Key, 1, false);
	}

	public static byte[] cache_Key;

	static {
		cache_Key = new byte[] { 0 };
	}

	public byte[] getKey() {
		return Key;
	}

	public void setKey(byte[] key) {
		this.Key = key;
	}
}
