package com.tencent.wns.jce.PUSHAPI;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * A push batch: its messages, the push time and the mark that the ack returns.
 */
public final class Push extends JceStruct {
	public ArrayList<STMsg> vecMsg = null;

	public long ptime = 0;

	public String Mark = "";

	public Push() {
	}

	public Push(ArrayList<STMsg> vecMsg, long ptime, String Mark) {
		this.vecMsg = vecMsg;
		this.ptime = ptime;
		this.Mark = Mark;
	}

	public void writeTo(JceOutputStream _os) {
		if (this.vecMsg != null) {
			_os.write(this.vecMsg, 0);
		}
		_os.write(this.ptime, 1);
		if (this.Mark != null) {
			_os.write(this.Mark, 2);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.vecMsg = (ArrayList<STMsg>) _is.read((Object) cache_vecMsg, 0, false);
		this.ptime = _is.read(this.ptime, 1, false);
		this.Mark = _is.readString(2, false);
	}

	public static ArrayList<STMsg> cache_vecMsg;

	static {
		cache_vecMsg = new ArrayList<STMsg>();
		cache_vecMsg.add(new STMsg());
	}
}
