package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * uint16-length-prefixed binary field request.
 * Sends data with a uint16 length prefix (2 bytes).
 * cmd: 380(0x17C)
 */
public class LengthPrefixedRequest extends BasePacket {
    /** Total payload size: 2 (length prefix) + data length. */
    public int payload_size = (0);

    public LengthPrefixedRequest() {
        cmd = (380);
    }


    /**
     * Encode the packet with uint16-length-prefix data.
     *
     * @param data Binary data; uses empty array if null
     * @return Encoded packet bytes
     */
    public byte[] encode(byte[] data) {
        if (data == null) {
            data = new byte[(0)];
        }
        // payload_size is set here; 10 bytes of data give 12, and null or empty data give a 2-byte
        // body holding only a zero prefix.
        byte[] buff = new byte[(payload_size = 2 + data.length)];
        int pos = 0;

        // uint16 length prefix (2 bytes)
        util.int16_to_buf(buff, pos, data.length);
        pos += 2;

        // Binary data
        System.arraycopy(data, 0, buff, 2, data.length);
        // The data is copied to the literal offset 2, right after the prefix, and pos is not read
        // again.
        pos += data.length;

        write_head(cmd);
        write_body(buff, payload_size);
        update_length();
        return get_bytes();
    }
}
