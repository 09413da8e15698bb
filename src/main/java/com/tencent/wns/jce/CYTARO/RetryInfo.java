package com.tencent.wns.jce.CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * How often a business request was retried, and the package id the retries share.
 */
public final class RetryInfo extends JceStruct {
	public short Flag = 0;

	public short RetryCnt = 0;

	public long PkgId = 0;

	public RetryInfo() {
	}

	public RetryInfo(short Flag, short RetryCnt, long PkgId) {
		this.Flag = Flag;
		this.RetryCnt = RetryCnt;
		this.PkgId = PkgId;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.Flag, 0);
		_os.write(this.RetryCnt, 1);
		_os.write(this.PkgId, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.Flag = _is.read(this.Flag, 0, false);
		this.RetryCnt = _is.read(this.RetryCnt, 1, false);
		this.PkgId = _is.read(this.PkgId, 2, false);
	}

}
