package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * The frame of a wlogin field: a 2-byte cmd and a 2-byte body length, then the body. A request
 * writes it with write_head, write_body and update_length; a response is read with get_packet,
 * which points body_offset and body_len at the body and calls parse.
 */
public class BasePacket {
    public static final int HEAD_LEN = 4;

    public int cmd = 0;
    public byte[] buf = new byte[HEAD_LEN];
    public int body_offset = HEAD_LEN;
    public int body_len = 0;
    protected int pos = 0;

    public void write_head(int cmd) {
        buf = new byte[HEAD_LEN];
        util.int16_to_buf(buf, 0, cmd);
        pos = HEAD_LEN;
        body_len = 0;
    }

    public void write_body(byte[] body, int len) {
        byte[] grown = new byte[pos + len];
        System.arraycopy(buf, 0, grown, 0, pos);
        System.arraycopy(body, 0, grown, pos, len);
        buf = grown;
        pos += len;
        body_len += len;
    }

    public void update_length() {
        util.int16_to_buf(buf, 2, body_len);
    }

    public byte[] get_bytes() {
        byte[] out = new byte[pos];
        System.arraycopy(buf, 0, out, 0, pos);
        return out;
    }

    /** Reads the field at offset of data; false when it is short or holds another cmd. */
    public Boolean get_packet(byte[] data, int offset) {
        if (data == null || data.length < offset + HEAD_LEN || util.buf_to_int16(data, offset) != cmd) {
            return false;
        }
        body_len = util.buf_to_int16(data, offset + 2);
        if (data.length < offset + HEAD_LEN + body_len) {
            return false;
        }
        buf = data;
        body_offset = offset + HEAD_LEN;
        return parse();
    }

    /** The length of the bytes, at most max. */
    public static int clamp_len(byte[] bytes, int max) {
        return Math.min(bytes.length, max);
    }

    public Boolean parse() {
        return true;
    }
}
