package oicq.wlogin_sdk.packet;

/**
 * Sends an utterly simple request with no header,
 * just a chunk of raw bytes.
 * cmd: 1025(0x401)
 */
public class PlainBytesRequest extends BasePacket {
    public PlainBytesRequest() {
        cmd = (1025);
    }

    /**
     * Creates the packet. If data is null,
     * 16 bytes of '00' are assumed.
     */
    public byte[] encode(byte[] data) {
        // Null sends 16 zero bytes. Unlike the similar requests, no length is stored on the
        // instance.
        if (data == null) {
            data = new byte[(16)];
        }
        byte[] buff = new byte[(data.length)];
        int pos = 0;

        // Binary data
        System.arraycopy(data, 0, buff, pos, (data.length));
        pos += (data.length);

        write_head(cmd);
        write_body(buff, (data.length));
        update_length();
        return get_bytes();
    }
}
