package CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * How the business body is compressed, up and down.
 */
public final class QmfBusiControl extends JceStruct {
	public int compFlag = 0;

	public int lenBeforeComp = 0;

	public int rspCompFlag = 0;

	public boolean noexit = false;

	public QmfBusiControl() {
	}

	public QmfBusiControl(int compFlag, int lenBeforeComp, int rspCompFlag, boolean noexit) {
		this.compFlag = compFlag;
		this.lenBeforeComp = lenBeforeComp;
		this.rspCompFlag = rspCompFlag;
		this.noexit = noexit;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.compFlag, 0);
		_os.write(this.lenBeforeComp, 1);
		_os.write(this.rspCompFlag, 2);
		_os.write(this.noexit, 3);
	}

	public void readFrom(JceInputStream _is) {
		this.compFlag = _is.read(this.compFlag, 0, false);
		this.lenBeforeComp = _is.read(this.lenBeforeComp, 1, false);
		this.rspCompFlag = _is.read(this.rspCompFlag, 2, false);
		this.noexit = _is.read(this.noexit, 3, false);
	}

}
