package oicq.wlogin_sdk.packet;

/**
 * Sends raw bytes, empty by default.
 * cmd: 260(0x104)
 */
public class LengthBytesRequest extends BasePacket {
    public LengthBytesRequest() {
        cmd = (260);
    }

    /** Cached data length */
    public int _length = (0);

    /**
     * Encode binary data.
     *
     * If 'data' is null, an empty body will be sent.
     * If it is provided, it can be of arbitrary length
     * and will be sent as-is, without modification.
     */
    public byte[] encode(byte[] data) {
        // Null becomes an empty body here, while the similar requests default to 16 zero bytes.
        // _length records the size of the last encode.
        if (data == null) {
            data = new byte[(0)];
        }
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
