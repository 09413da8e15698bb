package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Holds two length-prefixed byte-array fields.
 * Structure:
 *   - uint16 (2 bytes): first field length F1
 *   - F1 bytes: first field data
 *   - uint16 (2 bytes): second field length F2
 *   - F2 bytes: second field data
 * Note: Same structure as ByteArrayPairResponse but with different CMD code 512.
 *       See ByteArrayPairResponse for detailed structure documentation.
 * cmd: 512(0x200)
 */
public class ExtByteArrayPairResponse extends BasePacket {
    /** First binary field */
    public byte[] _first_bytes = (new byte[] { });
    /** Second binary field */
    public byte[] _second_bytes = (new byte[] { });

    public ExtByteArrayPairResponse() {
        cmd = (512);
    }

    /**
     * Return the first binary field.
     */
    public byte[] get_first_bytes() {
        // The getters hand out the stored arrays rather than copies, so changes made by a caller
        // show up here.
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
        // Offsets in the checks are relative to the body start. F1 = 4 puts the second prefix at
        // body bytes 6..7, so at least 8 bytes are needed before F2 is read, and 8 + F2 bytes in
        // all.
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
        // If a later check fails, _first_bytes keeps the new value while _second_bytes keeps the
        // old one.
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
