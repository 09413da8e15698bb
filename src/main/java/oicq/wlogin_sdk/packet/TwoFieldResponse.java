package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Parses a body with two length-prefixed binary fields.
 * Structure:
 *   - uint16 (2 bytes): leading value
 *   - uint16 (2 bytes): first field length L1
 *   - L1 bytes: first field data
 *   - uint16 (2 bytes): middle value
 *   - uint16 (2 bytes): second field length L2
 *   - L2 bytes: second field data
 * cmd: 381(0x17D)
 */
public class TwoFieldResponse extends BasePacket {
    /** Length of the first field */
    public int first_field_len = (0);
    /** Length of the second field */
    public int second_field_len = (0);

    public TwoFieldResponse() {
        cmd = (381);
    }

    /**
     * Get the leading uint16 value.
     */
    public int get_leading_int16() {
        return util.buf_to_int16(buf, body_offset);
    }

    /**
     * Parse the packet: must have at least 8 bytes for the four uint16 values,
     * plus enough bytes for both fields' data.
     *
     * @return true if validation passes
     */
    @Override
    public Boolean parse() {
        if (body_len < 8) {  // At least 4 uint16s (8 bytes)
            return false;
        }
        // Read first field length after skipping the leading value (+2)
        int off = 2;
        int field1_len = util.buf_to_int16(buf, (body_offset + off));
        // Ensure buffer has enough bytes for first field data
        if (body_len < 8 + field1_len) {
            return false;
        }
        first_field_len = field1_len;
        // Compute offset to second length prefix: skip first length, first data and middle value
        off += 2 + first_field_len + 2;
        // off is now 6 + L1. With L1 = 3 the second prefix is read at body_offset + 9 and its data
        // starts at body_offset + 11.
        int field2_len = util.buf_to_int16(buf, (body_offset + off));
        // The whole body must hold all four uint16 values plus both fields, 8 + L1 + L2 bytes.
        if (body_len < 8 + first_field_len + field2_len) {
            return false;
        }
        second_field_len = field2_len;
        return true;
    }

    /**
     * Get the first field as a byte array.
     */
    public byte[] get_first_field() {
        // The field getters use the lengths stored by parse, so call them only after parse returns
        // true. Before that both lengths are 0 and the fields come back empty.
        byte[] firstField = (new byte[(first_field_len)]);
        // First field data offset: skip the leading value (+2) and the first length prefix (+2)
        System.arraycopy(buf, (body_offset + 2 + 2), firstField, 0, (first_field_len));
        return firstField;
    }

    /**
     * Get the uint16 value between the two fields.
     */
    public int get_middle_int16() {
        // The middle value sits right after the first field's data, at 4 + first_field_len.
        return util.buf_to_int16(buf, (body_offset + 2 + 2 + first_field_len));
    }

    /**
     * Get the second field as a byte array.
     * Offset = base + 2 (leading value) + 2 (first len) + first_field_len + 2 (middle value) + 2 (second len)
     */
    public byte[] get_second_field() {
        byte[] secondField = (new byte[(second_field_len)]);
        System.arraycopy(buf, (body_offset + 2 + 2 + first_field_len + 2 + 2), secondField, 0, (second_field_len));
        return secondField;
    }
}
