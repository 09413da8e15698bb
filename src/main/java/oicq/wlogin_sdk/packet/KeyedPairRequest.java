package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Request of two length-prefixed key fields, each limited to a maximum length.
 * cmd: 514(0x202)
 */
public class KeyedPairRequest extends BasePacket {
    public KeyedPairRequest() {
        cmd = (514);
    }

    /**
     * Encode two byte arrays with length-prefixed data.
     *
     * @param key1 First binary field (limited to 16 bytes); uses 16 zero bytes if null
     * @param key2 Second binary field (limited to 32 bytes); uses empty array if null
     * @return Encoded packet bytes
     */
    public byte[] encode(byte[] key1, byte[] key2) {
        if (key1 == null) {
            key1 = new byte[(16)];
        }
        if (key2 == null) {
            key2 = new byte[(0)];
        }
        // Each prefix holds the clamped length, and exactly that many bytes are copied, so any
        // bytes of a key past that length are not sent.
        int length1 = clamp_len(key1, 16);
        int length2 = clamp_len(key2, 32);
        // With key1 null and key2 empty, the body is 2 + 16 + 2 + 0 = 20 bytes. The length given
        // to write_body repeats this sum.
        byte[] buff = new byte[(2 + length1 + 2 + length2)];
        int pos = 0;

        // First binary field length prefix and data
        util.int16_to_buf((byte[])buff, (pos), ((int) length1));
        pos += 2;
        System.arraycopy(key1, 0, buff, pos,
                (length1));
        pos += (length1);

        // Second binary field length prefix and data
        util.int16_to_buf((byte[])buff, (pos), ((int) length2));
        pos += 2;
        System.arraycopy(key2, 0, buff, pos,
                (length2));
        pos += (length2);

        write_head(cmd);
        write_body(buff, (2 + length1 + 2 + length2));
        update_length();
        return get_bytes();
    }
}
