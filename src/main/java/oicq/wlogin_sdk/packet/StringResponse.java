package oicq.wlogin_sdk.packet;

/**
 * Response whose whole body is text.
 * cmd: 402(0x192)
 */
public class StringResponse extends BasePacket {
    /** The text data */
    public byte[] _text = (new byte[] { });

    public StringResponse() {
        cmd = (402);
    }

    /**
     * Return the parsed text as a string.
     */
    public String get_text() {
        return (new String(_text));
    }

    /**
     * Parse response text
     * Expects n bytes, everything is the text.
     */
    @Override
    public Boolean parse() {
        // The whole body is the text. An empty body gives an empty string, and get_text decodes
        // with the platform default charset.
        this._text = new byte[ (body_len)];
        System.arraycopy(buf, body_offset, this._text, 0, (body_len));
        return true;
    }
}
