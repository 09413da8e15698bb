package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Stores a leading value and two length-prefixed byte-array fields.
 * Structure:
 *   - uint16 (2 bytes): option value
 *   - uint16 (2 bytes): first field length L1
 *   - L1 bytes: first field data
 *   - uint16 (2 bytes): second field length L2
 *   - L2 bytes: second field data
 *
 * cmd: 2(0x2)
 */
public class ByteArrayPairRequest extends BasePacket {
    public ByteArrayPairRequest() {
        cmd = (2);
    }

    /** Total computed packet size, set at encode time. */
    public int _size = (0);
    /** Leading uint16 value */
    public int _option = (0);

    /**
     * Encode a packet with two byte arrays.
     *
     * @param first_bytes First field data; uses empty array if null
     * @param second_bytes Second field data; uses empty array if null
     * @return Encoded packet bytes
     */
    public byte[] encode(byte[] first_bytes, byte[] second_bytes) {
        if (first_bytes == null) {
            first_bytes = new byte[(0)];
        }
        if (second_bytes == null) {
            second_bytes = new byte[(0)];
        }
        // For example, 3 and 5 bytes of data give 2 + 2 + 3 + 2 + 5 = 14 bytes. Two null arrays
        // give 6 bytes holding only _option and two zero prefixes.
        int expected_len = 2 + 2 + first_bytes.length + 2 +
                second_bytes.length;
        byte[] buff = new byte[(expected_len)];

        int pos = 0;

        // _option is written first and stays 0 unless the caller sets it before encode.
        util.int16_to_buf((byte[])buff, (pos), ((int)_option));
        pos += 2;
        // _size repeats expected_len and is the length handed to write_body, so both sums must
        // change together.
        _size = (2 + 2 + first_bytes.length + 2 + second_bytes.length);

        // First field length prefix and data
        util.int16_to_buf((byte[])buff, (pos), ((int) first_bytes.length));
        pos += 2;
        System.arraycopy(first_bytes, 0, buff, pos,
                (first_bytes.length));
        pos += (first_bytes.length);

        // Second field length prefix and data
        util.int16_to_buf((byte[])buff, (pos), ((int) second_bytes.length));
        pos += 2;
        System.arraycopy(second_bytes, 0, buff, pos,
                (second_bytes.length));
        pos += (second_bytes.length);

        write_head(cmd);
        write_body(buff, _size);
        update_length();
        return get_bytes();
    }
}
