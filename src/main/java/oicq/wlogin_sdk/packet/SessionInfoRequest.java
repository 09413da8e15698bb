package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * A fixed 22-byte request: one uint16 and five uint32 values.
 * cmd: 256(0x100)
 */
public class SessionInfoRequest extends BasePacket {
    /** Packet version */
    public int _version = (1);
    /** Protocol type */
    public int _protocol = (5);
    /** Packet size: 2+4+4+4+4+4 = 22 bytes. */
    public int _size = (22);

    public SessionInfoRequest() {
        cmd = (256);
    }


    /**
     * Encode the request.
     *
     * @param _c Value written as uint32
     * @param _s Value written as uint32
     * @param _t Value written as uint32
     * @param _d Value written as uint32
     * @return Encoded packet bytes
     */
    public byte[] encode(long _c, long _s, int _t, int _d) {
        // Offsets are version 0..1, protocol 2..5, _c 6..9, _s 10..13, _t 14..17 and _d 18..21,
        // totalling the 22 bytes of _size. _c and _s are longs cast to int, so only their low 32
        // bits are written.
        byte[] buff = new byte[(_size)];
        int pos = 0;

        // Version: uint16
        util.int16_to_buf(buff, pos, (_version));
        pos += 2;
        // Protocol type: uint32
        util.int32_to_buf(buff, pos, (_protocol));
        pos += 4;
        // _c: uint32
        util.int32_to_buf(buff, pos, (int) _c);
        pos += 4;
        // _s: uint32
        util.int32_to_buf(buff, pos, (int) _s);
        pos += 4;
        // _t: uint32
        util.int32_to_buf(buff, pos, (_t));
        pos += 4;
        // _d: uint32
        util.int32_to_buf(buff, pos, (_d));
        pos += 4;

        write_head(cmd);
        write_body(buff, _size);
        update_length();
        return get_bytes();
    }
}
