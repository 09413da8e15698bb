package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Fixed-size request: version, app id, two uins, a value, a type and a trailing zero.
 * cmd: 24(0x18)
 */
public class LoginHeaderRequest extends BasePacket {
    /** Packet size: 2+4+4+4+4+2+2 = 22 bytes. */
    public int _size = (22);
    public int _version = (1);
    public int _app_id = (1536);

    public LoginHeaderRequest() {
        cmd = (24);
    }

    /**
     * Encode the header into a byte buffer.
     *
     * @param uin_1 First uin, written as uint32
     * @param session_key Value written as uint32
     * @param uin_2 Second uin, written as uint32
     * @param type Value written as uint16
     * @return Encoded packet bytes
     */
    public byte[] encode(long uin_1, int session_key, long uin_2, int type) {
        // Fields start at offsets 0, 2, 6, 10, 14, 18 and 20 and end at 22, which must equal
        // _size. The long uins are cast to int, so only their low 32 bits are written.
        byte[] buff = new byte[(_size)];
        int pos = 0;

        // version: uint16
        util.int16_to_buf(buff, pos, (_version));
        pos += 2;
        // app_id: uint32
        util.int32_to_buf(buff, pos, (_app_id));
        pos += 4;
        // uin_1: uint32
        util.int32_to_buf(buff, pos, (int) uin_1);
        pos += 4;
        // session_key: uint32
        util.int32_to_buf(buff, pos, (session_key));
        pos += 4;
        // uin_2: uint32
        util.int32_to_buf(buff, pos, (int) uin_2);
        pos += 4;
        // type: uint16
        util.int16_to_buf(buff, pos, (type));
        pos += 2;
        // trailing zero: uint16
        util.int16_to_buf(buff, pos, (0));
        pos += 2;

        // _size is also the body length handed to write_body, so it has to match the bytes written
        // above.
        write_head(cmd);
        write_body(buff, _size);
        update_length();
        return get_bytes();
    }
}
