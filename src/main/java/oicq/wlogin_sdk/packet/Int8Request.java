package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Sends a constant byte 1 followed by a caller-given int8 (single byte) value.
 * cmd: 389(0x185)
 */
public class Int8Request extends BasePacket {
    public Int8Request() {
        cmd = (389);
    }

    /**
     * Encodes an int8 (byte) value into the packet.
     *
     * @param value The byte value to encode
     * @return Encoded packet bytes
     */
    public byte[] encode(int value) {
        // The body is always 2 bytes: the constant 1 at offset 0, then the caller's value at
        // offset 1.
        byte[] buff = new byte[(2)];
        int pos = 0;

        // Constant value = 1
        util.int8_to_buf(buff, pos, (1));
        pos += 1;
        // Value_1
        util.int8_to_buf(buff, pos, (value));
        pos += 1;

        write_head(cmd);
        write_body(buff, 2);
        update_length();
        return get_bytes();
    }
}
