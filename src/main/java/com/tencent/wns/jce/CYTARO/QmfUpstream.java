package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import CYTARO.QmfBusiControl;

/**
 * The body of an upstream packet: the request's seq, app, account, command, token and business bytes. Fields keep their tags 0 to 15.
 */
public final class QmfUpstream extends JceStruct {
	public int Seq = 0;

	public int Appid = 0;

	public long Uin = 0;

	public String sUID = "";

	public String ServiceCmd = "";

	public String DeviceInfo = "";

	public QmfTokenInfo Token = null;

	public QmfClientIpInfo IpInfo = null;

	public byte[] BusiBuff = null;

	public byte[] Extra = null;

	public int Flag = 0;

	public long sessionID = 0;

	public RetryInfo retryinfo = null;

	public QmfBusiControl busiControl = null;

	public String Qua = "";

	public String trpcTraceInfo = "";

	public QmfUpstream() {
	}

	public QmfUpstream(int Seq, int Appid, long Uin, String sUID, String ServiceCmd, String DeviceInfo, QmfTokenInfo Token, QmfClientIpInfo IpInfo, byte[] BusiBuff, byte[] Extra, int Flag, long sessionID, RetryInfo retryinfo, QmfBusiControl busiControl, String Qua, String trpcTraceInfo) {
		this.Seq = Seq;
		this.Appid = Appid;
		this.Uin = Uin;
		this.sUID = sUID;
		this.ServiceCmd = ServiceCmd;
		this.DeviceInfo = DeviceInfo;
		this.Token = Token;
		this.IpInfo = IpInfo;
		this.BusiBuff = BusiBuff;
		this.Extra = Extra;
		this.Flag = Flag;
		this.sessionID = sessionID;
		this.retryinfo = retryinfo;
		this.busiControl = busiControl;
		this.Qua = Qua;
		this.trpcTraceInfo = trpcTraceInfo;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.Seq, 0);
		_os.write(this.Appid, 1);
		_os.write(this.Uin, 2);
		if (this.sUID != null) {
			_os.write(this.sUID, 3);
		}
		if (this.ServiceCmd != null) {
			_os.write(this.ServiceCmd, 4);
		}
		if (this.DeviceInfo != null) {
			_os.write(this.DeviceInfo, 5);
		}
		if (this.Token != null) {
			_os.write(this.Token, 6);
		}
		if (this.IpInfo != null) {
			_os.write(this.IpInfo, 7);
		}
		if (this.BusiBuff != null) {
			_os.write(this.BusiBuff, 8);
		}
		if (this.Extra != null) {
			_os.write(this.Extra, 9);
		}
		_os.write(this.Flag, 10);
		_os.write(this.sessionID, 11);
		if (this.retryinfo != null) {
			_os.write(this.retryinfo, 12);
		}
		if (this.busiControl != null) {
			_os.write(this.busiControl, 13);
		}
		if (this.Qua != null) {
			_os.write(this.Qua, 14);
		}
		if (this.trpcTraceInfo != null) {
			_os.write(this.trpcTraceInfo, 15);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.Seq = _is.read(this.Seq, 0, false);
		this.Appid = _is.read(this.Appid, 1, false);
		this.Uin = _is.read(this.Uin, 2, false);
		this.sUID = _is.readString(3, false);
		this.ServiceCmd = _is.readString(4, false);
		this.DeviceInfo = _is.readString(5, false);
		this.Token = (QmfTokenInfo) _is.read(cache_Token, 6, false);
		this.IpInfo = (QmfClientIpInfo) _is.read(cache_IpInfo, 7, false);
		this.BusiBuff = _is.read(cache_BusiBuff, 8, false);
		this.Extra = _is.read(cache_Extra, 9, false);
		this.Flag = _is.read(this.Flag, 10, false);
		this.sessionID = _is.read(this.sessionID, 11, false);
		this.retryinfo = (RetryInfo) _is.read(cache_retryinfo, 12, false);
		this.busiControl = (QmfBusiControl) _is.read(cache_busiControl, 13, false);
		this.Qua = _is.readString(14, false);
		this.trpcTraceInfo = _is.readString(15, false);
	}

	public static QmfTokenInfo cache_Token;
	public static QmfClientIpInfo cache_IpInfo;
	public static byte[] cache_BusiBuff;
	public static byte[] cache_Extra;
	public static RetryInfo cache_retryinfo;
	public static QmfBusiControl cache_busiControl;

	static {
		cache_Token = new QmfTokenInfo();
		cache_IpInfo = new QmfClientIpInfo();
		cache_BusiBuff = new byte[] { 0 };
		cache_Extra = new byte[] { 0 };
		cache_retryinfo = new RetryInfo();
		cache_busiControl = new QmfBusiControl();
	}
}
