package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * Three fields packet.
 * 1 short, 1 int, 1 short
 * cmd: 8(0x8)
 */
public class TripleFieldRequest extends BasePacket {
    /** Packet size: fixed 8 bytes */
    public int _size = (0);

    public TripleFieldRequest() {
        cmd = (8);
    }


    /**
     * Encode the three field values.
     *
     * @param field1 First field (uint16)
     * @param field2 Second field (uint32)
     * @param field3 Third field (uint16)
     * @return Encoded packet bytes
     */
    public byte[] encode(int field1, int field2, int field3) {
        // _size is set on each encode: 2 + 4 + 2 = 8 bytes, with field1 at 0..1, field2 at 2..5
        // and field3 at 6..7.
        _size = (8);
        byte[] buff = new byte[(_size)];
        int pos = 0;

        // field1: uint16
        util.int16_to_buf((byte[])buff, (pos), (int)(field1));
        pos += 2;
        // field2: uint32
        util.int32_to_buf((byte[])buff, (pos), (int)(field2));
        pos += 4;
        // field3: uint16
        util.int16_to_buf((byte[])buff, (pos), (int)(field3));
        pos += 2;

        write_head(cmd);
        write_body(buff, _size);
        update_length();
        return get_bytes();
    }
}
