package oicq.wlogin_sdk.packet;

/**
 * Sends raw bytes, sixteen zero bytes by default.
 * cmd: 391(0x187)
 */
public class BytesRequest extends BasePacket {
    public BytesRequest() {
        cmd = (391);
    }

    /** Cached data length */
    public int _length = (0);

    /**
     * Encode binary data (16 bytes default).
     *
     * If 'data' is null, a full 16 bytes of "00" will be sent.
     * If it is provided, it can be of arbitrary length
     * and will be sent as-is, without modification.
     */
    public byte[] encode(byte[] data) {
        if (data == null) {
            data = new byte[(16)];
        }
        // The body is built from a copy of data. _length records the size used by the most recent
        // encode, which is 16 when data was null.
        byte[] buff = new byte[(data.length)];
        int pos = 0;

        // Binary data
        System.arraycopy(data, 0, buff, pos, (data.length));
        _length = data.length;
        pos += (data.length);

        write_head(cmd);
        write_body(buff, (_length));
        update_length();
        return get_bytes();
    }
}
