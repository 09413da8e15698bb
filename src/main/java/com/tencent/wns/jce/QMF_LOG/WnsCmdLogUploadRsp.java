/*
 * Response struct with a time and a status integer, encoded in JCE under tags 0 and 1; readFrom
 * requires both tags and writeTo always writes both.
 */
package com.tencent.wns.jce.QMF_LOG;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdLogUploadRsp extends JceStruct {

    public WnsCmdLogUploadRsp() {
        time = 0;
        status = 0;
    }

    public void readFrom(JceInputStream _is) {
        time = _is.read(time, 0, true);

        status = _is.read(status, 1, true);
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(time, 0);

        _os.write(status, 1);
    }

    public WnsCmdLogUploadRsp(int time, int status) {
        this.time = time;
        this.status = status;
    }

    public int time;

    public int status;
}
