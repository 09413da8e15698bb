/*
 * Carries a single optional byte array under JCE tag 0; readFrom fills it and writeTo emits it
 * only when set.
 */
package LANRITIX;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class WnsCmdGetAnonyUidExtraRsp extends JceStruct {
    public byte[] public_serverkey;

    public WnsCmdGetAnonyUidExtraRsp() {
        this.public_serverkey = null;
    }

    public void readFrom(JceInputStream stream) {
        // The shared template is created on the first read and then reused by every instance.
        if (cache_public_serverkey == null) {
            byte[] keyTemplate = new byte[1];
            keyTemplate[0] = 0;
            cache_public_serverkey = keyTemplate;
        }
        this.public_serverkey = stream.read(cache_public_serverkey, 0, false);
    }

    public void writeTo(JceOutputStream stream) {
        // Nothing is written for a null key, so the output can be empty.
        if (this.public_serverkey != null) {
            stream.write(this.public_serverkey, 0);
        }
    }

    public WnsCmdGetAnonyUidExtraRsp(byte[] public_serverkey) {
        this.public_serverkey = public_serverkey;
    }

    public static byte[] cache_public_serverkey;
}
