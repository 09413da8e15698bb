/*
 * Holds an int, a string and a short as a JCE struct with tags 0 to 2, read and written in that
 * order. Unlike the latency struct, every tag is optional on read. writeTo leaves out tag 1 when
 * domain is null, so a null domain is encoded as an absent field.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsSpeedTestIpInfo extends JceStruct implements Cloneable{
	public int ip = 0;
	/**
	 * Starts as an empty string, so a default instance still writes tag 1; only an explicit null
	 * leaves it out.
	 */
	public String domain = "";
	public short port = 0;
	
	public WnsSpeedTestIpInfo(){
		
	}
	
	public WnsSpeedTestIpInfo(int ip, String domain, short port){
		this.ip = ip;
		this.domain = domain;
		this.port = port;
	}

	@Override
	public Object clone(){
		Object o = null;
		try{
			o = super.clone();
		}catch(CloneNotSupportedException e){
		}
		return o;
	}

	@Override
	public void display(StringBuilder _os, int _level){
		JceDisplayer _ds = new JceDisplayer(_os, _level);
		_ds.display(this.ip, "ip");
		_ds.display(this.domain, "domain");
		_ds.display(this.port, "port");
	}

	@Override
	public void displaySimple(StringBuilder _os, int _level){
		JceDisplayer ds = new JceDisplayer(_os, _level);
		ds.displaySimple(this.ip, true);
		ds.displaySimple(this.domain, true);
		ds.displaySimple(this.port, false);
	}

	@Override
	public boolean equals(Object o){
		if(!(o instanceof WnsSpeedTestIpInfo)){
			return false;
		}
		WnsSpeedTestIpInfo other = (WnsSpeedTestIpInfo)o;
		// Fields are compared in tag order, and the first mismatch gives false.
		return (JceUtil.equals(this.ip, other.ip))
				&& (JceUtil.equals(this.domain, other.domain))
				&& (JceUtil.equals(this.port, other.port));
	}
	
	public String getDomain(){
		return this.domain;
	}

	public int getIp(){
		return this.ip;
	}

	public short getPort(){
		return this.port;
	}

	@Override
	public int hashCode(){
		// Returns 0 for every instance after printing a stack trace on each call.
		try{
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void readFrom(JceInputStream _is){
		// Every read is optional, so a stream without tag 0 or 2 keeps the value passed in, which
		// is the current field value.
		this.ip = _is.read(this.ip, 0, false);
		this.domain = _is.readString(1, false);
		this.port = _is.read(this.port, 2, false);
	}

	public void setDomain(String domain){
		this.domain = domain;
	}

	public void setIp(int ip){
		this.ip = ip;
	}

	public void setPort(short port){
		this.port = port;
	}

	@Override
	public void writeTo(JceOutputStream _os){
		_os.write(this.ip, 0);
		// Skipping the write keeps tag 1 out of the stream instead of writing a null.
		if(this.domain != null){
			_os.write(this.domain, 1);
		}
		_os.write(this.port, 2);
	}

	public String className(){
		return "LANRITIX.WnsSpeedTestIpInfo";
	}

	public String fullClassName(){
		return "com.tencent.wns.jce.LANRITIX.WnsSpeedTestIpInfo";
	}

}
