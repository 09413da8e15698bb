package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The body of a downstream packet. Seq matches the request it answers; an unknown Seq marks a push.
 */
public final class QmfDownstream extends JceStruct {
	public int Seq = 0;

	public long Uin = 0;

	public int WnsCode = 0;

	public String WnsErrorMsg = "";

	public int BizCode = 0;

	public String ServiceCmd = "";

	public byte[] BusiBuff = null;

	public byte[] Extra = null;

	public QmfDownstream() {
	}

	public QmfDownstream(int Seq, long Uin, int WnsCode, String WnsErrorMsg, int BizCode, String ServiceCmd, byte[] BusiBuff, byte[] Extra) {
		this.Seq = Seq;
		this.Uin = Uin;
		this.WnsCode = WnsCode;
		this.WnsErrorMsg = WnsErrorMsg;
		this.BizCode = BizCode;
		this.ServiceCmd = ServiceCmd;
		this.BusiBuff = BusiBuff;
		this.Extra = Extra;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.Seq, 0);
		_os.write(this.Uin, 1);
		_os.write(this.WnsCode, 2);
		if (this.WnsErrorMsg != null) {
			_os.write(this.WnsErrorMsg, 3);
		}
		_os.write(this.BizCode, 4);
		if (this.ServiceCmd != null) {
			_os.write(this.ServiceCmd, 5);
		}
		if (this.BusiBuff != null) {
			_os.write(this.BusiBuff, 6);
		}
		if (this.Extra != null) {
			_os.write(this.Extra, 7);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.Seq = _is.read(this.Seq, 0, false);
		this.Uin = _is.read(this.Uin, 1, false);
		this.WnsCode = _is.read(this.WnsCode, 2, false);
		this.WnsErrorMsg = _is.readString(3, false);
		this.BizCode = _is.read(this.BizCode, 4, false);
		this.ServiceCmd = _is.readString(5, false);
		this.BusiBuff = _is.read(cache_BusiBuff, 6, false);
		this.Extra = _is.read(cache_Extra, 7, false);
	}

	public static byte[] cache_BusiBuff;
	public static byte[] cache_Extra;

	static {
		cache_BusiBuff = new byte[] { 0 };
		cache_Extra = new byte[] { 0 };
	}
}
