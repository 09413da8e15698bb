package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Sends a long (uint64) value to the server.
 * cmd: 387(0x183)
 */
public class Int64Request extends BasePacket {
    /** Parsed 64-bit value from a response */
    public long parsed_value = (0);

    public Int64Request() {
        cmd = (387);
    }

    /**
     * Return the parsed 64-bit value.
     */
    public long get_value() {
        return parsed_value;
    }

    /**
     * Parse response value.
     * Expects 8 bytes.
     */
    @Override
    public Boolean parse() {
        // The response body is a single 8-byte value in the same layout that encode sends. Extra
        // bytes are ignored, and a short body leaves parsed_value unchanged.
        if (body_len < 8) {
            return false;
        }
        parsed_value = util.buf_to_int64(buf, body_offset);
        return true;
    }

    /**
     * Encode an 8-byte value.
     * Format: [uint64(8 bytes)]
     */
    public byte[] encode(long value) {
        byte[] buff = new byte[(8)];
        int pos = 0;
        util.int64_to_buf(buff, pos, value);
        pos += 8;

        write_head(cmd);
        write_body(buff, 8);
        update_length();
        return get_bytes();
    }
}
