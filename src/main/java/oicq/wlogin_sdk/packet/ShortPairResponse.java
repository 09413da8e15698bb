package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * One leading byte followed by two uint16 fields.
 * first uint16 at offset body_offset+1..body_offset+2,
 * second uint16 at offset body_offset+3..body_offset+4.
 * cmd: 386(0x182)
 */
public class ShortPairResponse extends BasePacket {
    /** first uint16 field, offset body_offset+1..body_offset+2 */
    /* [uint16] */
    public int first = (0);
    /** second uint16 field, offset body_offset+3..body_offset+4 */
    /* [uint16] */
    public int second = (0);

    public ShortPairResponse() {
        cmd = (386);
    }

    @Override
    public Boolean parse() {
        // The 5 bytes are one leading byte, which is skipped, and then the two uint16 values at
        // offsets 1 and 3.
        if (body_len < 5) {
            return false;
        }
        first = util.buf_to_int16(buf, body_offset + 1);
        second = util.buf_to_int16(buf, body_offset + 1 + 2);
        return true;
    }

    public int get_first() {
        return first;
    }

    public int get_second() {
        return second;
    }
}
