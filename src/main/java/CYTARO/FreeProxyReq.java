/*
 * Serializes one request record to and from the JCE tagged binary format. writeTo emits the fields
 * under tags 0 through 7, and readFrom reads them back under the same tags, so both methods and
 * any peer must agree on each tag number and type. readFrom treats tags 0 to 5 as required. The
 * two byte-array payloads at tags 6 and 7 are optional and are written only when non-null.
 */
package CYTARO;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class FreeProxyReq extends JceStruct {
    public int appid;
    public long wid;
    public String uid;
    public String cmd;
    public int isp;
    public String msg;
    public byte[] buf;
    public byte[] ex_buf;

    static {
        // Loading the class fills both one-byte templates before any readFrom call can use them.
        byte[] bufTemplate = new byte[1];
        bufTemplate[0] = 0;
        cache_buf = bufTemplate;

        byte[] exBufTemplate = new byte[1];
        exBufTemplate[0] = 0;
        cache_ex_buf = exBufTemplate;
    }

    public FreeProxyReq() {
        this.appid = 0;
        this.wid = 0L;
        this.uid = "";
        this.cmd = "";
        this.isp = 0;
        this.msg = "";
        this.buf = null;
        this.ex_buf = null;
    }

    public void readFrom(JceInputStream stream) {
        this.appid = stream.read(this.appid, 0, true);
        this.wid = stream.read(this.wid, 1, true);
        this.uid = stream.readString(2, true);
        this.cmd = stream.readString(3, true);
        this.isp = stream.read(this.isp, 4, true);
        this.msg = stream.readString(5, true);
        // The template only selects the byte-array overload of read; its contents are not copied
        // into the result.
        this.buf = stream.read(cache_buf, 6, false);
        this.ex_buf = stream.read(cache_ex_buf, 7, false);
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.appid, 0);
        stream.write(this.wid, 1);
        stream.write(this.uid, 2);
        stream.write(this.cmd, 3);
        stream.write(this.isp, 4);
        stream.write(this.msg, 5);
        // A null payload is left out of the output entirely, which matches its optional read at
        // tag 6.
        if (this.buf != null) {
            stream.write(this.buf, 6);
        }
        if (this.ex_buf != null) {
            stream.write(this.ex_buf, 7);
        }
    }

    public FreeProxyReq(int appid, long wid, String uid, String cmd, int isp, String msg, byte[] buf, byte[] ex_buf) {
        this.appid = appid;
        this.wid = wid;
        this.uid = uid;
        this.cmd = cmd;
        this.isp = isp;
        this.msg = msg;
        this.buf = buf;
        this.ex_buf = ex_buf;
    }

    public static byte[] cache_buf;
    public static byte[] cache_ex_buf;
}
