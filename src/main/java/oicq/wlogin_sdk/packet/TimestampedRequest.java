package oicq.wlogin_sdk.packet;

import oicq.wlogin_sdk.tools.util;

/**
 * A request with a random value, a user id, the server time and caller data.
 * cmd: 1(0x1)
 */
public class TimestampedRequest extends BasePacket {
    /** Version value */
    public int _version = (4);
    /** Offset at which the caller's data is written */
    public int _base = (14);
    public int _cmd_given = (1);
    /** Packet size: 2+4+4+4+4+2 = 20 bytes. */
    public int _size = (20);
    /** Two-byte field, unused here. */
    public byte[] _type = (new byte[(2)]);

    public TimestampedRequest() {
        cmd = (1);
    }

    /**
     * Encode the packet.
     *
     * @param user_id User ID
     * @param data Data written at offset 14
     * @return Encoded packet bytes
     */
    public byte[] encode(long user_id, byte[] data) {
        // Layout: 1 at 0..1, a random value at 2..5, the low 32 bits of user_id at 6..9, the
        // server time at 10..13, and data from 14.
        byte[] buff = new byte[(_size)];
        int pos = 0;

        // 16-bit number set to (1)
        util.int16_to_buf(buff, pos, (_cmd_given));
        pos += 2;
        // Random value: uint32
        util.int32_to_buf(buff, pos, (util.get_rand_32()));
        pos += 4;
        // User id: uint32
        util.int32_to_buf(buff, pos, ((int)(user_id)));
        pos += 4;
        // Server time: uint32
        util.int64_to_buf32(buff, pos, (util.get_server_cur_time()));
        pos += 4;
        // Given data
        System.arraycopy(data, 0, buff, 14, data.length);
        // data must not be null and is placed at the literal 14, not _base. The trailing zero
        // follows it, so data plus 2 bytes must fit in 20; 4 bytes of data fills the buffer
        // exactly.
        pos += data.length;
        // 16-bit number set to 0
        util.int16_to_buf(buff, pos, (0));
        pos += 2;

        write_head(cmd);
        write_body(buff, _size);
        update_length();
        return get_bytes();
    }

    /**
     * Checks that the body holds at least 20 bytes.
     */
    @Override
    public Boolean parse() {
        // The 20 bytes are only required to be present; no field is read from the response.
        if (body_len < 20) {
            return false;
        }
        return true;
    }
}
