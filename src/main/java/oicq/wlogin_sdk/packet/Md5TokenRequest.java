package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.MD5;
import oicq.wlogin_sdk.tools.util;

/**
 * Sends a 16-byte token derived from a string and a 64-bit value:
 * the MD5 of the string, followed by the value, is hashed again.
 * cmd: 388(0x184)
 */
public class Md5TokenRequest extends BasePacket {
    /** Parsed key*/
    public byte[] parsed_md5 = (new byte[] { });

    public Md5TokenRequest() {
        cmd = (388);
    }

    /**
     * Parse response key
     * Expects 16 bytes.
     */
    @Override
    public Boolean parse() {
        // Only the first 16 bytes are copied. A short body leaves the previous key in place.
        if (body_len < 16) {
            return false;
        }
        this.parsed_md5 = new byte[16];
        System.arraycopy(buf, body_offset, this.parsed_md5, 0,16);
        return true;
    }

    /**
     * Encode a string and a 64-bit value to a 16-byte token.
     */
    public byte[] encode(long uin, String token) {

        // Append 64-bit value to MD5 hash
        byte[] token_bytes = MD5.toMD5Byte(token);

        // MD5 gives a 16-byte digest, so buff is 24 bytes: the digest, then the 8-byte value. That
        // buffer is hashed again, so the body is always 16 bytes.
        byte[] buff = new byte[(token_bytes.length + 8)];

        int pos = 0;
        System.arraycopy(token_bytes, pos, buff, pos, (token_bytes.length));
        pos += (token_bytes.length);
        util.int64_to_buf((byte[])buff, (pos), ((long)uin));
        pos += 8;

        buff = MD5.toMD5Byte(buff);
        write_head(cmd);
        write_body(buff, buff.length);
        update_length();
        return get_bytes();
    }

}
