package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Holds two uint16 fields at the start of the body.
 * cmd: 379(0x17B)
 */
public class Int16PairResponse extends BasePacket {
    /** first uint16 field, offset body_offset..body_offset+1 */
    /* [uint16] */
    public int get_first_int16() {
        // Both getters need all 4 bytes and return 0 on a shorter body, so a returned 0 cannot be
        // told apart from a real zero value.
        if (body_len < 4) return 0;
        return (util.buf_to_int16(buf, body_offset));
    }

    public Int16PairResponse() {
        cmd = (379);
    }

    /**
     * parse only checks the length; each getter reads its value from buf on every call.
     */
    @Override
    public Boolean parse() {
        if (body_len < 4) {
            return false;
        }
        return true;
    }

    /** second uint16 field, offset body_offset+2..body_offset+3 */
    /* [uint16] */
    public int get_second_int16() {
        if (body_len < 4) return 0;
        return (util.buf_to_int16(buf, (body_offset + 2)));
    }
}
