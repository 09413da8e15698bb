package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The ack of a push.
 */
public final class PushAckReq extends JceStruct {
	public String strKey = "";

	public int nProtocol = 0;

	public long seq = 0;

	public String pushBuff = "";

	public byte netType = 0;

	public PushAckReq() {
	}

	public PushAckReq(String strKey, int nProtocol, long seq, String pushBuff, byte netType) {
		this.strKey = strKey;
		this.nProtocol = nProtocol;
		this.seq = seq;
		this.pushBuff = pushBuff;
		this.netType = netType;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.strKey != null) {
			_os.write(this.strKey, 0);
		}
		_os.write(this.nProtocol, 1);
		_os.write(this.seq, 2);
		if (this.pushBuff != null) {
			_os.write(this.pushBuff, 3);
		}
		_os.write(this.netType, 4);
	}

	public void readFrom(JceInputStream _is) {
		this.strKey = _is.readString(0, false);
		this.nProtocol = _is.read(this.nProtocol, 1, false);
		this.seq = _is.read(this.seq, 2, false);
		this.pushBuff = _is.readString(3, false);
		this.netType = _is.read(this.netType, 4, false);
	}

}
