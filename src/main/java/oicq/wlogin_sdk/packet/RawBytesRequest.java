package oicq.wlogin_sdk.packet;

/**
 * Sends raw bytes, sixteen zero bytes by default.
 * cmd: 392(0x188)
 */
public class RawBytesRequest extends BasePacket {
    public RawBytesRequest() {
        cmd = (392);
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
        // Null data gives 16 zero bytes. An empty array gives an empty body, not the default.
        if (data == null) {
            data = new byte[(16)];
        }
        byte[] buff = new byte[(data.length)];
        int pos = 0;

        // Binary data
        System.arraycopy(data, 0, buff, pos, (data.length));
        // _length always reflects the last encode call only.
        _length = data.length;
        pos += (data.length);

        write_head(cmd);
        write_body(buff, (_length));
        update_length();
        return get_bytes();
    }
}
