package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Holds two length-prefixed byte-array fields.
 * Structure:
 *   - uint16 (2 bytes): first field length F1
 *   - F1 bytes: first field data
 *   - uint16 (2 bytes): second field length F2
 *   - F2 bytes: second field data
 * cmd: 409(0x199)
 */
public class ByteArrayPairResponse extends BasePacket {
    /** First binary field */
    public byte[] _first_bytes = (new byte[] { });
    /** Second binary field */
    public byte[] _second_bytes = (new byte[] { });

    public ByteArrayPairResponse() {
        cmd = (409);
    }

    /**
     * Return the first binary field.
     */
    public byte[] get_first_bytes() {
        // Both getters return the stored arrays themselves, not copies.
        return _first_bytes;
    }

    /**
     * Parse the packet into two byte-array fields.
     */
    @Override
    public Boolean parse() {
        if (body_len < 2) {
            return false;
        }
        // Each check measures from the body start. With F1 = 4 the second prefix is at body bytes
        // 6..7, so 8 bytes are needed to read it and 8 + F2 bytes in all. Two empty fields need 4
        // bytes.
        int pos = body_offset;

        // First uint16 prefix (length F1)
        int field1_len = util.buf_to_int16(buf, pos);
        pos += 2;
        // Check buffer has at least F1 bytes
        if (body_len < (pos - body_offset) + field1_len) {
            return false;
        }
        // Extract first field data
        this._first_bytes = (new byte[(field1_len)]);
        System.arraycopy(buf, pos, this._first_bytes, 0, (field1_len));
        pos += field1_len;

        // Check buffer has room for the second prefix
        if (body_len < (pos - body_offset) + 2) {
            return false;
        }
        // Read second uint16 prefix (length F2)
        int field2_len = util.buf_to_int16(buf, pos);
        pos += 2;
        // Check buffer has at least F2 bytes
        if (body_len < (pos - body_offset) + field2_len) {
            return false;
        }
        // Extract second field data
        this._second_bytes = (new byte[(field2_len)]);
        System.arraycopy(buf, pos, this._second_bytes, 0, (field2_len));

        return true;
    }

    /**
     * Return the second binary field.
     */
    public byte[] get_second_bytes() {
        return _second_bytes;
    }
}
