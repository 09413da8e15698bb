package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Response carrying an int8 (single byte) value after one leading byte.
 * cmd: 390(0x186)
 */
public class Int8Response extends BasePacket {
    /** Field: single-byte integer value at offset 1 */
    /* [int8] */
    public int _value_1;

    public Int8Response() {
        cmd = (390);
    }

    /**
     * Check the parsed field.
     *
     * @return true if field equals (1), false otherwise
     */
    public boolean get_bool() {
        return _value_1 == 1;
    }

    /**
     * Parse the packet and extract the field.
     *
     * Expects at least 2 bytes in buffer.
     */
    @Override
    public Boolean parse() {
        if (body_len < (2)) {
            return false;
        }
        // Byte 0 is skipped and the value is read from byte 1. A short body leaves _value_1
        // unchanged, which is 0 on a new instance, so get_bool returns false.
        int pos = body_offset;

        // Header 1
        pos += 1;
        _value_1 = util.buf_to_int8(buf, pos);
        pos += 1;
        return true;
    }
}
