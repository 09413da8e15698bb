/*
 * Holds four long values as a JCE struct and moves them to and from the JCE wire format, using
 * tags 0 to 3 in declaration order. writeTo and readFrom must give each field the same tag, or
 * encoded data lands in the wrong field. display and displaySimple render the same four fields as
 * text, and equals compares them one by one.
 */
package com.tencent.wns.jce.LANRITIX;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class WnsSpeedLatencyInfo extends JceStruct implements Cloneable{
	public long conect = 0L;
	public long upstream = 0L;
	public long downstram = 0L;
	public long accepy = 0L;
	
	/**
	 * Leaves all four fields at 0, which is the state readFrom starts from before it fills them.
	 */
	public WnsSpeedLatencyInfo(){
		
	}
	
	public WnsSpeedLatencyInfo(long conect, long upstream, long downstram, long accepy){
		this.conect = conect;
		this.upstream = upstream;
		this.downstram = downstram;
		this.accepy = accepy;
	}

	@Override
	public Object clone(){
		// The copy comes from super.clone; if that throws CloneNotSupportedException, the method
		// returns null instead of failing.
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
		_ds.display(this.conect, "conect");
		_ds.display(this.upstream, "upstream");
		_ds.display(this.downstram, "downstram");
		_ds.display(this.accepy, "accepy");
	}
	
	@Override
	public void displaySimple(StringBuilder _os, int _level){
		JceDisplayer ds = new JceDisplayer(_os, _level);
		// The boolean asks for a separator after the value, so only the last field passes false.
		ds.displaySimple(this.conect, true);
		ds.displaySimple(this.upstream, true);
		ds.displaySimple(this.downstram, true);
		ds.displaySimple(this.accepy, false);
	}

	@Override
	public boolean equals(Object o){
	// A null argument fails the instanceof test and gives false here.
	if(!(o instanceof WnsSpeedLatencyInfo)){
		return false;
	}
	WnsSpeedLatencyInfo other = (WnsSpeedLatencyInfo)o;
	return (JceUtil.equals(this.conect, other.conect))
		&& (JceUtil.equals(this.upstream, other.upstream))
		&& (JceUtil.equals(this.downstram, other.downstram))
		&& (JceUtil.equals(this.accepy, other.accepy));
	}

	public String className(){
		return "LANRITIX.WnsSpeedLatencyInfo";
	}

	public String fullClassName(){
		return "com.tencent.wns.jce.LANRITIX.WnsSpeedLatencyInfo";
	}

	public long getAccepy(){
		return this.accepy;
	}

	public long getConect(){
		return this.conect;
	}

	public long getDownstram(){
		return this.downstram;
	}

	public long getUpstream(){
		return this.upstream;
	}

	@Override
	public int hashCode(){
		try{
			// Every instance hashes to 0, and each call prints a stack trace; equal objects
			// therefore still have equal hashes.
			throw new Exception("Need define key first!");
		}catch(Exception e){
			e.printStackTrace();
		}
	        return 0;
	}

	@Override
	public void readFrom(JceInputStream _is){
		// Each tag is read as required, and the current field value is passed in as the type and
		// default for the read.
		this.conect = _is.read(this.conect, 0, true);
		this.upstream = _is.read(this.upstream, 1, true);
		this.downstram = _is.read(this.downstram, 2, true);
		this.accepy = _is.read(this.accepy, 3, true);
	}

	public void setAccepy(long accepy){
		this.accepy = accepy;
	}

	public void setConect(long conect){
		this.conect = conect;
	}

	public void setDownstram(long downstram){
		this.downstram = downstram;
	}

	public void setUpstream(long upstream){
		this.upstream = upstream;
	}

	@Override
	public void writeTo(JceOutputStream _os){
		_os.write(this.conect, 0);
		_os.write(this.upstream, 1);
		_os.write(this.downstram, 2);
		_os.write(this.accepy, 3);
	}

}
