package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The answer to a push batch: the ticket key, the account, the batch mark and the ack flag.
 */
public final class PushRsp extends JceStruct {
	public byte[] sKey = null;

	public long uin = 0;

	public String Mark = "";

	public byte flag = 0;

	public String sKeyStr = "";

	public PushRsp() {
	}

	public PushRsp(byte[] sKey, long uin, String Mark, byte flag, String sKeyStr) {
		this.sKey = sKey;
		this.uin = uin;
		this.Mark = Mark;
		this.flag = flag;
		this.sKeyStr = sKeyStr;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.sKey != null) {
			_os.write(this.sKey, 0);
		}
		_os.write(this.uin, 1);
		if (this.Mark != null) {
			_os.write(this.Mark, 2);
		}
		_os.write(this.flag, 3);
		if (this.sKeyStr != null) {
			_os.write(this.sKeyStr, 4);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.sKey = _is.read(cache_sKey, 0, false);
		this.uin = _is.read(this.uin, 1, false);
		this.Mark = _is.readString(2, false);
		this.flag = _is.read(this.flag, 3, false);
		this.sKeyStr = _is.readString(4, false);
	}

	public static byte[] cache_sKey;

	static {
		cache_sKey = new byte[] { 0 };
	}
}
