package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The client's address as the client sees it.
 */
public final class QmfClientIpInfo extends JceStruct {
	public byte IpType = 0;

	public short ClientPort = 0;

	public int ClientIpv4 = 0;

	public byte[] ClientIpv6 = null;

	public QmfClientIpInfo() {
	}

	public QmfClientIpInfo(byte IpType, short ClientPort, int ClientIpv4, byte[] ClientIpv6) {
		this.IpType = IpType;
		this.ClientPort = ClientPort;
		this.ClientIpv4 = ClientIpv4;
		this.ClientIpv6 = ClientIpv6;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.IpType, 0);
		_os.write(this.ClientPort, 1);
		_os.write(this.ClientIpv4, 2);
		if (this.ClientIpv6 != null) {
			_os.write(this.ClientIpv6, 3);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.IpType = _is.read(this.IpType, 0, false);
		this.ClientPort = _is.read(this.ClientPort, 1, false);
		this.ClientIpv4 = _is.read(this.ClientIpv4, 2, false);
		this.ClientIpv6 = _is.read(cache_ClientIpv6, 3, false);
	}

	public static byte[] cache_ClientIpv6;

	static {
		cache_ClientIpv6 = new byte[] { 0 };
	}
}
